/*
 * Checks that XLayout places each component at a pixel or character offset right of, or below,
 * another component, and that the inner size and the panel's preferred size follow the placed
 * components. It also checks that a detail section starts hidden and, when its open label is
 * clicked, pushes later rows down. The last test checks that XTableTool turns an XRowSet into
 * column and data models. A style string sets each column's width, alignment and colours, and a
 * field list picks the columns.
 */
package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.edit.XEText;
import com.pelviren.java.XDesktopPane;
import com.pelviren.java.XFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XRowSet;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.sql.Types;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Issue 9 job 6 / issue 10 job 3: XLayout placement and XTableTool.
 */
@Timeout(30)
public class XLayoutTest {

  /**
   * Gives each label a fixed size through XLayout, so the expected coordinates can be worked out
   * from these widths and heights alone.
   */
  private static JLabel label(int w, int h) throws Exception {
    JLabel l = new JLabel("x");
    XLayout.setSize(l, w, h);
    return l;
  }

  @Test
  void placesRightOrBelowAndReadsStringSizes() throws Exception {
    JPanel panel = new JPanel();
    XLayout lay = new XLayout(panel, 100);
    // With every initial value at zero, a component placed at (0,0) lands at the panel's corner
    // and the expected positions are plain sums.
    lay.setInit(0, 0, 0, 0);
    JLabel a = label(50, 20), right = label(30, 20), below = label(30, 20), text = label(10, 10);
    lay.addCom(a, 0, 0);
    // The new label goes right of a: a's x 0 plus its width 50 plus the gap 5 gives 55, on a's row
    // y 0.
    lay.addComH(a, right, 5, 0);
    // The new label goes below a: a's height 20 plus the gap 4 gives y 24, at a's x 0.
    lay.addComV(a, below, 0, 4);
    assertEquals(55, right.getX());
    assertEquals(0, right.getY());
    assertEquals(0, below.getX());
    assertEquals(24, below.getY());
    lay.addComH(right, text, "c2", "-r1");      // 2 characters right, one row up
    // The reference label spans x 55 to 85, so two character widths are added after 85. "-r1"
    // moves one row up from its y of 0.
    assertEquals(85 + 2 * XLayout.CHAR_WIDTH, text.getX());
    assertEquals(-XLayout.CHAR_HEIGHT, text.getY());
    // Per these cases, a "C" or "c" suffix counts character widths and an "r" suffix counts rows,
    // a bare number is pixels, and an empty string gives 0.
    assertEquals(3 * XLayout.CHAR_WIDTH, XLayout.toInt("3C"));
    assertEquals(2 * XLayout.CHAR_HEIGHT, XLayout.toInt("2r"));
    assertEquals(-16, XLayout.toInt("-16"));
    assertEquals(0, XLayout.toInt(""));
    assertEquals(111, lay.innerWidth);
    // The expected 44 is the lowest bottom edge, the lower label's y 24 plus its height 20.
    assertEquals(44, lay.innerHeight);
    // The panel's preferred width is expected to match innerWidth, so a container sizes itself to
    // the laid-out content.
    assertEquals(111, panel.getPreferredSize().width);
  }

  @Test
  void editWithTipGoesBelowAPlainComponentAndCharsGiveColumns() throws Exception {
    XLayout lay = new XLayout(new JPanel(), 100);
    JLabel a = label(50, 20);
    lay.addCom(a, 2, 0);
    XEText edit = new XEText("Name", 10);
    // The edit box goes under a at a's x, and its tip label sits to the left, ending XEDIT_TIP_GAP
    // pixels before a's left edge.
    lay.addV(a, edit, 0, 0, true);
    assertEquals(a.getX(), edit.getX());                  // the edit under the component, its tip to the left
    assertEquals(a.getX() - XLayout.XEDIT_TIP_GAP, edit.getTipLabel().getX() + edit.getTipLabel().getWidth());
    // Only a loose range is asserted for the number of columns that 10 characters become.
    int columns = XLayout.getCharToColumn(10);
    assertTrue(columns > 0 && columns <= 20, "" + columns);
  }

  @Test
  void detailSectionShowsAndHidesOnClick() throws Exception {
    // The frame is added to a new XSystem.mainDesk before XLayout is built on it.
    XSystem.mainDesk = new XDesktopPane();
    XFrame frame = new XFrame("detail");
    XSystem.mainDesk.add(frame);
    XLayout lay = new XLayout(frame, 100);
    lay.setInit(0, 0, 0, 0);
    JLabel open = label(40, 20), close = label(40, 20), head = label(40, 20);
    JLabel detail = label(40, 20), end = label(40, 20);
    lay.addCom(head, 0, 0);
    // The false argument starts the section hidden. Components added before setDetailEnd belong to
    // the section.
    lay.setDetailBegin(frame, open, close, false);
    lay.addComV(head, detail, 0, 0);
    lay.setDetailEnd(0);
    lay.addCom(end, 0, 0);                        // the next row, under the hidden section
    assertFalse(detail.isVisible());
    // The hidden detail takes no room, so the last row sits right under head at 20 plus the gap 4,
    // and innerHeight is 24 plus 20, or 44.
    assertEquals(24, end.getY());
    assertEquals(44, lay.innerHeight);
    // The click is sent on the event thread and waited for, so the assertions below see the layout
    // after the toggle.
    SwingUtilities.invokeAndWait(() -> open.dispatchEvent(
        new MouseEvent(open, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    assertTrue(lay.isDetailVisible());
    assertTrue(detail.isVisible());
    assertTrue(close.isVisible());
    assertFalse(open.isVisible());
    // When shown, the detail label's height of 20 pushes the last row from 24 to 44 and
    // innerHeight from 44 to 64. The open label is hidden and the close label shown.
    assertEquals(44, end.getY());
    assertEquals(64, lay.innerHeight);
  }

  @Test
  void tableToolShowsRowSetWithColumnStyles() throws Exception {
    XRowSet rs = new XRowSet(new XField[] { new XField("name", Types.VARCHAR, 20),
        new XField("qty", Types.INTEGER, 0), new XField("memo", Types.VARCHAR, 20) });
    rs.insertRow(new Object[] { "apple", Integer.valueOf(1200), "m" });
    rs.insertRow(new Object[] { "pear", Integer.valueOf(3), "n" });
    // The style gives qty a width of 80, centred alignment, red text and a green background. The
    // field list "name,qty" leaves memo out of both models.
    TableColumnModel cols = XTableTool.getListColumn(rs, "{qty=80,c,#ff0000,#00ff00}", "name,qty");
    TableModel data = XTableTool.getListData(rs, "name,qty");
    assertEquals(2, cols.getColumnCount());
    assertEquals(2, data.getColumnCount());
    assertEquals(2, data.getRowCount());
    assertEquals("apple", data.getValueAt(0, 0));
    // Cells of the data model are read-only.
    assertFalse(data.isCellEditable(0, 0));
    DefaultTableCellRenderer qty = (DefaultTableCellRenderer) cols.getColumn(1).getCellRenderer();
    assertEquals(SwingConstants.CENTER, qty.getHorizontalAlignment());
    assertEquals(Color.RED, qty.getForeground());
    assertEquals(Color.GREEN, qty.getBackground());
    assertEquals(80, cols.getColumn(1).getPreferredWidth());
    // A column without its own style (name) falls back to left alignment.
    assertEquals(SwingConstants.LEFT,
        ((DefaultTableCellRenderer) cols.getColumn(0).getCellRenderer()).getHorizontalAlignment());
    // Per these calls, without a field list every column is shown, and a field list naming only
    // unknown columns gives zero columns.
    assertEquals(3, XTableTool.getListColumn(rs).getColumnCount());
    assertEquals(0, XTableTool.getListData(rs, "nosuch").getColumnCount());
    // The field list is read from the style braces in the order they appear, so qty comes before
    // name.
    assertEquals("qty,name", XTableTool.getFieldListFromStyle("{qty=80}{name=40}"));
    JTable table = new JTable(data, cols);
    assertEquals("pear", table.getValueAt(1, 0));

    // a binary column is shown as an image only when its name carries the image mark
    XRowSet bin = new XRowSet(new XField[] { new XField("PHOTO_IMG", Types.LONGVARBINARY, 0),
        new XField("NOTE", Types.LONGVARBINARY, 0) });
    // Both columns hold the same array, so assertSame can show that the column without the image
    // mark passes the bytes through untouched.
    byte[] bytes = { 1, 2 };
    bin.insertRow(new Object[] { bytes, bytes });
    TableModel binData = XTableTool.getListData(bin, "PHOTO_IMG,NOTE");
    // PHOTO_IMG carries the image mark in its name, so its bytes come back as an ImageIcon. NOTE,
    // of the same type, comes back as the raw array.
    assertTrue(binData.getValueAt(0, 0) instanceof javax.swing.ImageIcon);
    assertSame(bytes, binData.getValueAt(0, 1));
  }
}
