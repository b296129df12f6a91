/*
 * Column model that adds nothing to DefaultTableColumnModel; its constructor only calls the
 * parent's.
 */
package com.pelviren.java;

import javax.swing.table.DefaultTableColumnModel;


public class XTableColumnModel extends DefaultTableColumnModel {
	
	public XTableColumnModel() {
		super();
	}
}
