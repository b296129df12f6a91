/*
 * Table model with no initial rows whose cells are all read-only only in EDIT_MODE_VIEW.
 */
package com.pelviren.java;

import javax.swing.table.DefaultTableModel;


public class XTableModel extends DefaultTableModel {

    private int editMode = 0;

    public static final int EDIT_MODE_VIEW	= 0x01;

 
	public XTableModel(int columnCount, int mode) {

		super(0, columnCount);
		editMode = mode;
	}
	public XTableModel(int columnCount) {

		super(0, columnCount);
	}
    public boolean isCellEditable(int row, int column) {
        
            // The one-argument constructor leaves mode at 0, so its cells stay editable.
            return editMode != EDIT_MODE_VIEW;
    }
}
