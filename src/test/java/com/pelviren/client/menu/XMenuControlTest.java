/*
 * Tests menu data kept in an XRowSet, the menu bar built from it under a login's permissions and
 * business code, and opening a work window from a menu item. menu() builds the same nine-row menu
 * for every test. barFrame logs in, creates an XMainFrame with a fixed help menu id and builds its
 * bar. It keeps the frame in a field so the AfterEach method disposes of it on the event thread.
 * Permission maps come from permit, which keys each given id to an empty string.
 */
package com.pelviren.client.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.XTestSession;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.client.system.XSystemData;
import com.pelviren.java.XFrame;
import com.pelviren.work.XRowSet;
import com.pelviren.work.err.XWorkException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Issue 9, jobs 1-3: menu data, the menu bar and opening a work window (the test logs in itself).
 */
@Timeout(30)
public class XMenuControlTest {

  /** A work window that a menu opens. */
  public static class WorkFrame extends XFrame {
    public WorkFrame() {
      super("work");
      setSize(200, 100);
    }
  }

  /**
   * The binary name, with $ for the nested class, serves as both the menu id and the permission
   * key.
   */
  static final String WORK = "com.pelviren.client.menu.XMenuControlTest$WorkFrame";

  /**
   * Set by barFrame or the work test, and disposed of after each test.
   */
  private XMainFrame frame;

  @AfterEach
  void close() throws Exception {
    if (frame != null)
      SwingUtilities.invokeAndWait(frame::dispose);
  }

  /** File(open [Ctrl+O], line, save, B-only), Edit(cut), Help(help). */
  static XRowSet menu() throws Exception {
    XRowSet rs = XMenuControl.createRsMenu();
    XMenuControl.add0(rs, "F", "=File", "file", null);
    // The @ mark is expected to be stripped from the id and kept as the prefix flag.
    XMenuControl.add2(rs, 1, "O", "=Open", "@" + WORK, 0, null);
    // Gives the O item a Ctrl accelerator.
    XMenuControl.addKey(rs, "O", XMenuControl.KEY_CTRL);
    XMenuControl.addLine(rs, 1);
    XMenuControl.add2(rs, 1, "S", "=Save", "save", 0, null);
    // The B item uses the longer add2 form; the bar test shows it only when the login code
    // includes B.
    XMenuControl.add2(rs, 1, "B", null, "=Bonly", "bonly", 0, null);
    XMenuControl.add0(rs, "E", "=Edit", "edit", null);
    XMenuControl.add2(rs, 1, "C", "=Cut", "cut", 0, null);
    XMenuControl.add0(rs, "H", "=Help", "helpmenu", null);
    XMenuControl.add2(rs, 1, "H", "=Help", "help", 0, null);
    return rs;
  }

  static HashMap permit(String... ids) {
    HashMap map = new HashMap();
    for (String id : ids)
      map.put(id, "");
    return map;
  }

  @Test
  void menuDataIsBuiltAndMerged() throws Exception {
    XRowSet rs = menu();
    // Nine rows: three menus, five items and one line.
    assertEquals(9, rs.getRowCount());
    // Row 1 is Open; the = mark is removed from its caption.
    rs.setRowIndex(1);
    assertEquals(WORK, rs.getString("id"));       // the absolute-class mark is taken off the id ...
    assertEquals(Boolean.TRUE, rs.getObject("prefix")); // ... and kept as a flag
    assertEquals("Open", rs.getString("name"));
    assertEquals("*", rs.getString("sys"));        // default business code
    assertEquals('O', rs.getByte("mnemonic"));
    assertEquals('O', rs.getByte("accel"));
    assertEquals(XMenuControl.KEY_CTRL, rs.getByte("mask"));
    // setWork and addBar are expected to act on the current row, 1.
    XMenuControl.setWork(rs, XMenuControl.XFRAME);
    XMenuControl.addBar(rs, 120);
    assertEquals(1, rs.getByte("work"));
    assertEquals(120, rs.getInt("barwidth"));
    rs.setRowIndex(2);
    // Row 2 is the line, stored under the ADD_LINE name.
    assertEquals(XMenuControl.ADD_LINE, rs.getString("name"));
    rs.setRowIndex(0);
    // A top menu row has node 1 and level 0.
    assertEquals(1, rs.getByte("node"));
    assertEquals(0, rs.getByte("level"));

    // setExtendId finds the row by id. With an array, unknown ids make it throw with a message
    // ending in each missing id followed by a comma.
    XMenuControl.setExtendId(rs, "save", "SAVE2");
    assertTrue(rs.isFindRow("extendid", "SAVE2"));
    Exception e = assertThrows(Exception.class,
        () -> XMenuControl.setExtendId(rs, new String[] { "cut", "nope" }, "X"));
    assertTrue(e.getMessage().endsWith("nope,"), e.getMessage());

    XRowSet sub = XMenuControl.createRsMenu();
    XMenuControl.add2(sub, 1, "P", "=Print", "print", 0, null);
    // With true, the sub rows go right after save, row 3, so print lands at row 4; without a
    // target they are appended, making 11 rows with the second print at index 10.
    XSystemData.insertMenuData(rs, sub, "save", true);
    assertEquals(4, rs.findRow("id", "print"));       // just under "save"
    XSystemData.insertMenuData(rs, sub, null);                 // at the end
    assertEquals(11, rs.getRowCount());
    rs.setRowIndex(10);
    assertEquals("print", rs.getString("id"));
    // An unknown target id throws with that id at the end of the message.
    e = assertThrows(Exception.class, () -> XSystemData.insertMenuData(rs, sub, "zzz"));
    assertTrue(e.getMessage().endsWith("zzz"));
  }

  private XMainFrame barFrame(String cusSys, HashMap ctrl) throws Exception {
    XTestSession.login(cusSys, ctrl);
    frame = new XMainFrame() {
      public Object getHelpMenuId() {
        return "help";
      }
    };
    XMenuControl.makeMenuBar(frame, menu(), ctrl);
    return frame;
  }

  @Test
  void menuBarShowsPermittedDisablesMarkedHidesOthers() throws Exception {
    // Code *A with Open, Bonly and Help granted: Edit is dropped, Save is left out for lack of
    // permission and Bonly for lack of code B.
    JFrame f = barFrame("*A", permit(WORK, "bonly", "help"));
    JMenu file = f.getJMenuBar().getMenu(0);
    assertEquals(2, f.getJMenuBar().getMenuCount());       // Edit has no permitted item
    assertEquals('F', file.getMnemonic());
    JMenuItem open = XMenuControl.getMenuItem(f, "file/" + WORK);
    assertTrue(open.isEnabled());
    assertEquals('O', open.getMnemonic());
    assertEquals("File", file.getText());                  // the caption is the name alone
    assertEquals("Open", open.getText());
    assertNull(XMenuControl.getMenuItem(f, "file/nope"));  // not the parent menu
    assertEquals(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK, false), open.getAccelerator());
    assertNotNull(open.getIcon());
    assertEquals(1, file.getItemCount());                  // save: no permission, bonly: other business code
    // Help stays disabled while no project help id is set.
    assertFalse(XMenuControl.getMenuItem(f, "helpmenu/help").isEnabled()); // no online help id

    // With #disabled in the permissions, items lacking permission are expected to show disabled
    // instead of being left out, so Edit appears and the bar has three menus.
    f = barFrame("*AB", permit(WORK, "bonly", "help", "#disabled"));
    // Setting the help id before rebuilding must enable Help.
    XSystem.setProjectHelpId("index");
    XMenuControl.makeMenuBar(f, menu(), XSystem.ctrlMap);
    file = f.getJMenuBar().getMenu(0);
    assertEquals(3, f.getJMenuBar().getMenuCount());
    assertFalse(XMenuControl.getMenuItem(f, "file/save").isEnabled());   // shown disabled
    assertTrue(XMenuControl.getMenuItem(f, "file/bonly").isEnabled());
    assertTrue(file.getMenuComponent(1) instanceof JSeparator);          // the line after "open"
    assertFalse(XMenuControl.getMenuItem(f, "edit/cut").isEnabled());
    assertTrue(XMenuControl.getMenuItem(f, "helpmenu/help").isEnabled());
  }

  @Test
  void menuOpensPermittedWorkWindowAndRefusesOthers() throws Exception {
    XTestSession.login("*", permit(WORK));
    frame = new XMainFrame();
    // rsMenu must be set before doStart, which builds the main frame and must register it as
    // XSystem.mainFrame.
    XSystem.rsMenu = menu();
    SwingUtilities.invokeAndWait(() -> {
      try {
        frame.doStart();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertSame(frame, XSystem.mainFrame);
    SwingUtilities.invokeAndWait(() -> {
      try {
        // Clicking Open must create exactly one internal frame on the main desktop, whose nameId
        // is the class name and whose param client property is a HashMap.
        XMenuControl.getMenuItem(frame, "file/" + WORK).doClick();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertEquals(1, XSystem.mainDesk.getAllFrames().length);
    XFrame work = (XFrame) XSystem.mainDesk.getSelectedFrame();
    assertEquals(WORK, work.nameId);
    assertTrue(work.getClientProperty("param") instanceof HashMap);

    // Save has no permission, so doWorkItem throws with its caption in the message. Choosing the
    // item through actionPerformed, found by its id client property, must show the same text as a
    // message.
    XWorkException e = assertThrows(XWorkException.class, () -> frame.doWorkItem("save"));
    assertTrue(e.getMessage().contains("Save"), e.getMessage());
    JMenuItem save = new JMenuItem("Save");                 // chosen without permission: its message
    save.putClientProperty("id", "save");
    assertEquals(e.getMessage(), XTestSession.messageOf(() -> frame.actionPerformed(new ActionEvent(save, 0, ""))));
    // The refused item must not have opened a second frame.
    assertEquals(1, XSystem.mainDesk.getAllFrames().length);
  }
}
