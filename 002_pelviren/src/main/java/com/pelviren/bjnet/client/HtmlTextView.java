/*
 * Inline HTML view that paints its own fixed string instead of document text. The string sits in
 * one Segment: offsets run from 0 to the string length, and getText returns a window onto that
 * array. paint draws the whole range with the glyph painter in the resolved foreground color. That
 * color is read once from the parent's attributes in a StyledDocument and then cached. breakView
 * returns the view itself, so layout never splits this text.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.java.XHTMLImageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

public final class HtmlTextView
extends InlineView
{
	private Segment  text;
	private Color    foreground;
	private static String errorMessage = HtmlTextView.decode("");


	public HtmlTextView(XHTMLImageView owner, Element elem, String text)
	{
		super(elem);

		this.setText(text);
	}


	public final void setText(String text)
	{
		// Building a new Segment resets offset and count, and getEndOffset then reports the new
		// length.
		this.text = new Segment(text.toCharArray(), 0, text.length());
	}

	public final int getStartOffset()
	{
		return 0;
	}

	public final int getEndOffset()
	{
		return this.text.array.length;
	}

	/**
	 * Returns the same Segment object on every call, so a value returned earlier changes with the
	 * next call: p0 = 2 and p1 = 5 give offset 2 and count 3.
	 */
	public final Segment getText(int p0, int p1)
	{
		if ((p0 < 0) || (p1 > this.text.array.length))
		{
			throw new RuntimeException(HtmlTextView.errorMessage);
		}

		this.text.offset = p0;
		this.text.count  = p1 - p0;

		return this.text;
	}

	public final Color getForeground()
	{
		// Once a color is found it is cached, and while the view has no parent the method returns
		// null.
		if (!LoginFrameBase.initDone)
		if ((this.foreground == null) && (this.getParent() != null))
		{
			Document doc    = this.getDocument();
			 AttributeSet attr;

			if ((attr = this.getParent().getAttributes()) != null) if (doc instanceof StyledDocument)
			{
				this.foreground = ((StyledDocument)doc).getForeground(attr);
			}
		}
		return this.foreground;
	}

	public final void paint(Graphics g, Shape a)
	{
		GlyphView.GlyphPainter gp;
		// Nothing is drawn when there is no glyph painter.
		if ((gp = this.getGlyphPainter()) != null)
		{
			g.setColor(this.getForeground());
			gp.paint(this, g, a, this.getStartOffset(), this.getEndOffset());
		}
	}

	public final View breakView(int axis, int p0, float pos, float len)
	{
		return this;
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
				case  0 : chars[p] = (char)(chars[p] ^ 84);
				break;
				case  1 : chars[p] = (char)(chars[p] ^ 65);
				break;
				case  2 : chars[p] = (char)(chars[p] ^ 68);
				break;
				case  3 : chars[p] = (char)(chars[p] ^ 14);
				break;
				default : chars[p] = (char)(chars[p] ^ 72);
			}
		}
		while (++p < chars.length);
		return new String(chars).intern();
	}
}
