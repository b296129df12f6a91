/*
 * A TimerTask that passes its stored CallbackHolder to CallbackHolder.invoke each time the Timer
 * fires it.
 */
package com.pelviren.bjnet.server;

import java.util.TimerTask;

public final class ScheduledCallbackTask extends TimerTask
{
	private final CallbackHolder holder;

	public ScheduledCallbackTask(CallbackHolder cb) {
		this.holder = cb;
	}

	public final void run() {
		CallbackHolder.invoke(holder);
	}
}
