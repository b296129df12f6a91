package com.pelviren.client;

import com.pelviren.client.link.XClient;
import com.pelviren.work.XConfig;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The licensed, logged-in client state that the tests set themselves (the product has no licence key).
 */
public final class XTestSession {

  private XTestSession() {
  }

  /** A logged-in user of project XTEST1 with business codes cusSys and the given permissions. */
  public static void login(String cusSys, HashMap ctrlMap) throws Exception {
    // An existing config is kept, so one loaded by an earlier test is not replaced.
    if (get("config") == null)
      set("config", new XConfig());
    set("projectId", "XTEST1");
    set("xEditionState", (byte) -1);
    set("userId", "XTE-0001-tester");
    set("userName", "Tester");
    set("cusTitle", "Test Company");
    set("cusSys", cusSys);
    set("workStk", "");
    XSystem.workMode = 0;
    XSystem.serverSiteId = "";
    XSystem.userInfo = new HashMap();
    XSystem.ctrlMap = ctrlMap;
    XSystem.setProjectHelpId("");
    // The "jvm" link sends requests to the server in this process, with no socket.
    XClient.createSelf("jvm://localhost");
  }

  /**
   * The fields are private and static in XSystem, hence reflection and the null target.
   */
  public static void set(String name, Object value) throws Exception {
    Field f = XSystem.class.getDeclaredField(name);
    f.setAccessible(true);
    f.set(null, value);
  }

  static Object get(String name) throws Exception {
    Field f = XSystem.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(null);
  }

  /**
   * Runs action on the event thread, waits for the modal message box it opens, closes it and returns its text
   * (null if none opened within 5 s).
   */
  public static String messageOf(Runnable action) throws Exception {
    SwingUtilities.invokeLater(action);
    // Polls 100 times at 50 ms, which is the 5 s limit.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing()) {
          String text = findText(w);
          // Disposed on the event thread. This ends the modal loop so the action can return.
          SwingUtilities.invokeAndWait(w::dispose);
          return text;
        }
      }
    }
    return null;
  }

  /**
   * Searches depth-first and returns the first JTextArea found. Null means the window holds none.
   */
  private static String findText(java.awt.Container c) {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof JTextArea)
        return ((JTextArea) child).getText();
      if (child instanceof java.awt.Container) {
        String s = findText((java.awt.Container) child);
        if (s != null)
          return s;
      }
    }
    return null;
  }
}
