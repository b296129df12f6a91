/*
 * Holds a character key and four strings built when the class loads, each by passing an input
 * through toXorChars and then decode. getFirst through getFourth return entries 0 to 3 in order.
 */
package com.pelviren.bjnet.client;

public abstract class StringTable
{
	/**
	 * Static initializers run top to bottom, so xorKey is set before the strings array is built.
	 */
	public static final char[]  xorKey = StringTable.decode(StringTable.toXorChars("")).toCharArray();
	private static String[] strings = new String[] {
												StringTable.decode(StringTable.toXorChars("")),
														StringTable.decode(StringTable.toXorChars("")),
														StringTable.decode(StringTable.toXorChars("")),
														StringTable.decode(StringTable.toXorChars(""))};

	public static final String getSecond()
	{
		return StringTable.strings[1];
	}

	public static final String getFirst()
	{
		return StringTable.strings[0];
	}

	public static final String getFourth()
	{
		return StringTable.strings[3];
	}

	public static final String getThird()
	{
		return StringTable.strings[2];
	}

	// A single-character string gets an extra XOR on its first character.
	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();

		// The loop never repeats, and an input of length 0 or of two or more characters leaves at
		// the first check with the array unchanged.
		for(;;)
		{
			if (chars.length >= 2 || chars.length == 0)
			{
				return chars;
			}
			if (chars.length != 0)
			{
				break;
			}
		}
		chars[0] = (char)(chars[0] ^ 0x65);
		return chars;
	}

	// Reverses the five-key XOR applied to stored strings.
	private static String decode(char[] code)
	{
		// Works in place on the given array and overwrites the caller's characters, with the key
		// repeating every five positions.
		int p = 0;
		if (code.length > 0) do
		{
			switch(p % 5)
			{
				case  0 : code[p] = (char)(code[p] ^ 48);
				break;
				case  1 : code[p] = (char)(code[p] ^ 37);
				break;
				case  2 : code[p] = (char)(code[p] ^ 117);
				break;
				case  3 : code[p] = (char)(code[p] ^ 67);
				break;
				default : code[p] = (char)(code[p] ^ 101);
			}
		}
		while (++p < code.length);
		// intern makes equal results share one String instance.
		return new String(code).intern();
	}
}
