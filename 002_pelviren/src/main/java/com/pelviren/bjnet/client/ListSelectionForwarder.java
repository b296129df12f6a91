/*
 * Forwards list selection changes to a configured handler method through XEvent.dispatch, along
 * with the stored params and the event. When onlyEdit is set and LoginFrameBase.initDone is false,
 * events still marked as adjusting are dropped, so a drag selection dispatches once, when it
 * settles.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ListSelectionForwarder
implements ListSelectionListener
{
	private Object   handler   = null;
	private String   action    = null;
	private Object   params    = null;
	private boolean  onlyEdit  = false;


	public ListSelectionForwarder(Object handler, String action, Object params, boolean onlyEdit)
	{
		this.handler   = handler;
		this.action    = action;
		this.params    = params;
		this.onlyEdit  = onlyEdit;
	}


	public final void valueChanged(ListSelectionEvent e)
	{
		if (!LoginFrameBase.initDone)
		if (this.onlyEdit)
		{
			if (!LoginFrameBase.initDone)
			if (e.getValueIsAdjusting())
			{
				return;
			}
		}
		XEvent.dispatch(this.handler, this.action, this.params, e);
	}
}
