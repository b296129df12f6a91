/*
 * Keeps one NwList of the font dialog in step with its JList: each selection copies the chosen
 * text into that panel's label and si field, then has the owning dialog redraw its sample.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.gui.XDlgFont;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class FontListSelectionListener
implements ListSelectionListener
{
	private final XDlgFont.NwList nwList;


	public FontListSelectionListener(XDlgFont.NwList nwList)
	{
		this.nwList = nwList;
	}


	public final void valueChanged(ListSelectionEvent e)
	{
		Object selected = this.nwList.list.getSelectedValue();
		// A cleared selection gives null; the label and si then keep their last value.
		if (selected == null)
		{
			return;
		}
		this.nwList.label.setText(selected.toString());
		this.nwList.si = selected.toString();
		XDlgFont owner = XDlgFont.NwList.getOwner(this.nwList);
		if (owner != null)
		{
			owner.showSample();
		}
	}
}
