/*
 * Forwards mouse motion to a handler method through XEvent.dispatch, filtered by a mode byte. With
 * LoginFrameBase.initDone false, mode 0 forwards both moves and drags, mode 2 only moves and mode
 * 1 only drags, while any other mode forwards neither.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.system.LoginFrameBase;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public final class MouseMotionForwarder
implements MouseMotionListener
{
	private Object  handler  = null;
	private String  action   = null;
	private Object  params   = null;
	private byte    mode     = 0;


	public MouseMotionForwarder(Object handler, int mode, String action, Object params)
	{
		this.handler   = handler;
		this.action    = action;
		this.params    = params;
		// Narrowing to a byte keeps only the low eight bits, so a mode of 258 acts as 2.
		this.mode      = (byte)mode;
	}


	public final void mouseMoved(MouseEvent e)
	{
		if (!LoginFrameBase.initDone)
		if (this.mode != 0)
		if (!LoginFrameBase.initDone)
		if (this.mode != 2)
		{
			return;
		}

		XEvent.dispatch(this.handler, this.action, this.params, e);
	}

	public final void mouseDragged(MouseEvent e)
	{
		if ( !LoginFrameBase.initDone)
		if (this.mode != 0)
		if (!LoginFrameBase.initDone)
		if (this.mode != 1)
		{
			return;
		}

		XEvent.dispatch(this.handler, this.action, this.params, e);
	}
}
