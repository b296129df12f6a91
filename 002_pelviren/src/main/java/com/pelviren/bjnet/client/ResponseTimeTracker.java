/*
 * Tracks recent transfer rates and turns them into a timeout. markStart records the start time,
 * then recordFromMap or recordFromMapWithSize supplies the delay stored under "serverTime" and a
 * byte count. recordSample turns these into bytes per second and adds the rate to a seven-slot
 * sliding window. computeTimeout doubles the average of the meaningful samples and clamps the
 * result, except in mode 1, which returns the maximum.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.work.XLet;

import java.util.HashMap;

public final class ResponseTimeTracker
{
	public int[]    samples       = new int[7];
	public byte     mode          = 0;
	public long     startTime     = 0;
	/**
	 * The caller must set this to the size of the transfer in progress, because a sample whose
	 * size differs is ignored.
	 */
	public int      expectedSize  = 0;
	/**
	 * Index 0 is the delay key, and index 1 is the key of the byte array whose length gives the
	 * size.
	 */
	private static String[] keys = new String[] {
												"serverTime",
														"fileData"};

	public ResponseTimeTracker(int mode)
	{
		super();

		this.mode = (byte)mode;
	}


	public final void markStart()
	{
		this.startTime = System.currentTimeMillis();
	}

	// Shifts the samples left and stores the latest transfer rate in the last slot.
	private void recordSample(long delay, int size)
	{
		if (!LoginFrameBase.initDone)
		if (this.expectedSize != size)
		{
			return;
		}

		// Example: a start of 10000, a current time of 10600 and a delay of 100 give an elapsed
		// time of 500 ms.
		long elapsed = System.currentTimeMillis() - this.startTime - delay;

		if (!LoginFrameBase.initDone)
		if (elapsed < 1)
		{
			return;
		}

		if (!LoginFrameBase.initDone)
		if (size < 1)
		{
			return;
		}

		if (!LoginFrameBase.initDone)
		if (this.expectedSize < 1)
		{
			return;
		}

		// A zero startTime means markStart was never called, so nothing is recorded.
		if (this.startTime < 1)
		{
			return;
		}

		int last = this.samples.length - 1;

		if ( !LoginFrameBase.initDone)
		for (int p = 0; p < last; p++)
		{
			// Moves each slot one place left and discards samples[0], which frees the last slot
			// for the newest rate.
			this.samples[p] = this.samples[p + 1];

			if ( LoginFrameBase.initDone)
			{
				break;
			}
		}

		if (!LoginFrameBase.initDone)
		{
			this.samples[last] = this.ratePerSecond(elapsed, size);
		}
	}

	public final void recordFromMap(HashMap map)
	{
		if (map == null)
		{
			return;
		}

		byte[] body;

		// A map without the byte array records nothing.
		if ((body = (byte[])map.get(ResponseTimeTracker.keys[1])) == null)
		{
			return;
		}

		this.recordSample(XLet.getLong(map.get(ResponseTimeTracker.keys[0])), body.length);
	}

	public final void recordFromMapWithSize(HashMap map, int size)
	{
		if (map == null)
		{
			return;
		}

		this.recordSample(XLet.getLong(map.get(ResponseTimeTracker.keys[0])), size);
	}

	public final int computeTimeout()
	{
		if (this.mode == 1)
		{
			return 500000;
		}

		int timeout;

		// Example: an average of 4000 gives 8000, an average of 300000 gives 600000 and is capped
		// at 500000, and the default of 15000 gives 30000.
		if ((timeout = (int)(this.average() * 2.0)) > 500000)
		{
			timeout = 500000;
		}

		if (timeout < 8000)
		{
			timeout = 8000;
		}

		return timeout;
	}

	private int average()
	{
		int count = 0;
		int sum   = 0;

		for (int p = 0; p < this.samples.length; p++)
		{
			// Samples of 100 or less, including unfilled zero slots, are left out of the average.
			if (this.samples[p] > 100)
			{
				count++;
				sum += this.samples[p];
			}
		}

		// With fewer than two qualifying samples, the fixed value 15000 is used instead.
		if (count < 2)
		{
			return 15000;
		}
		return sum / count;
	}

	private int ratePerSecond(long time, long size)
	{
		// The multiplication is done in long before the division: 50000 bytes in 250 ms gives
		// 200000.
		return (int)(size * 1000 / time);
	}

	// Reverses the five-key XOR applied to stored strings.
	private static String decode(String code)
	{
		char[] chars = code.toCharArray();
		int p = 0;
		if (chars.length > 0) do
		{
			switch(p % 5)
			{
				case  0 : chars[p] = (char)(chars[p] ^ 6);
				break;
				case  1 : chars[p] = (char)(chars[p] ^ 88);
				break;
				case  2 : chars[p] = (char)(chars[p] ^ 38);
				break;
				case  3 : chars[p] = (char)(chars[p] ^ 11);
				break;
				default : chars[p] = (char)(chars[p] ^ 117);
			}
		}
		while (++p < chars.length);
		return new String(chars).intern();
	}
}
