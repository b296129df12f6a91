/*
 * Relays document events to XEvent.dispatch with a stored target, action name and data. Attribute
 * changes are filtered by mode only, while inserts and removals read LoginFrameBase.initDone on
 * every event to pick both the filter and the source object passed on.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentRelay implements DocumentListener {
	private Object target = null;
	private String actionName = null;
	private Object data = null;
	// 0 relays every event, any other value only the event with that number
	private byte mode = 0;

	//=================================================================
	public DocumentRelay(Object target, int mode, String actionName, Object data) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
		this.mode = (byte)mode;
	}
	//=================================================================
	public final void changedUpdate(DocumentEvent e) {
		if (mode != 0 && mode != 1) { return; }
		XEvent.dispatch(target, actionName, data, e);
	}
	//=================================================================
	public final void insertUpdate(DocumentEvent e) {
		Object source = this;
		// With initDone true the mode is ignored and this relay is the source; otherwise only mode
		// 0 or 2 passes, with the target as source.
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 2) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
	//=================================================================
	public final void removeUpdate(DocumentEvent e) {
		Object source = this;
		if (!LoginFrameBase.initDone) { if (mode != 0 && mode != 3) { return; } source = target; }
		XEvent.dispatch(source, actionName, data, e);
	}
}
