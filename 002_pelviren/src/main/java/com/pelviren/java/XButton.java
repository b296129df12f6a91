/*
 * Swing button that carries an extra string id next to its text and icon; getNameId returns an
 * empty string when no id has been set.
 */
package com.pelviren.java;

import javax.swing.Icon;
import javax.swing.JButton;

public class XButton extends JButton
{
	public XButton(String id, String text, Icon icon)
	{
		super(text, icon);

		this.id = id;
	}

	public XButton(String id, String text) {
		super(text);

		this.id = id;
	}

	public XButton() {}

	public String getNameId()
	{
		if(id == null) return "";
		return id;
	}

	public void setNameId(String id) {
		this.id = id;
	}
	
	private String id = null;
}
