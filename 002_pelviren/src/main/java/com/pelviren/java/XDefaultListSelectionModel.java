/*
 * Selection model whose overrides of clearSelection, removeSelectionInterval and
 * setSelectionInterval only delegate to DefaultListSelectionModel, so it behaves like the default
 * model.
 */
package com.pelviren.java;

import javax.swing.DefaultListSelectionModel;

public class XDefaultListSelectionModel extends DefaultListSelectionModel
{
    public XDefaultListSelectionModel()
    {
    	super();
    }
    
    public void clearSelection()
    {
    	super.clearSelection();
    }

    
    public void removeSelectionInterval(final int index0, final int index1)
    {
		super.removeSelectionInterval(index0, index1);
	}
    
    public void setSelectionInterval(final int index0, final int index1)
    {
		super.setSelectionInterval(index0, index1);
    }
    
}
