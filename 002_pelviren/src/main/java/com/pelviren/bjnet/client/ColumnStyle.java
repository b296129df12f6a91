/*
 * Parses one column's style string into public fields for alignment, colours, font and widths. The
 * constructor first picks an alignment from the field's type. Entries left empty keep 0 or null,
 * and a blank or null style keeps every default.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XLayout;
import com.pelviren.work.XField;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * JTable 컬럼 하나의 스타일(XTableTool).
 * 스타일 값: 폭,정렬,글자색,배경색,글꼴,최소폭,최대폭 (비워 둘 수 있다).
 * 폭은 8 픽셀 단위, 정렬은 l / c / r, 색은 #rrggbb, 글꼴은 Font.decode 형식.
 */
public class ColumnStyle {
  public int alignment;
  public Color background = null;
  public Color foreground = null;
  public Font font = null;
  public int width = 0;
  public int maxWidth = 0;
  public int minWidth = 0;

  public ColumnStyle(XField field, int index, String style) throws Exception {
    // 숫자는 오른쪽, 그 외는 왼쪽 정렬
    alignment = field.isNumberType() ? SwingConstants.RIGHT : SwingConstants.LEFT;
    if (style == null || style.trim().length() < 1)
      return;
    // Example: '12,c,#ff0000' sets a width converted from 12, centre alignment and red text, and
    // leaves background, font and the minimum and maximum widths unset.
    String[] v = style.split(",");
    width = toWidth(v, 0);
    if (v.length > 1) {
      // Any other letter keeps the type-based default.
      String a = v[1].trim().toLowerCase();
      if (a.equals("l"))
        alignment = SwingConstants.LEFT;
      else if (a.equals("c"))
        alignment = SwingConstants.CENTER;
      else if (a.equals("r"))
        alignment = SwingConstants.RIGHT;
    }
    foreground = toColor(v, 2);
    background = toColor(v, 3);
    if (v.length > 4 && v[4].trim().length() > 0)
      font = Font.decode(v[4].trim());
    minWidth = toWidth(v, 5);
    maxWidth = toWidth(v, 6);
  }

  private static int toWidth(String[] v, int i) {
    // A missing or blank entry gives 0; a non-number throws NumberFormatException out of the
    // constructor.
    if (v.length <= i || v[i].trim().length() < 1)
      return 0;
    return XLayout.convertWidth(Integer.parseInt(v[i].trim()));
  }

  private static Color toColor(String[] v, int i) {
    if (v.length <= i || v[i].trim().length() < 1)
      return null;
    // Color.decode throws on text it cannot read, which also ends the constructor.
    return Color.decode(v[i].trim());
  }
}
