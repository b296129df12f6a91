/*
 * Hides the given XMessagePane on any action event without setting a result, unlike the button
 * listener, which records an index first.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XMessagePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class MessagePaneCloseListener
implements ActionListener
{
	private final XMessagePane  messagePane;


	public MessagePaneCloseListener(XMessagePane messagePane)
	{
		this.messagePane = messagePane;
	}


	public final void actionPerformed(ActionEvent e)
	{
		this.messagePane.setVisible(false);
	}
}
