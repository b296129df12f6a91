/*
 * Shows a button's border while the mouse is over it, but only for buttons that have
 * isMouseOverHandler set.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XButton2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class ButtonMouseListener
extends MouseAdapter
{
	private final XButton2  button;


	public ButtonMouseListener(XButton2 button)
	{
		this.button = button;
	}

	// 마우스가 올라오면 테두리를 보여 줍니다.
	public final void mouseEntered(MouseEvent e)
	{
		if (this.button.isMouseOverHandler && this.button.isEnabled())
		{
			this.button.setBorderPainted(true);
		}
	}

	/**
	 * Hiding does not check isEnabled, so a border shown before the button was disabled still goes
	 * away.
	 */
	public final void mouseExited(MouseEvent e)
	{
		if (this.button.isMouseOverHandler)
		{
			this.button.setBorderPainted(false);
		}
	}
}
