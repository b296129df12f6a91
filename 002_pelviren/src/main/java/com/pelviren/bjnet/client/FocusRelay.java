/*
 * Relays focus gained and lost events to XEvent.dispatch with a stored target, action name and
 * data; both handlers read LoginFrameBase.initDone on each event, so its value at event time
 * decides the outcome.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public final class FocusRelay implements FocusListener {
	private Object target = null;
	private String actionName = null;
	private Object data = null;
	// 0 relays every event, any other value only the event with that number
	private byte mode = 0;

	//=================================================================
	public FocusRelay(Object target, int mode, String actionName, Object data) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
		this.mode = (byte)mode;
	}
	//=================================================================
	public final void focusGained(FocusEvent e) {
		Object source = this;
		// Before initDone is set only mode 0 or 1 passes and the target is the source; afterwards
		// every event passes with this relay as source.
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 1) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
	//=================================================================
	public final void focusLost(FocusEvent e) {
		Object source = this;
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 2) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
}
