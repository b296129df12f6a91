/*
 * Registers a component with the default drag source for copy or move gestures. When a gesture is
 * recognized, it calls the handler's named method and starts a drag with the value returned. A
 * null result means no drag. Any exception from the call or the drag goes to debugEvent.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XTransferImage;

import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

// Makes a component a drag source: when a drag starts, the named method of the work object
// gives the data to drag (text, an image or a Transferable).
public final class DragStarter
implements DragGestureListener
{
	private Component  comp     = null;
	private Object     handler  = null;
	private String     action   = null;
	private Object     params   = null;


	public DragStarter(Component comp, Object handler, String action, Object params)
	{
		this.comp     = comp;
		this.handler  = handler;
		this.action   = action;
		this.params   = params;

		// The recognizer keeps this listener, so constructing the object is all it takes to enable
		// dragging.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(comp, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}


	public final void dragGestureRecognized(DragGestureEvent event)
	{
		try
		{
			// The component and the event come first, followed by the caller's stored params.
			Object params = XMethod.addParam(new Object[] {this.comp, event}, this.params);

			Object data = XLet.doClassMethod(this.handler, this.action, params);
			if (data == null) return;

			Transferable transferable;
			// Images and byte arrays are wrapped in XTransferImage; anything else is dragged as
			// its toString text.
			if (data instanceof Transferable) transferable = (Transferable) data;
			else if (data instanceof Image || data instanceof byte[]) transferable = new XTransferImage(data);
			else transferable = new StringSelection(data.toString());

			// The drag always shows the copy cursor, although move gestures are recognized too.
			event.startDrag(DragSource.DefaultCopyDrop, transferable);
		}
		catch(Exception e)
		{
			XLet.debugEvent(e);
		}
	}
}
