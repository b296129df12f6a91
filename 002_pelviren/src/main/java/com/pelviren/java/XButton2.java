/*
 * Flat Swing button styled from the global XLookFeel.UI_STYLE: the no-arg constructor picks the
 * UI, an etched border, zero margin and a hidden border, and attaches a ButtonMouseListener. The
 * static isButton switch skips all of this and restores normal opacity.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.ButtonMouseListener;
import com.pelviren.client.XLookFeel;
import com.pelviren.work.XLet;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class XButton2 extends JButton
{
	static {
		AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f);
	}

	public XButton2(){
		super();
		// isButton is read here only at construction time, so changing it later affects isOpaque
		// but not buttons already styled.
		if(isButton) return;
		// Style 7 clears isMouseOverHandler, while styles 1 and 8 on Windows set it back to true
		// through setBasicButtonUI.
		if(XLookFeel.UI_STYLE == 7){isMouseOverHandler = false;}
		if(XLet.isWINDOWS && (XLookFeel.UI_STYLE == 1 || XLookFeel.UI_STYLE == 8)){
			setBasicButtonUI();
		}
		// 스타일 1, 8, 7은 볼록, 그 외는 오목 테두리
		boolean raised = XLookFeel.UI_STYLE == 1 || XLookFeel.UI_STYLE == 8 || XLookFeel.UI_STYLE == 7;
		setBorder(new EtchedBorder(raised ? EtchedBorder.RAISED : EtchedBorder.LOWERED));
		setMargin(new Insets( 0, 0, 0, 0 ));
		setBorderPainted(false);
		setRequestFocusEnabled(false);

        addMouseListener(new ButtonMouseListener(this));			
	}
	
	// 0. 이름
	private String id = null;
	public String getNameId()
	{
		if ( id == null ) return "";
		return id;
	}

	public void setNameId(String id) {
		this.id = id;
	}

	public XButton2(Icon icon)
	{
		// Chains to the no-arg constructor so the styling runs before the icon is set.
		this();
		setIcon(icon);

	}
	
	public boolean isOpaque(){
		if(isButton)return super.isOpaque();
		return false;
	}
	
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);		
	}
	
	public void setBasicButtonUI()
	{
        setUI(new BasicButtonUI());
        isMouseOverHandler = true;
	}
	
	public boolean isMouseOverHandler = true;
	public static boolean isButton = false;
}
