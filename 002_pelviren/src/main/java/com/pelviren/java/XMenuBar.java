/*
 * A JMenuBar whose getXMenu casts the menu at a position to XMenu, so its menus are expected to be
 * XMenu.
 */
package com.pelviren.java;

import javax.swing.JMenuBar;

public class XMenuBar extends JMenuBar {
	public XMenuBar() {
	}

	public XMenu getXMenu(int pos) {
	  return (XMenu) super.getMenu(pos);
	}
}
