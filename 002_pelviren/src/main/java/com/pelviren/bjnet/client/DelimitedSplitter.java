/*
 * Splits text on a hyphen with String.split, so the delimiter is read as a regular expression and
 * trailing empty pieces are dropped: "a-b--" gives ["a", "b"].
 */
package com.pelviren.bjnet.client;

public final class DelimitedSplitter
{
	private static String delimiter = "-";


	public static final String[] split(String text)
	throws Exception
	{
		// A null text throws NullPointerException, which reaches callers through the declared
		// throws clause.
		return text.split(DelimitedSplitter.delimiter);
	}

	// Reverses the five-key XOR applied to stored strings.
	private static String decode(String code)
	{
		char[] chars = code.toCharArray();
		int p = 0;
		if (chars.length > 0) do
		{
			// The key cycles on p % 5, so positions 0 and 5 use the same key.
			switch(p % 5)
			{
				case  0 : chars[p] = (char)(chars[p] ^ 73);
				break;
				case  1 : chars[p] = (char)(chars[p] ^ 10);
				break;
				case  2 : chars[p] = (char)(chars[p] ^ 65);
				break;
				case  3 : chars[p] = (char)(chars[p] ^ 2);
				break;
				default : chars[p] = (char)(chars[p] ^ 26);
			}
		}
		while (++p < chars.length);
		return new String(chars).intern();
	}
}
