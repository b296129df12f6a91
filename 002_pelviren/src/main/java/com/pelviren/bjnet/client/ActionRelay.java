/*
 * Relays each action event to XEvent.dispatch, passing the target, action name and data stored at
 * construction along with the event, so any number of components can share one handler routine.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ActionRelay implements ActionListener {
	private Object target = null;
	private String actionName = null;
	private Object data = null;

	//=================================================================
	public ActionRelay(Object target, String actionName, Object data) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
	}
	//=================================================================
	public final void actionPerformed(ActionEvent e) {
		XEvent.dispatch(target, actionName, data, e);
	}
}
