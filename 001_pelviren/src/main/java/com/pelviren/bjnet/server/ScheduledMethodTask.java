/*
 * A TimerTask that calls the named method on the target with the stored argument through
 * XLet.doClassMethod whenever it runs.
 */
package com.pelviren.bjnet.server;

import com.pelviren.work.XLet;

import java.util.TimerTask;

public final class ScheduledMethodTask extends TimerTask
{
	private Object target     = null; 
	private String methodName = null;
	private Object argument   = null;

	public ScheduledMethodTask(Object target, String methodName, Object argument) {
		this.target     = target;
		this.methodName = methodName;
		this.argument   = argument;
	}

	public final void run() {
		try {
			XLet.doClassMethod(target, methodName, argument);
		} catch (Exception e) {
			// Exceptions are reported and swallowed here, because an exception escaping run would
			// end the Timer's thread and cancel its other tasks.
			XLet.debugEvent(e);
		}
	}
}
