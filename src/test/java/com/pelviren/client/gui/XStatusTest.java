/*
 * Checks the three status bars: XStatusMain, built from a logged-in test session, and XStatusEdit
 * and XStatusView, which show the values they are given. The main-bar test logs in, builds a
 * one-item menu and installs an anonymous main frame that records doWorkItem ids, then sets
 * XSystem.rsMenu and mainFrame before creating the bar. The bar reads session values when built,
 * so later cases build new bars after changing userInfo or sysLevel. Clicks are synthetic
 * MOUSE_CLICKED events, some sent on the event thread, and message text is captured through
 * XTestSession.messageOf.
 */
package com.pelviren.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.XTestSession;
import com.pelviren.client.menu.XMenuControl;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Issue 9, jobs 4-5: the main, edit and view status bars (the test logs in itself).
 */
@Timeout(60)
public class XStatusTest {

  /**
   * Dispatches a one-click MOUSE_CLICKED at (1,1) through dispatchEvent, so the component's mouse
   * listeners run on the calling thread.
   */
  private static void click(Component c) {
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
  }

  @Test
  void mainStatusBarShowsSessionAndAnswersClicks() throws Exception {
    HashMap ctrl = new HashMap();
    // Logs in with business code * and ctrl as the permission map; ctrl is changed later to grant
    // items.
    XTestSession.login("*", ctrl);
    XRowSet rs = XMenuControl.createRsMenu();
    XMenuControl.add0(rs, "F", "=File", "file", null);
    XMenuControl.add2(rs, 1, "O", "=Open", "open", 0, null);
    final String[] opened = { null };
    // Records the id passed to doWorkItem instead of opening work.
    XMainFrame main = new XMainFrame() {
      public void doWorkItem(String id) {
        opened[0] = id;
      }
    };
    XSystem.rsMenu = rs;
    XSystem.mainFrame = main;
    // Grants the only item so the built menu has something to show.
    ctrl.put("open", "");
    XMenuControl.makeMenuBar(main, rs, ctrl);
    XStatusMain bar = new XStatusMain();

    assertEquals("Tester", bar.getLabel("user").getText());
    assertEquals("Test Company", bar.getLabel("cust").getText());
    assertEquals("RUN", bar.getLabel("mode").getText());
    assertEquals("JVM", bar.getLabel("link").getText());
    assertEquals("XTEST1", bar.getLabel("prj").getText());
    assertEquals("User", bar.getLabel("ucls").getText());
    assertTrue(bar.getLabel("os").getText().startsWith(XLet.OS_NAME + " "));
    BorderLayout layout = (BorderLayout) bar.getLayout();
    // The message label must fill CENTER, and the session labels sit in the WEST panel, laid out
    // left to right.
    assertSame(bar.lblMsg, layout.getLayoutComponent(BorderLayout.CENTER));
    Component[] shown = ((java.awt.Container) layout.getLayoutComponent(BorderLayout.WEST)).getComponents();
    assertSame(bar.user, shown[0]);
    assertSame(bar.cust, shown[1]);
    assertTrue(shown[2].getX() > shown[1].getX());     // placed left to right
    bar.setMsg("ready");
    // setMsg is expected to put a space before the message.
    assertEquals(" ready", bar.lblMsg.getText());

    String info = XTestSession.messageOf(() -> click(bar.user));
    assertTrue(info.contains("Project : XTEST1") && info.contains("Login ID : tester"), info);
    // These entries are added after the first bar exists; a new bar is built to pick them up, and
    // userAdmin 1 turns the class label into Administrator.
    XSystem.userInfo.put("userAdmin", Integer.valueOf(1)); // as the server's login reply carries it
    XSystem.userInfo.put("serverName", "srv1");
    XSystem.userInfo.put("serverVersion", "2.0");
    XSystem.userInfo.put("workVersion", "1.0");
    XStatusMain admin = new XStatusMain();
    assertEquals("Administrator", admin.getLabel("ucls").getText());
    info = XTestSession.messageOf(() -> click(admin.user));
    assertTrue(info.contains("\nServer : srv1\n") && info.contains("\nVersions : server 2.0, server 1.0 / client 1.0,"), info);
    // Clicking the OS label is expected to show memory figures in KB.
    String memory = XTestSession.messageOf(() -> click(bar.osName));
    assertTrue(memory.startsWith("Memory (KB)") && memory.contains("Used"), memory);
    // With sysLevel 1, the WEST panel must end with the project id; the level is reset in finally.
    XSystem.sysLevel = 1;
    try {
      XStatusMain level = new XStatusMain();
      Component[] items = ((java.awt.Container) ((BorderLayout) level.getLayout()).getLayoutComponent(BorderLayout.WEST)).getComponents();
      assertSame(level.user, items[0]);
      assertSame(level.prjId, items[items.length - 1]);
    } finally {
      XSystem.sysLevel = 0;
    }

    // Clicking the customer label toggles the menu tree in the main frame's WEST; the tree must
    // show one row and hide on the second click.
    SwingUtilities.invokeAndWait(() -> click(bar.cust));          // the menu tree view
    JScrollPane tree = (JScrollPane) ((BorderLayout) main.getContentPane().getLayout())
        .getLayoutComponent(BorderLayout.WEST);
    assertTrue(tree.isVisible());
    assertEquals(1, ((javax.swing.JTree) tree.getViewport().getView()).getRowCount());
    SwingUtilities.invokeAndWait(() -> click(bar.cust));
    assertFalse(tree.isVisible());

    // The work-group label may open XWorkStk only once ctrl grants it; before that, doWorkItem is
    // not called.
    SwingUtilities.invokeAndWait(() -> click(bar.stkName));       // work group: no permission
    assertNull(opened[0]);
    ctrl.put("XWorkStk", "");
    SwingUtilities.invokeAndWait(() -> click(bar.stkName));
    assertEquals("XWorkStk", opened[0]);
    SwingUtilities.invokeAndWait(main::dispose);
  }

  @Test
  void editAndViewStatusBarsShowWhatTheyAreGiven() throws Exception {
    XTestSession.login("*", new HashMap());
    XStatusEdit edit = new XStatusEdit();
    edit.setWorkName("Sales");
    edit.setInfo(3, 10);
    // setCloseList(1) must show Closed in the warning colour, while setVoid(0) leaves Void in the
    // normal colour.
    edit.setCloseList(1);
    edit.setVoid(0);
    // The 14-digit time string is given as is, and XDate.formatDate builds the expected text.
    edit.setClsTime("20240105123000");
    edit.setAcPerem("ABCDE");
    assertEquals("Sales", edit.getLabel("work").getText());
    assertEquals(SwingConstants.LEFT, edit.getLabel("work").getHorizontalAlignment());
    assertEquals("Row 3 / 10", edit.getLabel("info").getText());
    assertEquals("Closed", edit.getLabel("Closed").getText());
    assertEquals(XStatusEdit.WARNING_COLOR, edit.getLabel("Closed").getForeground());
    assertEquals(XStatusEdit.FORE_COLOR, edit.getLabel("Void").getForeground());
    assertEquals(XDate.formatDate("20240105123000"), edit.getLabel("clstime").getText());
    assertEquals("ABCDE", edit.getLabel("acperm").getText());
    assertEquals(Cursor.HAND_CURSOR, edit.getLabel("acperm").getCursor().getType());
    // A null time must show the not-closed text and keep the tooltip.
    edit.setClsTime(null);
    assertEquals("Not closed", edit.getLabel("clstime").getText());
    assertEquals("Closing time", edit.getLabel("clstime").getToolTipText());
    // Columns are replaced by the captions from the Caption(COLUMN) list, with operators shown in
    // parentheses; the tooltip keeps the raw filter without its outer parentheses.
    edit.setFilter("((NAME LIKE '%ap%') AND (QTY >= '3'))", "Name(NAME),Quantity(QTY)");
    XLabel msg = edit.getLabel("msg");
    assertEquals(" Name (LIKE) ap AND Quantity (>=) 3", msg.getText());
    assertEquals("Filter : (NAME LIKE '%ap%') AND (QTY >= '3')", msg.getToolTipText());
    assertSame(msg, ((BorderLayout) edit.getLayout()).getLayoutComponent(BorderLayout.CENTER));

    // In the layout string, each {name=width} adds a label, r aligns it right and {hide=c} leaves
    // c out; this bar has no default work label.
    XStatusEdit own = new XStatusEdit("{a=40}{b=40,r}{c=24}{hide=c}", null);
    assertNotNull(own.getLabel("a"));
    assertNull(own.getLabel("c"));
    assertNull(own.getLabel("work"));
    assertEquals(SwingConstants.RIGHT, own.getLabel("b").getHorizontalAlignment());
    assertEquals(40, own.getLabel("b").getWidth());

    XStatusView view = new XStatusView();
    // The view bar shows the selection count and the row total; the first setInfo argument does
    // not appear in the asserted text.
    view.setSelectCount(5);
    view.setInfo(1, 42);
    assertEquals("Selected 5", view.getLabel("select").getText());
    assertEquals("Rows 42", view.getLabel("info").getText());
    assertEquals("Selected rows", view.getLabel("select").getToolTipText());
  }
}
