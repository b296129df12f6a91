/*
 * Paints a border as thickness nested one-pixel rectangles, each inset one pixel further, cycling
 * through a colour array, and reports fixed insets of 3 pixels left and right and 0 top and bottom
 * whatever the component or line width.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class XLineBorder extends LineBorder {

  private Color[] colors = null;

  public Insets insets = new Insets(0, 3, 0, 3);

  public Insets getBorderInsets(Component c)
  {
    return insets;
  }

  public Insets getBorderInsets(Component c, Insets insets)
  {
    // The Insets argument is neither filled in nor returned; callers get the shared public field.
    return this.insets;
  }



  public XLineBorder(Color[] colors, int lineWidth, boolean roundedCorners)
  {
    // LineBorder gets no colour; painting takes its colours only from the array, which must hold
    // at least one entry outside web mode.
    super(null, lineWidth, roundedCorners);
    this.colors = colors;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    boolean webFlag = XSystem.webFlag;

    Color oldColor = g.getColor();
    int i, colorNum, colorSize;

    colorNum = -1;
    colorSize = colors.length - 1;

    // 선 두께만큼 안쪽으로 들어가며 색상을 순환하여 그립니다.
    for(i = 0; i < thickness; i++) {
      colorNum++;

      // Colours repeat from the outside in: with red and blue and thickness 3, the rings are red,
      // blue, red. In web mode no colour is set, so the graphics' current colour is used.
      if(webFlag == false) {
        if (colorNum > colorSize) {
          colorNum = 0;
        }
        g.setColor(colors[colorNum]);
      }

      // Outside web mode, square borders draw plain rectangles and skip the rounded call, while
      // rounded ones draw arcs of size thickness. In web mode the outer ring gets both a plain and
      // a rounded rectangle, and the inner rings get rounded ones only.
      if( (webFlag == false) ? (!roundedCorners) : (colorNum == 0)) {
        g.drawRect(x+i, y+i, width-i-i-1, height-i-i-1);
        if (webFlag == false) {
          continue;
        }
      }
      g.drawRoundRect(x+i, y+i, width-i-i-1, height-i-i-1, thickness, thickness);
    }

    g.setColor(oldColor);
  }
}
