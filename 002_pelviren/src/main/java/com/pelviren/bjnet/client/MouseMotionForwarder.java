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
	private byte    listener = (byte)0;


	public MouseMotionForwarder(Object handler, int listener, String action, Object params)
	{
		this.handler   = handler;
		this.action    = action;
		this.params    = params;
		this.listener  = (byte)listener;
	}


	public final void mouseMoved(MouseEvent e)
	{
		if (!LoginFrameBase.initDone)
		if (this.listener != 0)
		if (!LoginFrameBase.initDone)
		if (this.listener != 2)
		{
			return;
		}

		XEvent.dispatch(this.handler, this.action, this.params, e);
	}

	public final void mouseDragged(MouseEvent e)
	{
		if ( !LoginFrameBase.initDone)
		if (this.listener != 0)
		if (!LoginFrameBase.initDone)
		if (this.listener != 1)
		{
			return;
		}

		XEvent.dispatch(this.handler, this.action, this.params, e);
	}
}
