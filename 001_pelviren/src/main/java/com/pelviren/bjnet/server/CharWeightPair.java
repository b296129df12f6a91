/*
 * Holds a character and a double weight as two public, mutable fields.
 */
package com.pelviren.bjnet.server;

public final class CharWeightPair
{
	public char symbol        = ' ';
	public double weight        = 0;

	public CharWeightPair(char mark, double mult) {
		symbol = mark;
		weight   = mult;
	}
}
