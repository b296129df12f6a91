/*
 * Paints a label's icon and, while LoginFrameBase.initDone is false, draws the logo's formatted
 * caption over it, read from DasamxLogo on each repaint.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.system.DasamxLogo;
import com.pelviren.client.system.LoginFrameBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class LogoLabel extends JLabel
{
	private final DasamxLogo logo;
	private static String fontName = "";
	
	public LogoLabel(DasamxLogo logo, Icon icon)
	{
		super(icon);
		this.logo = logo;
	}
	
	public final void paint(Graphics g)
	{
		super.paint(g);
		
		Graphics2D g2d = (Graphics2D)g;
		
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		g2d.setFont(new Font(fontName, Font.BOLD | Font.ITALIC, 18));
		
		if (!LoginFrameBase.initDone)
		{
			// State 1 turns the text red; any other state keeps the color left on g by
			// super.paint.
			if (DasamxLogo.getState(logo) == 1)
			{
				g2d.setColor(Color.RED);
			}
			
			// x tracks the right edge, e.g. a width of 400 gives x 190; 242 is the text baseline.
			g2d.drawString(DasamxLogo.formatCaption(logo, DasamxLogo.getCaptionValue(logo)), getSize().width - 210, 242);
		}
	}
}
