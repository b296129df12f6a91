/*
 * Lets the viewport shrink along its scroll direction while keeping the view's preferred size
 * across it.
 */
package com.pelviren.bjnet.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ViewportLayout;

public final class ScrollViewportLayout
extends ViewportLayout
{
	private final ScrollViewport  viewport;


	public ScrollViewportLayout(ScrollViewport viewport)
	{
		this.viewport = viewport;
	}

	// 스크롤 방향으로는 최소 4 픽셀까지 줄어들 수 있습니다.
	public final Dimension minimumLayoutSize(Container parent)
	{
		Component view = this.viewport.getView();
		if (view == null)
		{
			return new Dimension(4, 4);
		}
		Dimension pref = view.getPreferredSize();
		// When scrolling is horizontal, width may drop to 4 while height stays preferred, so a
		// 300x40 view gives 4x40.
		if (ScrollViewport.getUi(this.viewport).isHorizontal())
		{
			return new Dimension(4, pref.height);
		}
		return new Dimension(pref.width, 4);
	}
}
