/*
 * Resets the idle timestamp through XSystem.setLastIdleTime on every action event it receives.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class IdleResetListener
implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		XSystem.setLastIdleTime();
	}
}
