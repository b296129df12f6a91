/*
 * List renderer that shows field names by their language labels. Each list value is a field name
 * that is looked up in the given XRowSet, and the cell text becomes a space followed by that
 * field's getLangName().
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XLayout;
import com.pelviren.client.gui.XDlgFieldCfg;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class FieldNameCellRenderer
extends DefaultListCellRenderer
{
	private XRowSet rowSet  = null;


	public FieldNameCellRenderer(XDlgFieldCfg cfg, XRowSet rowSet)
	{
		this.rowSet  = rowSet;
	}


	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Passing null as the value lets the superclass set colors and borders with empty text,
		// which the code below replaces.
		Component cmp = super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
		try
		{
			String fieldName  = (String)value;
			this.setText(" " + this.rowSet.getField(fieldName).getLangName());

			// Fixes the width at fourteen XLayout character widths and keeps the preferred height.
			XLayout.setSize(this, XLayout.CHAR_WIDTH * 14, this.getPreferredSize().height);
		}
		catch(Exception e)
		{
			// On a failure, such as a value that is not a String, the error is logged and the cell
			// keeps the superclass's empty text.
			XLet.debugEvent(e);
		}
		return cmp;
	}
}
