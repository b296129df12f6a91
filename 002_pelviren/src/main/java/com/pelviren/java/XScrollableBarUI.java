/*
 * Lets an over-long bar scroll. installUI puts the view in a viewport between two arrow buttons,
 * and the arrows shift the view position by a fixed increment. A change listener on the viewport
 * enables only the arrows that can still move. installUI must run before any event arrives, since
 * it creates the viewport and buttons that the handlers use.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.ScrollViewport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * 툴바( 메뉴바 )가 공간보다 길면 양 끝의 화살표 버튼으로 스크롤하게 하는 UI 입니다.
 */
public class XScrollableBarUI extends ComponentUI implements ActionListener, ChangeListener {
	private final Component view;
	private final boolean horizontal;
	private final int increment;
	private ScrollViewport scroll = null;
	private JButton scrollB = null, scrollF = null;

	public XScrollableBarUI(Component view, boolean horizontal, int increment) {
		this.view = view;
		this.horizontal = horizontal;
		this.increment = increment;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void installUI(JComponent c) {
		scroll = new ScrollViewport(this);
		scroll.setView(view);
		scrollB = new BasicArrowButton(horizontal ? SwingConstants.WEST : SwingConstants.NORTH);
		scrollF = new BasicArrowButton(horizontal ? SwingConstants.EAST : SwingConstants.SOUTH);
		scrollB.addActionListener(this);
		scrollF.addActionListener(this);
		scroll.addChangeListener(this);
		c.setLayout(new BorderLayout());
		c.add(scrollB, horizontal ? BorderLayout.WEST : BorderLayout.NORTH);
		c.add(scroll, BorderLayout.CENTER);
		c.add(scrollF, horizontal ? BorderLayout.EAST : BorderLayout.SOUTH);
	}

	// 화살표 버튼: 한 번에 increment 만큼 이동합니다.
	public void actionPerformed(ActionEvent e) {
		int step = e.getSource() == scrollB ? -increment : increment;
		Point pos = scroll.getViewPosition();
		Dimension extent = scroll.getExtentSize(), size = view.getSize();
		if (horizontal) {
			// Clamps to the range 0 to view size minus visible size. For example, width 500,
			// extent 300, x 250 and step 20 give 200, and a view smaller than the viewport stays
			// at 0.
			pos.x = Math.max(0, Math.min(pos.x + step, size.width - extent.width));
		} else {
			pos.y = Math.max(0, Math.min(pos.y + step, size.height - extent.height));
		}
		scroll.setViewPosition(pos);
	}

	// 더 갈 곳이 없는 쪽의 버튼은 쓸 수 없게 합니다.
	public void stateChanged(ChangeEvent e) {
		Point pos = scroll.getViewPosition();
		Dimension extent = scroll.getExtentSize(), size = view.getSize();
		int at = horizontal ? pos.x : pos.y;
		int rest = horizontal ? size.width - extent.width : size.height - extent.height;
		// Back is enabled only past the start, and forward only before the last position, rest.
		scrollB.setEnabled(at > 0);
		scrollF.setEnabled(at < rest);
	}
}
