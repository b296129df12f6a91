/*
 * JViewport that installs a ScrollViewportLayout for itself and keeps the XScrollableBarUI it was
 * built with, which the static getUi returns for a given viewport.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollableBarUI;

import java.awt.LayoutManager;

import javax.swing.JViewport;

public final class ScrollViewport
extends JViewport
{
	private final XScrollableBarUI  ui;


	public ScrollViewport(XScrollableBarUI ui)
	{
		super();

		this.ui = ui;
	}


	public final LayoutManager createLayoutManager()
	{
		return new ScrollViewportLayout(this);
	}

	public static final XScrollableBarUI getUi(ScrollViewport viewport)
	{
		return viewport.ui;
	}
}
