/*
 * Splits a string on one delimiter that the static initializer builds once and shares across all
 * calls. Since the split goes through String.split, a null input throws NullPointerException and
 * trailing empty pieces are dropped.
 */
package com.pelviren.bjnet.server;

public final class DelimiterSplitter
{
    private final static String delimiter;
    
    public static final String[] split(String s) throws Exception {
        // String.split reads the delimiter as a regular expression, so any metacharacters in it
        // act as regex syntax.
        return s.split(delimiter);
    }
    
    static {
        // the literal is XOR-decoded in place with a five-byte repeating key
        char[] charArray = "".toCharArray();
        int i = 0;
        if (charArray.length > 0) do {
            switch (i % 5) {
                case 0:  charArray[i] ^= '+';      break;
                case 1:  charArray[i] ^= 'b';      break;
                case 2:  charArray[i] ^= '\'';     break;
                case 3:  charArray[i] ^= '\u0010'; break;
                default: charArray[i] ^= 'm';      break;
            }
            i++;
        } while (i < charArray.length);
        delimiter = new String(charArray).intern();
    }
}
