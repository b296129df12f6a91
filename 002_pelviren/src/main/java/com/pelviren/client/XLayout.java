/*
 * Places Swing components at absolute pixel positions inside a container, tracks how far the
 * placed content extends, and acts as that container's LayoutManager, reporting the margins plus
 * that extent as its size. Components go onto a grid below the current content (addCom), beside or
 * under a component already placed (addH, addV, addLeft, addComH/V), or into a centred row
 * (addComponents). Each placement runs through prepareComponent, which sizes, wires and adds the
 * component, and then setLocation, which grows innerWidth and innerHeight. Offsets may be strings
 * in character or row units, parsed by toInt. A collapsible detail section is bracketed by
 * setDetailBegin and setDetailEnd and toggled by setDetailVisible; static helpers realign or
 * resize XEdit fields by name.
 */
package com.pelviren.client;

import com.pelviren.client.edit.XEComboBox;
import com.pelviren.client.edit.XEImage;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.edit.XEditCollection;
import com.pelviren.java.XFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RootPaneContainer;

public class XLayout implements LayoutManager {
  /**
   * Mutable row height in pixels, shared by every layout; later grid rows, row units in toInt and
   * convertHeight all read the current value, while CHAR_HEIGHT_RD stays the fixed base of 22 that
   * convertHeight measures against.
   */
  static public int CHAR_HEIGHT = 22;
  public static final int CHAR_HEIGHT_RD = 22;
  /**
   * Mutable pixels per character; toInt's "c" units, setSize's character counts and convertWidth
   * all scale with it, and CHAR_WIDTH_RD keeps the base of 8.
   */
  static public int CHAR_WIDTH = 8;
  public static final int CHAR_WIDTH_RD = 8;
  static public int ROW_GAP = 4; // 줄간 수직 간격
  final static public int FRAME_HEAD_HEIGHT = 18;
  final static public int XEDIT_TIP_GAP = 5; // Component 가로 간격 (라벨)
  final static public int COMPONENT_GAP = 10; // Component 가로 간격
  static public int TIP_LABEL_WIDTH = 52; // tip label width
  /**
   * Shared override for getTipLabelWidth; below 1 means no override, and every layout's init
   * resets it to 0.
   */
  private static int tipLabelWidthExtra = 0;

  /**
   * The panel that components are actually added to; for a window this is its content pane, not
   * the window itself.
   */
  public Container container = null;
  /**
   * Extent of placed content measured from the top and left margins, grown by setLocation when its
   * flag is true and changed by the detail section methods; addCom stacks new rows beneath this
   * height.
   */
  public int innerHeight = 0;
  public int innerWidth = 0;
  public int bottom = 5;
  public int right = 5;
  public int left = 5;
  public int top = 5;

  /**
   * Pixel width of one grid column, computed once per instance from the CHAR_WIDTH current at
   * construction (100 at the default width of 8); init replaces it only when given a width above
   * 10.
   */
  public int gridWidth = this.convertWidth(100);
  /**
   * Pixel height of one grid row, a row plus ROW_GAP (26 by default), fixed at construction.
   */
  public int gridHeight = CHAR_HEIGHT + ROW_GAP;

  /**
   * Offsets added to every position set through setLocation without addFlag; they only accumulate
   * through addGapLeft and addGapTop and are never reset here.
   */
  public int gapLeft = 0;
  public int gapTop = 0;
  private Component[] detailComponents = null;
  private Component[] detailEndComponents = null; // 끝에 있는 component 들 재배치
  /**
   * 0 before any detail section, 1 between setDetailBegin and setDetailEnd, 2 afterwards; it never
   * returns to 0, so every component added after setDetailEnd is treated as trailing the section.
   */
  private byte detailMode = 0;
  /**
   * Holds the innerHeight at setDetailBegin, then from setDetailEnd on the pixel height of the
   * whole section that is removed or restored.
   */
  private int detailHeight = 0;
  private XFrame detailFrame = null;
  private boolean detailVisible = true;

  /**
   * When set, prepareComponent attaches this one listener to every focusable component placed by
   * any layout, at most once per component.
   */
  public static KeyListener keyListener = null;

  public XLayout(final Object container, final int gridWidth) throws Exception {
    this.init(container, gridWidth, this.top, this.bottom, this.left, this.right);
  }

  public XLayout(final Object container, final int gridWidth, final int top, final int bottom, final int left, final int right) throws Exception {
    this.init(container, gridWidth, top, bottom, left, right);
  }

  /**
   * The margin arguments are not used here; margins come from setInit with 20 pixels for a
   * window's content pane and 10 for a plain container. Registering this object as the container's
   * layout makes Swing ask it for sizes.
   */
  private void init(final Object container, final int gridWidth, final int top, final int bottom, final int left, final int right) throws Exception {
    if (container instanceof RootPaneContainer) {
      this.container = ((RootPaneContainer) container).getContentPane();
      this.setInit(20, 20, 20, 20);
    } else {
      this.container = (Container) container;
      this.setInit(10, 10, 10, 10);
    }
    if (gridWidth > 10)
      this.gridWidth = gridWidth;
    this.container.setLayout(this);
    this.innerWidth = 0;
    this.innerHeight = 0;
    // Because this field is static, creating any layout drops a tip label width set earlier
    // through addTipLabelWidth.
    tipLabelWidthExtra = 0;
  }

  public void setInit(final int top, final int bottom, final int left, final int right) throws Exception {
    this.setInit(top, bottom, left, right, false);
  }

  /**
   * With convertFlag the values are rescaled for the current character size, so with CHAR_HEIGHT
   * raised to 26 a top of 20 becomes 24; without it they are raw pixels.
   */
  public void setInit(final int top, final int bottom, final int left, final int right, final boolean convertFlag) throws Exception {
    this.top = convertFlag ? this.convertHeight(top) : top;
    this.bottom = convertFlag ? this.convertHeight(bottom) : bottom;
    this.left = convertFlag ? this.convertWidth(left) : left;
    this.right = convertFlag ? this.convertWidth(right) : right;
  }

  /**
   * Total height the container needs: both margins plus the content extent, the same value
   * minimumLayoutSize reports.
   */
  public int getHeight() throws Exception {
    return this.top + this.innerHeight + this.bottom;
  }

  public int getWidth() throws Exception {
    return this.left + this.innerWidth + this.right;
  }

  /**
   * Pins all four sizes to the same value so parent layout managers cannot stretch or shrink the
   * component.
   */
  public static void setSize(final JComponent com, final Dimension dimension) throws Exception {
    com.setSize(dimension);
    com.setMaximumSize(dimension);
    com.setPreferredSize(dimension);
    com.setMinimumSize(dimension);
  }

  /**
   * Freezes the component at whatever its preferred size is at the time of the call.
   */
  public static void setSize(final JComponent com) throws Exception {
    setSize(com, com.getPreferredSize());
  }

  public static void setSize(final JComponent com, final int w, final int h) throws Exception {
    setSize(com, new Dimension(w, h));
  }

  /**
   * Sizes in character cells plus pixel extras, e.g. 10 characters, 1 row, w 4, h 0 gives 84 x 22
   * at the default cell size.
   */
  public static void setSize(final JComponent com, final int charCnt, final int rowCnt, final int w, final int h) throws Exception {
    setSize(com, charCnt * CHAR_WIDTH + w, rowCnt * CHAR_HEIGHT + h);
  }

  /**
   * With addFlag the component is added to the container and the gap offsets are skipped;
   * otherwise gapLeft and gapTop are added. Only when flag is true does the component's far edge,
   * measured from the margins, raise innerWidth and innerHeight; e.g. left 10, x 110 and width 80
   * lift innerWidth to at least 180.
   */
  public void setLocation(final JComponent com, int x, int y, final boolean flag, final boolean addFlag) throws Exception {
    if (addFlag) {
      this.prepareComponent(com);
    } else {
      x += this.gapLeft;
      y += this.gapTop;
    }
    com.setLocation(x, y);
    if (flag) {
      // The margins are subtracted because innerWidth and innerHeight exclude them; getWidth and
      // getHeight add them back.
      x = x + com.getWidth() - this.left;
      y = y + com.getHeight() - this.top;
      if (this.innerWidth < x)
        this.innerWidth = x;
      if (this.innerHeight < y)
        this.innerHeight = y;
    }
  }

  public void setLocation(final JComponent com, final int x, final int y, final boolean flag) throws Exception {
    this.setLocation(com, x, y, flag, false);
  }

  public void setLocation(final JComponent com, final int x, final int y) throws Exception {
    this.setLocation(com, x, y, true);
  }

  /**
   * Grid cell to pixels including the margins, e.g. gridX 2, gridWidth 100, w 5, left 10 gives x
   * 215; the point still gets the gap offsets and grows the extent.
   */
  public void setLocation(final JComponent com, final int gridX, final int gridY, final int w, final int h) throws Exception {
    this.setLocation(com, gridX * this.gridWidth + w + this.left, gridY * this.gridHeight + h + this.top);
  }

  /**
   * Adds the component at exact coordinates with no gap offsets, and does not grow innerWidth or
   * innerHeight.
   */
  public void setLocationAdd(final JComponent com, final int x, final int y) throws Exception {
    this.setLocation(com, x, y, false, true);
  }

  /**
   * Shifts every later placement that goes through setLocation without addFlag, including all grid
   * and relative placements.
   */
  public void addGapLeft(final int gap) throws Exception {
    this.gapLeft += gap;
  }

  public void addGapTop(final int gap) throws Exception {
    this.gapTop += gap;
  }

  // edit 를 dy row 의 dx column 위치에 add 시킨다.
  public void add(final XEdit edit, final int dx, final int dy, final int columnLeft, final int row) throws Exception {
    // The tip label takes the grid position and the edit follows XEDIT_TIP_GAP pixels to its
    // right, so a field with a label is wider than one cell.
    XLabel tip = null;
    if ((tip = edit.getTipLabel()) != null) {
      this.addCom(tip, dx, dy, columnLeft, row);
      this.addComH(tip, (JComponent) edit, XEDIT_TIP_GAP, 0);
    } else {
      this.addCom((JComponent) edit, dx, dy, columnLeft, row);
    }
  }

  public void add(final XEdit edit, final int dx, final int dy) throws Exception {
    this.add(edit, dx, dy, 0, 0);
  }

  /**
   * edit 를 dx dy 위치에 문자열로 주어진 now, add 만큼 떨어진 곳에 add 시킨다.
   */
  public void add(final XEdit edit, final int dx, final int dy, final String now, final String add) throws Exception {
    // Both offsets are parsed by toInt, so "c2" means 2 characters and "1r" one row.
    this.add(edit, dx, dy, toInt(now), toInt(add));
  }

  /**
   * 컴포넌트를 오른쪽으로 산개 시킨다.
   */
  public void add(final JComponent now, final XEdit add, final int dx, final int dy) throws Exception {
    // Both positions are relative to now: the tip label starts dx past now's right edge, and the
    // edit starts after the label's width plus XEDIT_TIP_GAP.
    if (add == null || now == null)
      return;
    int x = dx;
    final int y = dy;
    if (add.getTipLabel() != null) {
      this.addComH(now, add.getTipLabel(), x, y);
      x += add.getTipLabel().getWidth()+XEDIT_TIP_GAP;
    }
    this.addComH(now, (JComponent) add, x, y);
  }

  public void addH(final JComponent now, final JComponent add, final int dx, final int dy, final boolean flag) throws Exception {
    int x = dx;
    int y = dy;

    // The anchor becomes the text field's tool button or the combo box's refresh button when one
    // exists, so the new component starts past that button instead of overlapping it.
    JComponent comp = now;

    if (now instanceof XEText) {
      XEText text = (XEText) now;
      if (text.getToolButton() != null) {
        comp = text.getToolButton();
      }
    } else if (now instanceof XEComboBox) {
      XEComboBox combo = (XEComboBox) now;
      if (combo.getRefreshButton() != null) {
        comp = combo.getRefreshButton();
      }
    }

    // No spacing is added beyond dx, so callers pass the gap they want between the anchor's right
    // edge and the new component.
    x += comp.getX() + comp.getWidth();
    y += comp.getY();

    // An XEdit's tip label is placed first and the field follows it, so dx measures to the label
    // rather than to the field.
    XEdit xEdit = add instanceof XEdit ? (XEdit) add : null;
    if (xEdit != null) {
      if (xEdit.getTipLabel() != null) {
        this.prepareComponent(xEdit.getTipLabel());
        this.setLocation(xEdit.getTipLabel(), x, y, flag);
        x += xEdit.getTipLabel().getWidth()+XEDIT_TIP_GAP;
      }
    }

    this.prepareComponent(add);
    this.setLocation(add, x, y, flag);
  }

  public void addH(final JComponent now, final JComponent add, final String now_width, final String dy, final boolean flag) throws Exception {
    this.addH(now, add, toInt(now_width), toInt(dy), flag);
  }

  private void addHInternal(final XEdit now, final XEdit add, final int dx, final int dy, final boolean flag) throws Exception {
    this.addH((JComponent) now, (JComponent) add, dx, dy, flag);
  }

  public void addH(final XEdit now, final XEdit add, final int dx, final int dy) throws Exception {
    this.addHInternal(now, add, dx, dy, true);
  }

  public void addH(final XEdit now, final XEdit add, final String dx, final String dy) throws Exception {
    this.addHInternal(now, add, toInt(dx), toInt(dy), true);
  }

  private void addLeftInternal(final JComponent now, final JComponent add, final int dx, final int dy) throws Exception {
    // addH with flag false adds and sizes the component, and its tip label, at now's row without
    // growing the content extent; the code below then moves them to the left side.
    this.addH(now, add, 0, dy, false);

    int x = 0;
    XEdit nowEdit = now instanceof XEdit ? (XEdit) now : null;
    XEdit edit = add instanceof XEdit ? (XEdit) add : null;
    if (edit != null) {
      if (edit.getTipLabel() != null) {
        x += edit.getTipLabel().getWidth()+XEDIT_TIP_GAP;
      }
    }
    // x becomes the total width of the pair, tip label plus XEDIT_TIP_GAP plus field, so the
    // field's right edge ends dx pixels before now's left edge.
    x += add.getWidth();
    int y = add.getY();
    int nx = now.getX();
    if (nowEdit != null) {
      if (nowEdit.getTipLabel() != null) {
        nx = nowEdit.getTipLabel().getX();
      }
    }
    // Example: now's tip label at x 200, add's tip label 52 wide, field 100 wide, dx 10 gives 200
    // - 157 - 10 = 33; the label sits at 33, the field at 90 and ends at 190.
    nx = nx - x - dx;

    if (edit != null) {
      if (edit.getTipLabel() != null) {
        edit.getTipLabel().setLocation(nx, y);
        nx += edit.getTipLabel().getWidth()+XEDIT_TIP_GAP;
      }
    }
    // Set directly on the component, so no gap offsets are added and innerWidth is not widened for
    // the move.
    add.setLocation(nx, y);
  }

  public void addLeft(final XEdit now, final XEdit add, final int dx, final int dy) throws Exception {
    this.addLeftInternal((JComponent) now, (JComponent) add, dx, dy);
  }

  public void addLeft(final XEdit now, final XEdit add, final String dx, final String dy) throws Exception {
    this.addLeft(now, add, toInt(dx), toInt(dy));
  }

  public void addV(final JComponent now, final JComponent add, final int dx, final int dy, final boolean flag) throws Exception {
    int x = dx;
    int y = dy;

    XEdit nowEdit = now instanceof XEdit ? (XEdit) now : null;
    XEdit edit = add instanceof XEdit ? (XEdit) add : null;
    // Columns line up on the leftmost part of now: its tip label when it has one, otherwise the
    // component itself.
    if (nowEdit != null && nowEdit.getTipLabel() != null) {
      x += nowEdit.getTipLabel().getX();
    } else {
      x += now.getX();
    }
    // The new row starts ROW_GAP below now's bottom edge, plus dy.
    y += now.getY() + now.getHeight() + XLayout.ROW_GAP;
    if (edit != null) {
      if (edit.getTipLabel() != null) {
        this.prepareComponent(edit.getTipLabel());
        // When only the new field has a tip label, the label is pushed left by its width plus
        // XEDIT_TIP_GAP so that both fields share a left edge; e.g. now at x 100 puts the label at
        // 43 and the field at 100.
        if (nowEdit == null || nowEdit.getTipLabel() == null) {
          x -= edit.getTipLabel().getWidth()+XEDIT_TIP_GAP;
        }
        this.setLocation(edit.getTipLabel(), x, y, flag);
        x += edit.getTipLabel().getWidth()+XEDIT_TIP_GAP;
      }
    }
    this.prepareComponent(add);
    this.setLocation(add, x, y, flag);
  }

  private void addVInternal(final XEdit now, final XEdit add, final int dx, final int dy, final boolean flag) throws Exception {
    this.addV((JComponent) now, (JComponent) add, dx, dy, flag);
  }

  public void addV(final XEdit now, final XEdit add, final int dx, final int dy) throws Exception {
    this.addVInternal(now, add, dx, dy, true);
  }

  public void addV(final XEdit now, final XEdit add, final String dx, final String dy) throws Exception {
    this.addVInternal(now, add, toInt(dx), toInt(dy), true);
  }

  public void addCom(final JComponent component, final int x, final int y, final int dx, final int dy, final boolean flag) throws Exception {
    if (component == null)
      return;
    this.prepareComponent(component);
    // Columns are counted from the left margin, while rows are counted from the bottom of the
    // content already placed, so row 0 always means the next free line; e.g. top 10, innerHeight
    // 52, row 0 gives y 66 with the ROW_GAP.
    int x2 = x * this.gridWidth + dx + this.left;
    int y2 = this.top + this.innerHeight + y * this.gridHeight + dy;
    // The first component in an empty layout sits right at the top margin without a ROW_GAP.
    if (this.innerHeight > 0)
      y2 += ROW_GAP;
    this.setLocation(component, x2, y2, flag);
  }

  public void addCom(final JComponent component, final int x, final int y, final int dx, final int dy) throws Exception {
    this.addCom(component, x, y, dx, dy, true);
  }

  public void addCom(final JComponent component, final int x, final int y, final String dx, final String dy) throws Exception {
    this.addCom(component, x, y, toInt(dx), toInt(dy), true);
  }

  public void addCom(final JComponent component, final int x, final int y) throws Exception {
    this.addCom(component, x, y, 0, 0);
  }

  /**
   * Absolute position within the container, still shifted by gapLeft and gapTop; a null component
   * is ignored.
   */
  public void addComLocation(final JComponent component, final int x, final int y, final boolean flag) throws Exception {
    if (component == null)
      return;
    this.prepareComponent(component);
    this.setLocation(component, x, y, flag);
  }

  /**
   * "V" in any letter case stacks add directly under now, and any other value places it directly
   * to the right, with only dx and dy as spacing; flag must not be null because equalsIgnoreCase
   * is called on it. A null add is ignored, but now is read unconditionally.
   */
  public void addCom(final JComponent now, final JComponent add, final int dx, final int dy, final String flag, final boolean react) throws Exception {
    if (add == null)
      return;
    this.prepareComponent(add);
    int x = 0;
    int y = 0;
    if (flag.equalsIgnoreCase("V")) {
      y = now.getHeight();
    } else {
      x = now.getWidth();
    }

    this.setLocation(add, now.getX() + x + dx, now.getY() + y + dy, react);
  }

  public void addComH(final JComponent now, final JComponent add, final int dx, final int dy, final boolean react) throws Exception {
    this.addCom(now, add, dx, dy, "H", react);
  }

  public void addComH(final JComponent now, final JComponent add, final int dx, final int dy) throws Exception {
    this.addCom(now, add, dx, dy, "H", true);
  }

  public void addComH(final JComponent now, final JComponent add, final String dx, final String dy) throws Exception {
    this.addComH(now, add, toInt(dx), toInt(dy));
  }

  public void addComV(final JComponent now, final JComponent add, final int dx, final int dy, final boolean react) throws Exception {
    this.addCom(now, add, dx, dy, "V", react);
  }

  public void addComV(final JComponent now, final JComponent add, final int dx, final int dy) throws Exception {
    this.addCom(now, add, dx, dy, "V", true);
  }

  public void addComV(final JComponent now, final JComponent add, final String dx, final String dy) throws Exception {
    this.addComV(now, add, toInt(dx), toInt(dy));
  }

  public void addComLeft(final JComponent now, final JComponent add, final int dx, final int dy) throws Exception {
    // The first call only adds and sizes add without growing the extent; it is then moved so its
    // right edge sits dx pixels left of now, on now's row.
    this.addComH(now, add, 0, 0, false);
    add.setLocation(now.getX() - add.getWidth() - dx, now.getY());
  }

  public void addComLeft(final JComponent now, final JComponent add, final String dx, final String dy) throws Exception {
    this.addComLeft(now, add, toInt(dx), toInt(dy));
  }

  /**
   * Centres the existing content in a w by h area: half of each shortfall is added to both
   * opposite margins and every component is shifted by it. For example a width of 300 in w 400
   * adds 50 to left and right; with an odd shortfall the integer division loses one pixel. dx
   * shifts only the components, not the margins.
   */
  public static XGap setLayoutSize(final XLayout layout, final int w, final int h, final int dx) throws Exception {
    final XGap gap = new XGap(0, 0);
    if (layout.getWidth() < w) {
      final int gapWidth = (w - layout.getWidth()) / 2;
      layout.left += gapWidth;
      layout.right += gapWidth;
      gap.left = gapWidth + dx;
    }
    if (layout.getHeight() < h) {
      final int gapHeight = (h - layout.getHeight()) / 2;
      layout.top += gapHeight;
      layout.bottom += gapHeight;
      gap.top = gapHeight;
    }

    // Components move only when there is a shift to apply; the returned XGap reports the shift so
    // callers can move other things by the same amount.
    if (gap.left != 0 || gap.top != 0) {
      final Component[] coms = layout.container.getComponents();
      for (int i = 0; i < coms.length; i++) {
        moveComponent(coms[i], gap);
      }
    }

    return gap;
  }

  public static XGap setLayoutSize(final XLayout layout, final int w, final int h) throws Exception {
    return setLayoutSize(layout, w, h, 0);
  }

  private static void moveComponent(final Component com, final XGap gap) {
    com.setLocation(com.getX() + gap.left, com.getY() + gap.top);
  }

  public XGap setLayoutSize(final int w, final int h, final int dx) throws Exception {
    return setLayoutSize(this, w, h, dx);
  }

  public XGap setLayoutSize(final int w, final int h) throws Exception {
    return setLayoutSize(this, w, h, 0);
  }

  /**
   * First pass measures the row: string entries are replaced in the caller's array by XGap spacers
   * parsed without character conversion, spacers add their left value, and components add their
   * width (or preferred width when still unsized) plus COMPONENT_GAP between each pair.
   */
  public void addComponents(Object[] component, final int y, final int dy, final int dx, final XLayout center) throws Exception {
    int fullWidth = 0;
    boolean first = true;
    for (int i = 0; i < component.length; i++) {
      if (component[i] instanceof String) {
        component[i] = new XGap(toInt(component[i].toString(), false));
      }
      if (component[i] instanceof XGap) {
        fullWidth += ((XGap) component[i]).left;
      } else {
        int width = ((JComponent) component[i]).getWidth();
        if (width <= 0)
          width = (int) ((JComponent) component[i]).getPreferredSize().getWidth();
        fullWidth += width + (first ? 0 : COMPONENT_GAP);
        first = false;
      }
    }

    // The row is centred in this layout's content width, or, with center given, in center's total
    // width minus this layout's margins.
    int w = 0;
    if (center == null) {
      w = this.innerWidth;
    } else {
      w = center.getWidth() - this.left - this.right;
    }
    int x2 = dx;
    // Example: two 80-pixel buttons give fullWidth 170; in a width of 400 the first starts 115
    // pixels in, plus dx.
    if (w > fullWidth)
      x2 += (w - fullWidth) / 2;
    boolean first2 = true;
    JComponent before = null;
    // The first component goes to grid column 0 on row y; each later one goes to the right of the
    // previous one, separated by COMPONENT_GAP plus any spacers that came in between.
    for (int i = 0; i < component.length; i++) {
      if (component[i] instanceof XGap) {
        x2 += ((XGap) component[i]).left;
        continue;
      }
      JComponent com = (JComponent) component[i];
      if (first2) {
        this.addCom(com, 0, y, x2, dy);
      } else {
        this.addComH(before, com, x2, 0);
      }
      first2 = false;
      x2 = COMPONENT_GAP;
      before = com;
    }
  }

  public void addComponents(final Object[] component, final int y, final int dy, final int dx) throws Exception {
    this.addComponents(component, y, dy, dx, null);
  }

  public void addComponents(final Object[] component, final int y, final int dy) throws Exception {
    this.addComponents(component, y, dy, 0);
  }

  /**
   * Returns the width set by addTipLabelWidth, or TIP_LABEL_WIDTH when none is set or that value
   * came out below 1.
   */
  public static int getTipLabelWidth(){
    if (tipLabelWidthExtra<1)
      return TIP_LABEL_WIDTH;
    return tipLabelWidthExtra;
  }
  
  /**
   * Not cumulative: each call sets the width to TIP_LABEL_WIDTH plus width, so 20 gives 72
   * whatever was set before.
   */
  public static void addTipLabelWidth(final int width){
    tipLabelWidthExtra = TIP_LABEL_WIDTH + width;
  }
  
  public static void addTipLabelWidth(String width){
    addTipLabelWidth(toInt(width));
  }

  private void prepareComponent(JComponent comp) throws Exception {
    // A component with either dimension under 2 pixels counts as unsized and takes its preferred
    // size, so the width and height used for positioning are meaningful.
    if (comp.getSize().height < 2 || comp.getSize().width < 2) {
      comp.setSize(comp.getPreferredSize());
    }
    if (XLayout.keyListener != null) {
      if (comp.isRequestFocusEnabled()) {
        boolean added = false;
        KeyListener[] lis = comp.getKeyListeners();
        // The key listener array is scanned first so that placing the same component twice does
        // not register the shared listener twice.
        for (int i = 0; i < lis.length; i++) {
          if (lis[i] == XLayout.keyListener) {
            added = true;
            break;
          }
        }
        if (!added) {
          comp.addKeyListener(XLayout.keyListener);
        }
      }
    }
    this.container.add(comp);
    // Between setDetailBegin and setDetailEnd components are recorded as the detail section and
    // hidden while it is collapsed; afterwards they are recorded as trailing components and moved
    // up by detailHeight from their current position while it is collapsed.
    if (this.detailMode == 1) {
      this.detailComponents = appendComponent(this.detailComponents, comp);
      if (!this.detailVisible)
        comp.setVisible(false);
    } else if (this.detailMode == 2) {
      this.detailEndComponents = appendComponent(this.detailEndComponents, comp);
      if (!this.detailVisible) {
        comp.setLocation(comp.getX(), comp.getY() - this.detailHeight);
      }
    }
  }

  public void setSize() throws Exception {
    // Sizes the container to margins plus content, matching what minimumLayoutSize reports.
    this.container.setSize(this.getWidth(), this.getHeight());
  }

  public void clear() throws Exception {
    // Only the components and the content extent are reset; margins, gap offsets and detail state
    // are kept.
    this.container.removeAll();
    this.innerHeight = 0;
    this.innerWidth = 0;
  }

  public static XGap getXGap(final int width) throws Exception {
    return new XGap(width);
  }

  public static Insets getInsets(final int top, final int bottom, final int left, final int right) throws Exception {
    // Reorders the arguments because Insets takes top, left, bottom, right.
    return new Insets(top, left, bottom, right);
  }

  public static GridBagLayout getGridBagLayout() throws Exception {
    return new GridBagLayout();
  }

  public static GridBagConstraints getGridBagConstraints() throws Exception {
    return new GridBagConstraints();
  }

  public static GridBagConstraints getGridBagConstraints(final int top, final int bottom, final int left, final int right) throws Exception {
    final GridBagConstraints c = getGridBagConstraints();
    c.insets = getInsets(top, bottom, left, right);
    return c;
  }

  public static void setGridBagConstraints(final GridBagConstraints c, final int gridx, final int gridy, final int gridwidth, final int gridheight) throws Exception {
    c.gridx = gridx;
    c.gridy = gridy;
    c.gridwidth = gridwidth;
    c.gridheight = gridheight;
  }

  public static GridLayout getGridLayout(final int rows, final int cols, final int hgap, final int vgap) throws Exception {
    return new GridLayout(rows, cols, hgap, vgap);
  }

  public static Dimension getDimension(final int w, final int h) throws Exception {
    return new Dimension(w, h);
  }

  public static BorderLayout getBorderLayout(final int hgap, final int vgap) throws Exception {
    return new BorderLayout(hgap, vgap);
  }

  private static int toPixels(final double charCnt) {
    return (int) (charCnt * CHAR_WIDTH);
  }

  // 8 픽셀 단위를 글자수로 바꾸어 CHAR_WIDTH 로 환산한다.
  public static int convertWidth(final int gridSize) {
    // The argument is a width in pixels at the base of 8 per character, so 100 stays 100 by
    // default and becomes 125 when CHAR_WIDTH is 10.
    return toPixels(gridSize / 8.0);
  }

  // 기준 높이 22 와의 차이만큼 CHAR_HEIGHT 에 더한다.
  public static int convertHeight(final int height) {
    // Equals the argument while CHAR_HEIGHT is 22; with CHAR_HEIGHT 26 a height of 20 becomes 24.
    return CHAR_HEIGHT + (height - CHAR_HEIGHT_RD);
  }

  public static int convertGap(final int height, final double one) {
    // Adds a correction that grows with the UI font size above 12; e.g. font size 14 and one 1.5
    // add 3 pixels.
    return height + (int) ((XLookFeel.UI_FONT_SIZE - 12) * one);
  }

  public void addLayoutComponent(final String name, final Component comp) {
  }

  /**
   * Does nothing because every component already received its absolute position when it was added.
   */
  public void layoutContainer(final Container parent) {
  }

  /**
   * The size is margins plus placed content; the catch exists only because getWidth and getHeight
   * declare Exception.
   */
  public Dimension minimumLayoutSize(final Container parent) {
    try {
      return new Dimension(this.getWidth(), this.getHeight());
    } catch (final Exception e) {
      return null;
    }
  }

  public Dimension preferredLayoutSize(final Container parent) {
    return this.minimumLayoutSize(parent);
  }

  public void removeLayoutComponent(final Component comp) {
  }

  public void setDetailBegin(final XFrame frame, Component label, final Component edit, boolean show) throws Exception {
    // Must be called before the detail components are added and followed by setDetailEnd after
    // them. The frame is kept so setDetailVisible can repack it.
    this.detailMode = 1;
    this.detailFrame = frame;
    this.detailHeight = this.innerHeight;
    this.detailVisible = show;
    // The click listeners name setDetailVisible on this layout; with no edit the arguments are
    // null, matching the toggle overload, and with an edit they match the overload taking a
    // boolean, the label and the edit.
    if (edit == null) {
      label.addMouseListener(XEvent.getMouseClicked(this, strings[2], null));
    } else {
      label.addMouseListener(XEvent.getMouseClicked(this, strings[2], new Object[] { XLet.Boolean(true), label, edit }));
      edit.addMouseListener(XEvent.getMouseClicked(this, strings[2], new Object[] { XLet.Boolean(false), label, edit }));
      // The label is what shows while the section is collapsed, and the edit is what shows while
      // it is expanded.
      label.setVisible(!show);
      edit.setVisible(show);
    }
  }

  public void setDetailBegin(final XFrame frame, final Component title, final boolean show) throws Exception {
    this.setDetailBegin(frame, title, null, show);
  }

  public void setDetailEnd(final int h) throws Exception {
    this.detailMode = 2;
    // The section height is what innerHeight grew by since setDetailBegin plus h; e.g. 100 at
    // begin, 180 now and h 4 give 84.
    this.detailHeight = this.innerHeight - this.detailHeight + h;
    // A section that starts collapsed gives its height back right away so later rows are stacked
    // directly below the content above it.
    if (!this.detailVisible) {
      this.innerHeight -= this.detailHeight;
    }
  }

  public void setDetailVisible(final boolean show, final Component label, final Component edit) throws Exception {
    // 동일값 들어올 때 리턴.
    if (show == this.detailVisible)
      return;
    // Showing reveals the detail components, moves every trailing component down by detailHeight
    // and grows innerHeight by the same amount; hiding does the reverse, so each transition is
    // applied once only.
    if (show) {
      if (this.detailComponents != null) {
        for (int i = 0; i < this.detailComponents.length; i++) {
          this.detailComponents[i].setVisible(true);
        }
      }
      if (this.detailEndComponents != null) {
        for (int i = 0; i < this.detailEndComponents.length; i++) {
          int y = this.detailEndComponents[i].getY();
          this.detailEndComponents[i].setLocation(this.detailEndComponents[i].getX(), y + this.detailHeight);
        }
      }
      this.innerHeight += this.detailHeight;
    } else {
      if (this.detailComponents != null) {
        for (int i = 0; i < this.detailComponents.length; i++) {
          this.detailComponents[i].setVisible(false);
        }
      }
      if (this.detailEndComponents != null) {
        for (int i = 0; i < this.detailEndComponents.length; i++) {
          int y = this.detailEndComponents[i].getY();
          this.detailEndComponents[i].setLocation(this.detailEndComponents[i].getX(), y - this.detailHeight);
        }
      }
      this.innerHeight -= this.detailHeight;
    }
    // When label is given, edit must be given too, since both have their visibility swapped.
    if (label != null) {
      label.setVisible(!show);
      edit.setVisible(show);
    }
    // Unless XSystem.mainDesk.isMaxFrame() is true, the frame saved by setDetailBegin is repacked
    // at its current width, so setDetailBegin must have run before this.
    if (!XSystem.mainDesk.isMaxFrame()) {
      this.detailFrame.viewPack(this.detailFrame.getWidth(), 0, true);
      this.detailFrame.setViewSize();
    }
    this.detailVisible = show;
  }

  public void setDetailVisible() throws Exception {
    this.setDetailVisible(!this.detailVisible, null, null);
  }

  public boolean isDetailVisible() throws Exception {
    return this.detailVisible;
  }

  /**
   * Grows by copying into a new array one element longer; a null array is treated as empty.
   */
  private Component[] appendComponent(Component[] array, final Component com) throws Exception {
    if (array == null)
      array = new Component[0];
    final Component[] temp = new Component[array.length + 1];
    System.arraycopy(array, 0, temp, 0, array.length);
    temp[array.length] = com;
    return temp;
  }

  /**
   * Accepts a leading minus and a unit: "c" before or after the number, in either case, multiplies
   * by CHAR_WIDTH, and a lowercase "r" multiplies by CHAR_HEIGHT; e.g. "c10" gives 80 and "-2r"
   * gives -44 by default. Plain numbers go through XLet.getInt and, with convertFlag,
   * convertWidth. Null, "" and "-" give 0, and fractions are truncated at the end.
   */
  public static int toInt(String data, final boolean convertFlag) {
    if (data == null)
      return 0;
    boolean isMinus = false;
    if (data.startsWith("-")) {
      isMinus = true;
      data = data.substring(1);
    }

    double number = 0;
    if (data.startsWith("c") || data.startsWith("C")) {
      // 문자
      number = Double.parseDouble(data.substring(1)) * CHAR_WIDTH;
    } else if (data.endsWith("c") || data.endsWith("C")) {
      number = Double.parseDouble(data.substring(0, data.length() - 1)) * CHAR_WIDTH;
    } else if (data.startsWith("r")) {
      // 줄수
      number = Double.parseDouble(data.substring(1)) * CHAR_HEIGHT;
    } else if (data.endsWith("r")) {
      number = Double.parseDouble(data.substring(0, data.length() - 1)) * CHAR_HEIGHT;
    } else {
      if (data.equals("")) {
        return 0;
      }
      number = XLet.getInt(data);
      if (convertFlag) {// 글자수 계산.
        number = convertWidth((int) number);
      }
    }

    return (int) (isMinus ? 0 - number : number);
  }

  public static int toInt(final String data) {
    return toInt(data, true);
  }

  public static void sameX(final Object offset, final XEdit edit) throws Exception {
    // Image and text area fields are moved as a whole; other fields move their edit component, and
    // the tip label and getPackLocation components follow by the same amount so the group stays
    // together.
    JComponent com = edit instanceof XEImage || edit instanceof XETextArea ? (JComponent) edit : edit.getEditComponent();
    // A component offset aligns the field's x with it, e.g. offset at 120 and field at 100 shift
    // by 20; any other offset is read by XLet.getInt as a pixel shift.
    final int x = offset instanceof JComponent ? ((JComponent) offset).getX() - com.getX() : XLet.getInt(offset);
    com.setLocation(com.getX() + x, com.getY());
    if ((com = edit.getTipLabel()) != null)
      com.setLocation(com.getX() + x, com.getY());
    JComponent[] pack = edit.getPackLocation();
    if (pack != null) {
      for (int i = 0; i < pack.length; i++) {
        if (pack[i] == null)
          continue;
        pack[i].setLocation(pack[i].getX() + x, pack[i].getY());
      }
    }
  }

  public static void sameX(final XEdit offset, final XEdit[] treeEdit) throws Exception {
    for (int i = 0; i < treeEdit.length; i++) {
      sameX(offset, treeEdit[i]);
    }
  }

  /**
   * edits is a comma-separated list whose first entry is either the name of the reference field or
   * "++" followed by a pixel shift; every following name is moved.
   */
  public static void sameX(final XEditCollection coll, final String edits) throws Exception {
    final String[] xedit = edits.split(strings[1]);
    Object offset = xedit[0].trim();
    if (((String) offset).startsWith(strings[0])) {
      offset = ((String) offset).substring(2);
    } else {
      offset = coll.getXEdit(xedit[0]);
    }
    for (int i = 1; i < xedit.length; i++) {
      sameX(offset, coll.getXEdit(xedit[i], true));
    }
  }

  public static void moveX(final XEditCollection coll, final String offset, final String edits) throws Exception {
    // Builds the "++shift,names" form for sameX; the offset goes through toInt first, so "c2"
    // shifts by 16 pixels and the integer overload below is rescaled by convertWidth.
    sameX(coll, new StringBuffer(strings[0]).append(toInt(offset)).append(",").append(edits).toString());
  }

  public static void moveX(final XEditCollection coll, final int offset, final String edits) throws Exception {
    moveX(coll, String.valueOf(offset), edits);
  }

  public static void sameY(final Object offset, final XEdit edit) throws Exception {
    JComponent com = edit instanceof XEImage || edit instanceof XETextArea ? (JComponent) edit : edit.getEditComponent();
    // Same rules as sameX, vertically: a component offset aligns the y values, anything else is
    // read by XLet.getInt as a pixel shift.
    final int y = offset instanceof JComponent ? ((JComponent) offset).getY() - com.getY() : XLet.getInt(offset);
    com.setLocation(com.getX(), com.getY() + y);
    if ((com = edit.getTipLabel()) != null)
      com.setLocation(com.getX(), com.getY() + y);
    JComponent[] pack = edit.getPackLocation();
    if (pack != null) {
      for (int i = 0; i < pack.length; i++) {
        if (pack[i] == null)
          continue;
        pack[i].setLocation(pack[i].getX(), pack[i].getY() + y);
      }
    }
  }

  public static void sameY(final XEdit offset, final XEdit[] treeEdit) throws Exception {
    for (int i = 0; i < treeEdit.length; i++) {
      sameY(offset, treeEdit[i]);
    }
  }

  /**
   * edits is a comma-separated list whose first entry is a reference field name or "++" followed
   * by a pixel shift; each following name is moved.
   */
  public static void sameY(final XEditCollection coll, final String edits) throws Exception {
    final String[] xedit = edits.split(strings[1]);
    Object offset = xedit[0].trim();
    if (((String) offset).startsWith(strings[0])) {
      offset = ((String) offset).substring(2);
    } else {
      offset = coll.getXEdit(xedit[0]);
    }
    for (int i = 1; i < xedit.length; i++) {
      sameY(offset, coll.getXEdit(xedit[i], true));
    }
  }

  public static void moveY(final XEditCollection coll, final String offset, final String edits) throws Exception {
    // The offset string is converted by toInt, so "1r" moves the fields down one row.
    sameY(coll, new StringBuffer(strings[0]).append(toInt(offset)).append(",").append(edits).toString());
  }

  public static void moveY(final XEditCollection coll, final int offset, final String edits) throws Exception {
    moveY(coll, String.valueOf(offset), edits);
  }

  /**
   * Names that the collection does not resolve are skipped; nothing happens when none of them
   * resolve to a component.
   */
  public static void adjustSize(final XEditCollection coll, final int w, final int h, final String edits) throws Exception {
    final String[] strEdit = edits.split(strings[1]);
    JComponent[] component = null;
    for (int i = 0; i < strEdit.length; i++) {
      XEdit temp = null;
      if ((temp = coll.getXEdit(strEdit[i])) == null)
        continue;
      if (temp instanceof JComponent) {
        component = XEText.addComponentArray(component, (JComponent) temp);
      }
    }
    if (component != null)
      adjustSize(w, h, component);
  }

  public static void adjustSize(final int w, final int h, final JComponent[] component) throws Exception {
    for (int i = 0; i < component.length; i++) {
      if (component[i] == null)
        continue;
      // Sizes change by w and h in pixels, which may be negative to shrink.
      component[i].setSize(component[i].getWidth() + w, component[i].getHeight() + h);

      if (w == 0)
        continue;

      JButton button = null;
      // When the width changes, a text field's tool button is moved right by w so it stays at the
      // field's right edge.
      if (component[i] instanceof XEText && (button = ((XEText) component[i]).getToolButton()) != null) {
        adjustLocation(button, w, 0);
      }
    }
  }

  /**
   * Shifts every component in the container; margins and the content extent are not changed.
   */
  public void adjustLocation(final int x, final int y) throws Exception {
    final int comCount = this.container.getComponentCount();
    Component temp = null;
    for (int i = 0; i < comCount; i++) {
      temp = this.container.getComponent(i);
      temp.setLocation(temp.getX() + x, temp.getY() + y);
    }
  }

  public static void adjustLocation(final Component com, final int x, final int y) throws Exception {
    com.setLocation(com.getX() + x, com.getY() + y);
  }

  private static double columnWidth = -1;

  /**
   * The preferred width of a label showing "m" is measured once and cached for all callers.
   */
  public static double getColumnWidth() {
    if (columnWidth < 0) {
      columnWidth = new JLabel("m").getPreferredSize().getWidth();
    }

    return columnWidth;
  }

  public static int getCharToColumn(final int charCount) {
    // Converts a character count into a count of "m" widths, truncated; e.g. 10 characters at 8
    // pixels with a 10-pixel column give 8.
    return (int) (charCount * CHAR_WIDTH / getColumnWidth());
  }

  private static String[] strings = null;
  static {
    // Entry 0 is the prefix marking a literal shift in sameX and sameY, entry 1 their list
    // separator, and entry 2 the method name given to the detail click listeners.
    strings = new String[] { "++", ",", "setDetailVisible" };
  }

  // 암호화된 문자열을 XOR 로 복원한다.
  private static String decode(final String data) {
    final char[] chars = data.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
