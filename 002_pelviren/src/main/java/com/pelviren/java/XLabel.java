/*
 * Extends JLabel with an identifying name, an optional mouse-over cursor, a hand-drawn underline
 * and a link style that sets underline, cursor and colour together. The cursor is swapped by
 * setMouseOverCursorChange. The mouse listeners from XEvent are built with this label, that
 * method's name and the event names it checks. paintComponent draws the underline after normal
 * painting, and setText(String, int) pads the text with spaces once. XSystem.webFlag turns several
 * of these behaviours off or changes them.
 */
package com.pelviren.java;

import com.pelviren.client.XEvent;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class XLabel extends javax.swing.JLabel {

  private String nameId = null;
  private Cursor mouseOverCursor = null;
  private boolean underline = false;
  private boolean linkEnable = false;
  
  public static final Color LINK_ENABLE = new Color(0, 0, 200);
  public static final Color LINK_DISABLE = new Color(100, 100, 100);
  
  
  
  /**
   * XLabel 생성자
   */
  public XLabel() {
  }
  
  public XLabel(String text) {
    this(text, null, null);
  }

  public XLabel(String text, String nameId) {
    this(text, nameId, null);
  }

  /**
   * With a template label, its text replaces the text argument, and its size, size limits,
   * location and opacity are copied; the hand cursor is also switched on.
   */
  public XLabel(String text, String nameId, JLabel label) {
    super(text);

    this.nameId = nameId;

    if (label != null) {
      setText(label.getText()); //Text
      setSize(label.getSize()); //Size
      setPreferredSize(label.getPreferredSize());
      setMinimumSize(label.getMinimumSize());
      setMaximumSize(label.getMaximumSize());
      setLocation(label.getLocation()); //Location
      setOpaque(label.isOpaque()); //투명도
      setMouseOverCursor();
    }
  }

  public String getNameId() {
    // An unset name is reported as an empty string, never null.
    return nameId == null ? "" : nameId;
  }
  public void setNameId(String name) {
    this.nameId = name;
  }
	
	/**
	 * Integer.MIN_VALUE clears the cursor; any other value builds a Cursor of that type and adds
	 * one more entered/exited listener pair, and earlier pairs are not removed here.
	 */
	public void setMouseOverCursor(int type) {
	  if (type == Integer.MIN_VALUE) {
	    mouseOverCursor = null;
	  } else {
	    mouseOverCursor = new Cursor(type);
	    this.addMouseListener(XEvent.getMouseEntered(this, eventTag, "mouseEntered"));
	    this.addMouseListener(XEvent.getMouseExited(this, eventTag, "mouseExited"));
	  }
	}
	
	/**
	 * 마우스 오버시 커서 형태를 표시합니다. (기본은 Hand 모양 사용)
	 */
	public void setMouseOverCursor ( ) {
	  setMouseOverCursor(Cursor.HAND_CURSOR);
 	}
	
 	/**
 	 * 마우스 이벤트가 발생되었을 때 컴포넌트의 스타일이 변경되어져야 할 필요가 있을 경우 처리합니다.
 	 * @param method String
 	 * @throws Exception
 	 */
 	public void setMouseOverCursorChange(String method) throws Exception {
 	  // Without a stored cursor both events are ignored; on exit the cursor goes back to
 	  // XTool.DEFAULT_CURSOR rather than the stored one.
 	  if (mouseOverCursor == null) return;
 	  if (method.equals("mouseEntered")) {
 	     setCursor(mouseOverCursor);
	  } else if (method.equals("mouseExited")) {
	     setCursor(XTool.DEFAULT_CURSOR);
	  }
 	}
 	
 	
 	/**
 	 * Label에 Underline을 추가합니다.
 	 * @param underline boolean
 	 */
 	public void setUnderline(boolean underline) {
 		this.underline = underline;
 	}
 	
	/**
	 * Label시에 Underline 그래픽 키값을 위해 오버라이딩 합니다.
	 * @param g Graphics
	 */
	public final void paintComponent(Graphics g) {
    // Normal label painting comes first so the underline is drawn over the text; in web mode the
    // method returns after measuring, so nothing is drawn.
    super.paintComponent(g);

    if (underline == false) {
      return;
    }
    
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

    FontMetrics metric = g.getFontMetrics();
    String label = getText();      
    int labelWidth = metric.stringWidth(label);
    // The line sits at the font ascent plus 4 pixels from the component's top, whatever the
    // vertical alignment.
    int ovY = metric.getAscent()+4;
    
    if(XSystem.webFlag) {
      return;
    }
    
    // Right alignment anchors the line at the right edge: with width 100 and text width 40 it runs
    // from 60 to 100; otherwise it runs from 0 to 40.
    if(getHorizontalAlignment() != javax.swing.JLabel.RIGHT) {
      g.drawLine(0, ovY, labelWidth, ovY);
    } else {
      g.drawLine(this.getWidth()-labelWidth, ovY, 
                 this.getWidth(), ovY);
    }

      
	}
	
	public XLabel setLinkStyle() {
		// Underline must be set first, because outside web mode setLinkEnable returns early while
		// underline is false. Returning this allows chaining.
		setUnderline(true);
		setLinkEnable(true);
		
		return this;
	}
	
	public void setLinkEnable(boolean enable) {
		// Outside web mode the call does nothing without an underline, and only there is
		// linkEnable recorded; in web mode isLinkEnable keeps its old value.
		if(!XSystem.webFlag) {
	    if (this.underline == false) {
	      return;
	    }
			this.linkEnable = enable;
		}
		
    // Disabling passes 0 rather than Integer.MIN_VALUE, so a cursor is still built and listeners
    // are still added; outside web mode enabling becomes HAND_CURSOR, while in web mode 0 or 1 is
    // passed unchanged.
    int cursor = 0;
    if( enable ) {
      cursor = 1;
    }
    
		if(!XSystem.webFlag) {
      cursor = cursor == 0 ? 0 : Cursor.HAND_CURSOR;
		}
		
    setMouseOverCursor(cursor);
		setForeground(enable ? LINK_ENABLE : LINK_DISABLE);
		
		
	}
	
	public boolean isLinkEnable() {
	  return linkEnable;
	}
  //------------------------------------------
  private boolean indentPending = true;
  public void setText(String s, int indent)
  {
    if(!XSystem.webFlag) { //웹모드에서는 지원되지 않음.
      // Padding happens only on the first call outside web mode; later calls set the text as
      // given. With indent 3, "Name" becomes "   Name" when the text sits right of the icon, and
      // "Name   " otherwise.
      if (indentPending) {
        if ( getHorizontalTextPosition() == javax.swing.JLabel.RIGHT ) {
          s = spaces(indent) + s;
        } else {
          s += spaces(indent);
        }
        indentPending = false;
      }
    }
    super.setText(s);
  }
  private static String spaces(int cnt) {
    StringBuffer buff = new StringBuffer();
      for (int i = 0; i < cnt; i++) {
        buff.append(" ");
      }
      return buff.toString();
    }
	
	
	
  /**
   * Passed to the XEvent listeners as the method name, so it must match setMouseOverCursorChange.
   */
  private static String eventTag = "setMouseOverCursorChange";

  // 문자열 상수를 복원합니다.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 106; break;
        case 1: key = 80; break;
        case 2: key = 9; break;
        case 3: key = 95; break;
        default: key = 60; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
 	
}
