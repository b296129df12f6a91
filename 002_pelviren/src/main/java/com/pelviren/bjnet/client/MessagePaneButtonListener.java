/*
 * Hides an XMessagePane when one of its buttons is pressed. Before hiding it, it stores as the
 * pane's result the integer that the button keeps under the "index" client property.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XMessagePane;
import com.pelviren.work.XLet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class MessagePaneButtonListener
implements ActionListener
{
	private final XMessagePane  messagePane;
	/**
	 * This field is public and non-final, so the key can be changed, and buttons must carry their
	 * index under whatever key is current when they are clicked.
	 */
	public static String  propertyKey = "index";


	public MessagePaneButtonListener(XMessagePane messagePane)
	{
		this.messagePane = messagePane;
	}


	public final void actionPerformed(ActionEvent e)
	{
		// A source that is not a JButton throws ClassCastException, which nothing here catches.
		XMessagePane.setResult(this.messagePane, XLet.getInt(((JButton)e.getSource()).getClientProperty(MessagePaneButtonListener.propertyKey), 0));
		this.messagePane.setVisible(false);
	}

	// Reverses the five-key XOR applied to stored strings.
	private static String decode(String code)
	{
		char[] chars = code.toCharArray();
		int p = 0;
		if (chars.length > 0) do
		{
			switch(p % 5)
			{
				case  0 : chars[p] = (char)(chars[p] ^ 101);
				break;
				case  1 : chars[p] = (char)(chars[p] ^ 66);
				break;
				case  2 : chars[p] = (char)(chars[p] ^ 94);
				break;
				case  3 : chars[p] = (char)(chars[p] ^ 23);
				break;
				default : chars[p] = (char)(chars[p] ^ 116);
			}
		}
		while (++p < chars.length);
		return new String(chars).intern();
	}
}
