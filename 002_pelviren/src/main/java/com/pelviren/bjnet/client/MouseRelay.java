/*
 * Relays mouse events to XEvent.dispatch with a stored target, action name and data. Enter, exit,
 * press and release are filtered by mode alone; clicks are also filtered by a minimum click count
 * and use LoginFrameBase.initDone to choose between the target and this relay as source.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class MouseRelay implements MouseListener {
	private Object target = null;
	private String actionName = null;
	private Object data = null;
	// 0 relays every event, any other value only the event with that number
	private byte mode = 0;
	private byte minClickCount = 1;

	//=================================================================
	public MouseRelay(Object target, int mode, String actionName, Object data) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
		this.mode = (byte)mode;
	}
	//=================================================================
	public MouseRelay(Object target, int mode, String actionName, Object data, int minClickCount) {
		this(target, mode, actionName, data);
		// Zero or negative counts keep the default of 1; larger values are cast to byte.
		if (minClickCount > 0) { this.minClickCount = (byte)minClickCount; }
	}
	//=================================================================
	public final void mouseClicked(MouseEvent e) {
		boolean initDone = LoginFrameBase.initDone;
		int clickCount = e.getClickCount();
		if (!initDone) {
			if (clickCount < minClickCount) { return; }
			// Before initDone the mode replaces the click count, so the check below tests the
			// mode: mode 0 and mode 1 dispatch with the target, any other mode returns. E.g. mode
			// 1 with minimum 2 drops a single click and passes a double click.
			clickCount = mode;
		}
		Object source = target;
		// After initDone any nonzero click count passes, whatever the mode, with this relay as
		// source.
		if (clickCount != 0) {
			source = this;
			if (!initDone) { if (mode != 1) { return; } source = target; }
		}
		XEvent.dispatch(source, actionName, data, e);
	}
	//=================================================================
	public final void mouseEntered(MouseEvent e) {
		if (mode != 0 && mode != 2) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void mouseExited(MouseEvent e) {
		if (mode != 0 && mode != 3) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void mousePressed(MouseEvent e) {
		if (mode != 0 && mode != 4) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void mouseReleased(MouseEvent e) {
		if (mode != 0 && mode != 5) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
}
