/*
 * A mutable int exposed as a Number, changed only through the static helpers. The private
 * constructor ignores its XMark argument and keeps outside code from creating instances.
 */
package com.pelviren.bjnet.server;

import com.pelviren.work.XMark;

public final class Counter extends Number
{
	private int value = 0;

	private Counter(XMark xMark, int i) { value = i; }

	public final int intValue()    { return value; }
	public final long longValue()  { return value; }
	public final float floatValue()  { return value; }
	public final double doubleValue() { return value; }
	/**
	 * The cast keeps only the low eight bits, so a value of 300 reads back as 44.
	 */
	public final byte byteValue() { return (byte)value; }

	private void add(int i) { value += i; }

	public final static void setValue(Counter counter, int i) { counter.value = i; }
	public final static void addAmount(Counter counter, int i) { counter.add(i); }
	public final static int getValue(Counter counter) { return counter.value; }
}
