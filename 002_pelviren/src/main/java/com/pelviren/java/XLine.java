/*
 * Shows a horizontal rule as a JLabel with its size, minimum, preferred and maximum sizes all set
 * to one Dimension, so layouts keep it fixed. It is either a filled bar in one colour or an etched
 * border, and setWidth changes only the width and reapplies all four sizes.
 */
package com.pelviren.java;

import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class XLine extends JLabel {

  /** 기본 라인 */
  static public final int TYPE_DEFAULT = 0;
  /** 라인색상 */
  static public final int TYPE_COLOR = 1;

  private Dimension size = null;

  public XLine(int width) throws Exception {
    this(width, 1, TYPE_DEFAULT);
  }

  public XLine(int width, int height, int lineType) throws Exception {
    this(width, height, lineType, null);
  }

  public XLine(int width, int height, int lineType, Color lineColor) throws Exception {
    super();

    boolean webFlag = XSystem.webFlag;

    size = new Dimension(width, height);

    // Outside web mode TYPE_COLOR draws an opaque bar, grey (80, 80, 80) by default, with a border
    // of the same colour; any other type gets an etched border and one extra pixel of height, so
    // XLine(100) is 100 by 2. In web mode the type and colour are ignored and the height is not
    // increased.
    if (webFlag == false) {
      if (lineType == TYPE_COLOR) {
        if (lineColor == null) {
          lineColor = XLookFeel.getColor(80, 80, 80);
        }

        setOpaque(true);
        setBackground(lineColor);
        setBorder(new LineBorder(getBackground()));
      } else {
        size.height++;
        setBorder(XLookFeel.getEtchedBorder());
      }
    } else {
      setBorder(XLookFeel.getEtchedBorder());
    }

    setSize(size);
    setMaximumSize(size);
    setPreferredSize(size);
    setMinimumSize(size);
  }

  public void setWidth(int width) throws Exception {
    // The height is kept, including any extra pixel added by the constructor.
    size.setSize(width, size.getHeight());
    setSize(size);
    setMaximumSize(size);
    setPreferredSize(size);
    setMinimumSize(size);
  }
}
