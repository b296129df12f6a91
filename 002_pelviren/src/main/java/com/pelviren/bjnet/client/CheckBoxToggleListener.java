/*
 * Handles a check box's action event. While LoginFrameBase.initDone is false and the bound
 * XECheckBox is in action mode, it runs that box's change-value actions through XLet and returns.
 * Otherwise it inverts the selection of the JCheckBox that fired the event, and any exception goes
 * to XLet.debugEvent.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.edit.XECheckBox;
import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.work.XLet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public final class CheckBoxToggleListener
implements ActionListener
{
	private final XECheckBox  checkBox;


	public CheckBoxToggleListener(XECheckBox checkBox)
	{
		this.checkBox = checkBox;
	}


	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			// The toggle below is applied to the event source, not to the stored XECheckBox.
			JCheckBox cmp = (JCheckBox)e.getSource();

			if (!LoginFrameBase.initDone) if (XECheckBox.isActionMode(this.checkBox))
			{
				for (int p = 0; (LoginFrameBase.initDone) || (this.checkBox.changeValueAction != null) && (p < this.checkBox.changeValueAction.length); p++)
				{
					if (!LoginFrameBase.initDone)
					{
						// Actions run in array order, and a null changeValueAction array runs none
						// of them.
						XLet.doClassMethod(this.checkBox.changeValueAction[p]);
					}
				}

				if (!LoginFrameBase.initDone)
				return;
			}

			// Inverts whatever selected state the source holds at this moment.
			cmp.setSelected(!cmp.isSelected());
		}
		catch(Exception ex)
		{
			XLet.debugEvent(ex);
		}
	}
}
