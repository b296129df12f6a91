/*
 * Plain tool bar whose constructor declares Exception, so callers must handle it.
 */
package com.pelviren.java;

import javax.swing.JToolBar;



public class XToolBar extends JToolBar {


	public XToolBar() throws Exception {
		super();
	}
}
