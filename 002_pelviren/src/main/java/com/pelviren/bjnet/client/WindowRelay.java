/*
 * Relays window events to XEvent.dispatch with a stored target, action name and data. Open,
 * closing, closed, iconify and deiconify events are filtered by mode only and always pass the
 * target; activation and deactivation read LoginFrameBase.initDone at event time to pick both the
 * filter and the source.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class WindowRelay implements WindowListener {
	private Object target = null;
	private String actionName = null;
	private Object data = null;
	// 0 relays every event, any other value only the event with that number
	private byte mode = 0;

	//=================================================================
	public WindowRelay(Object target, int mode, String actionName, Object data) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
		// The cast keeps only the low byte, so a mode of 257 acts as 1 and 0 still means every
		// event.
		this.mode = (byte)mode;
	}
	//=================================================================
	public final void windowOpened(WindowEvent e) {
		if (mode != 0 && mode != 1) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void windowClosing(WindowEvent e) {
		// Mode 2 selects window closing, which fires before the window is closed; mode 3 selects
		// the closed event.
		if (mode != 0 && mode != 2) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void windowClosed(WindowEvent e) {
		if (mode != 0 && mode != 3) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void windowIconified(WindowEvent e) {
		if (mode != 0 && mode != 4) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void windowDeiconified(WindowEvent e) {
		if (mode != 0 && mode != 5) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void windowActivated(WindowEvent e) {
		Object source = this;
		// Before initDone only mode 0 or 6 passes, sending the target; afterwards every activation
		// passes with this relay as source.
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 6) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
	//=================================================================
	public final void windowDeactivated(WindowEvent e) {
		Object source = this;
		// Same rule as activation, with 7 as the selecting mode.
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 7) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
}
