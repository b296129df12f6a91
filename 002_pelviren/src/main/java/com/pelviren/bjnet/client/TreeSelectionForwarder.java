/*
 * Tree selection listener that passes every selection change, together with the stored handler,
 * action name and params, to XEvent.dispatch, with no adjusting filter like the list forwarder's.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public final class TreeSelectionForwarder
implements TreeSelectionListener
{
	private Object  handler  = null;
	private String  action   = null;
	private Object  params   = null;


	public TreeSelectionForwarder(Object handler, String action, Object params)
	{
		this.handler  = handler;
		this.action   = action;
		this.params   = params;
	}


	public final void valueChanged(TreeSelectionEvent e)
	{
		XEvent.dispatch(this.handler, this.action, this.params, e);
	}
}
