/*
 * Drives the real login window on a live display: each test licenses a project id, opens the frame
 * through LoginFrameBase.doWork, then presses its keys, fills its fields or calls its action
 * methods, and reads the shown messages through XTestSession.messageOf. All tests share one home
 * directory started once for the class, and close disposes every window after each test so the
 * next test opens a fresh frame. Tests that must see the program end, or that need a separate
 * server, start child JVMs on the same class path; one of those children runs this class's own
 * main method.
 */
package com.pelviren.client.system;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XMessagePane;
import com.pelviren.client.XSystem;
import com.pelviren.client.XSystemTest;
import com.pelviren.client.XTestSession;
import com.pelviren.client.link.XClient;
import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.server.server.XServerRMI;
import com.pelviren.work.XConfig;
import com.pelviren.work.XLang;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login window (issue 8), under a display (Xvfb: DISPLAY set by the test runner). The licensed state (the
 * project id of an edition) is set by the tests themselves.
 */
@Timeout(60)
class LoginTest {
  /**
   * Created once for the class and handed to XSystemTest.start, and again to each child JVM as its
   * first argument, so every run uses the same home directory.
   */
  @TempDir
  static Path home;

  /**
   * Runs once before any test, so the system state it sets up carries over from one test to the
   * next.
   */
  @BeforeAll
  static void setUp() throws Exception {
    XSystemTest.start(home);
  }

  @AfterEach
  void close() throws Exception {
    // Disposal runs on the event thread, and invokeAndWait blocks until it is done, so no frame or
    // box from one test is still showing when the next test starts.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Sets the licence before the frame is built, so the frame matches that project's edition: under
   * S1234567 the company field is hidden, and under X12345 it is shown.
   */
  static XLoginFrame open(String projectId) throws Exception {
    XSystemTest.licence(projectId);
    XLoginFrame f = new XLoginFrame();
    LoginFrameBase.doWork(new XMainFrame(), f);
    return f;
  }

  static void reportCheck(int on) throws Exception {
    Field f = XSystem.class.getDeclaredField("config");
    f.setAccessible(true);
    ((XConfig) f.get(null)).put("login.reportCheck", String.valueOf(on));
  }

  /**
   * passwordField takes the ID and confirmPasswordField the password, as in the first test, where
   * passwordField is the field labelled ID. The returned text is the message that doLogin shows,
   * and a checked exception is rewrapped so the lambda can throw it.
   */
  static String login(LoginFrameBase f, String id, String pw) throws Exception {
    f.passwordField.setText(id);
    f.confirmPasswordField.setText(pw);
    return XTestSession.messageOf(() -> {
      try {
        f.doLogin();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * Scans every showing window up to 100 times with 50 ms between passes, about 5 seconds in all,
   * because a dialog opened through invokeLater appears only once the event thread reaches it. The
   * sleep sits in the loop's update part, so it runs only after a pass finds nothing.
   */
  static Dialog dialog() throws Exception {
    for (int i = 0; i < 100; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing())
          return (Dialog) w;
    return null;
  }

  /**
   * A depth-first search that returns the first matching descendant or null. A non-null text is
   * compared with the trimmed label of a JButton, so text is given only together with
   * JButton.class, as in the language test.
   */
  static <T> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText().trim())))
        return type.cast(child);
      if (child instanceof Container) {
        T t = find((Container) child, type, text);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  @Test
  void loginWindowOpensWithFieldsButtonsAndLinks() throws Exception {
    XLoginFrame f = open("S1234567");
    assertTrue(f.isShowing());
    assertSame(f, XSystem.mainFrame);
    assertEquals("Pelviren - Login 1.0", f.getTitle());
    assertEquals("ID", f.userLabel.getText());
    assertTrue(f.passwordField.isShowing() && f.confirmPasswordField.isShowing());
    assertFalse(f.userNameField.isShowing(), "the company field belongs to the X-Edition");
    assertEquals("Login", f.loginButton.getText().trim());
    assertEquals("Cancel", f.cancelButton.getText().trim());
    assertEquals("Connection", f.helpLabel.getText().trim());
    assertEquals("UI style", f.setupLabel.getText().trim());
    assertEquals("Language", f.extraLabel.getText().trim());
    assertTrue(DasamxLogo.getSelf().isShowing());
    assertNull(XTestSession.messageOf(() -> {}), "the report engine check passed without a message");

    // Enter in the ID field moves to the password; Ctrl+Delete hides the splash
    SwingUtilities.invokeAndWait(() -> f.passwordField.requestFocusInWindow());
    // The frame's handler is called directly with the field's name. The focus move it requests
    // happens asynchronously, so the loop below waits for it up to 40 × 50 ms = 2 seconds.
    f.keyPressed(new KeyEvent(f.passwordField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'), "password");
    for (int i = 0; i < 40 && !f.confirmPasswordField.isFocusOwner(); i++)
      Thread.sleep(50);
    assertTrue(f.confirmPasswordField.isFocusOwner());
    LoginFrameBase.doKeyCtrl(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_DELETE,
            KeyEvent.CHAR_UNDEFINED));
    assertFalse(DasamxLogo.getSelf().isVisible());
  }

  @Test
  void xEditionWindowHasTheCompanyFieldAndAReportFailureIsOnlyShown() throws Exception {
    // The frame is built inside messageOf so that the message shown while it opens is captured;
    // the reference carries the frame out of the lambda.
    AtomicReference<XLoginFrame> frame = new AtomicReference<>();
    String msg = XTestSession.messageOf(() -> {
      try {
        frame.set(open("X12345")); // this project ships no test report
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertEquals("The report engine does not work.", msg);
    // Waits up to 100 passes of 50 ms for the frame and disposes any showing dialog on each pass,
    // so a further box shown after the report message is closed during the wait.
    for (int i = 0; i < 100 && frame.get() == null; i++, Thread.sleep(50)) // the logged error may follow in a box
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows())
          if (w instanceof Dialog && w.isShowing())
            w.dispose();
      });
    XLoginFrame f = frame.get();
    assertTrue(f.isShowing());
    // The company field and the "Firm" title appear for this edition; the first test checks that
    // the same field is hidden under the other project id.
    assertTrue(f.userNameField.isShowing());
    assertEquals("Firm", f.titleLabel.getText());
  }

  /** a child JVM opens the licensed window and presses Esc in the password field or closes the window */
  public static void main(String[] args) throws Exception {
    // args[0] is the shared home directory, and args[1] chooses between "esc" and the
    // window-closing event.
    XSystemTest.start(Paths.get(args[0]));
    XLoginFrame f = open("S1234567");
    KeyEvent esc = new KeyEvent(f.confirmPasswordField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
            KeyEvent.CHAR_UNDEFINED);
    // Esc is fed directly to the field's own key listeners, so the field's handler runs without
    // the window needing keyboard focus.
    if (args[1].equals("esc"))
      for (KeyListener l : f.confirmPasswordField.getKeyListeners())
        l.keyPressed(esc);
    else
      f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    // If neither action ends the program, the child exits with code 3 after 10 seconds, and the
    // parent test then fails because it expects 0.
    Thread.sleep(10000);
    System.exit(3);
  }

  @Test
  void escapeAndClosingTheWindowEndTheProgram() throws Exception {
    // Runs the child under the same Java installation and class path, once for each way of ending.
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    for (String how : new String[] { "esc", "close" }) {
      Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), LoginTest.class.getName(),
              home.toString(), how).redirectErrorStream(true).start();
      // All output is read before waitFor, so a child that writes a lot cannot stall on a full
      // pipe. The output also goes into the failure message, next to the name of the action.
      String out = new String(p.getInputStream().readAllBytes());
      assertEquals(0, p.waitFor(), how + ":\n" + out);
    }
  }

  @Test
  void anEmptyFieldGetsItsMessage() throws Exception {
    XLoginFrame f = open("S1234567");
    // Either empty field gives the same message, so both cases are checked.
    assertEquals("Enter the ID and the password.", login(f, "kim", ""));
    assertEquals("Enter the ID and the password.", login(f, "", "secret"));
  }

  @Test
  void loginAgainstTheRmiServerGetsItsRefusal() throws Exception {
    int port;
    // Port 0 makes the system pick a free port. The socket is closed before the server starts so
    // that the server can bind that number.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "com.pelviren.server.server.XServerRMI", "host", "localhost", "port", "" + port, "rb", "1", "timeout", "1",
            "headless", "1").redirectErrorStream(true).start();
    try {
      BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
      // Starts from an empty line so that the first pass reads from the stream, and stops once the
      // server has printed its ready line, so the client connects only after that.
      for (String line = ""; !line.contains("XServerRMI ready"); line = out.readLine())
        assertNotNull(line, "the server ended");
      XClient.createSelf("rmi://localhost:" + port + "/XServerRMI");
      XLoginFrame f = open("S1234567");
      f.passwordField.setText("kim");
      f.confirmPasswordField.setText("secret");
      // the server holds no licence key: its refusal leaves doLogin for the caller that reports it (XLet.debugEvent)
      assertEquals("no project id", assertThrows(Exception.class, f::doLogin).getMessage());
      // The client stays in RMI mode after the refusal.
      assertEquals("rmi", XClient.getSelf().getModeName());
    } finally {
      // Kills the child server and puts the client back into in-JVM mode, so later tests do not
      // use an RMI address that is no longer served.
      server.destroyForcibly();
      XClient.createSelf("jvm");
    }
  }

  /**
   * the server's licensed state and its user are set by the test; the client logs in through an RMI server in this JVM
   * and, with no menu table of its own, reaches the main frame as XLoginFrame.main does
   */
  @Test
  void loginBehindBothChecksReachesTheMainFrame() throws Exception {
    // An in-memory HSQLDB system database, given by its connection settings; the server below
    // reaches it through the same server.sysdb entry.
    String sys = "{driver=org.hsqldb.jdbc.JDBCDriver}{url=jdbc:hsqldb:mem:}{db=c1sys}{user=SA}{password=}";
    XUser.clearConfig();
    new XUser();
    XUser.getConfigObject().put("server.sysdb", sys, null);
    XUser.getConfigObject().put("project.id", "S1234567", "system");
    XUser.getConfigObject().put("server.version", "1.0", null);
    XDb db = new XDb(sys, false);
    try (InputStream in = getClass().getResourceAsStream("/sql/system.sql")) {
      // Whole comment lines are blanked before the split on ";", so a semicolon inside such a line
      // never splits a statement; pieces that are only blanks are skipped.
      for (String sql : new String(in.readAllBytes(), "UTF-8").replaceAll("(?m)^--.*$", "").split(";"))
        if (sql.trim().length() > 0)
          db.exeSql(sql);
    }
    db.exeSql("INSERT INTO sys_customer (cus_id, cus_name) VALUES ('1234567', 'ACME')");
    // The user's period ends three days from today, and the login message below counts that as 4
    // days, today included: today + 3 is the fourth calendar day counting from today.
    db.exeSql("INSERT INTO sys_user (user_id, cus_id, user_name, user_code, user_status, user_pass, use_from, use_to) "
            + "VALUES ('1234567-kim', '1234567', 'Kim', 3, 1, 'secret', DATE '2000-01-01', CURRENT_DATE + INTERVAL '3' DAY)");
    db.close();
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    try {
      // The server runs inside this JVM, unlike in the refusal test, so it sees the config entries
      // set above.
      XServerRMI.main(new String[] { "host", "localhost", "port", "" + port, "rb", "1", "timeout", "1", "headless", "1" });
      XClient.createSelf("rmi://localhost:" + port + "/XServerRMI");
      XSystem.rsMenu = null;
      XLoginFrame f = open("S1234567");
      assertEquals("wrong password", login(f, "kim", "wrong"));
      // The first login fails the password check and leaves the window open, so the second call on
      // the same frame goes on to the period check and then to the main frame.
      assertEquals("The usage period ends in 4 day(s) : " + LocalDate.now().plusDays(3), login(f, "kim", "secret"));
      // The main frame appears asynchronously, so this waits up to 100 × 50 ms for it.
      for (int i = 0; i < 100 && !(XSystem.mainFrame instanceof XMainFrame && XSystem.mainFrame.isShowing()); i++)
        Thread.sleep(50);
      assertTrue(XSystem.mainFrame instanceof XMainFrame && XSystem.mainFrame.isShowing());
      assertFalse(f.isVisible());
      assertEquals("1234567-kim", XSystem.getUserId());
      assertEquals("ACME", XSystem.getCusTitle());
      // A successful login leaves a user.ini file in the directory named by the pelviren.user
      // system property.
      assertTrue(new File(System.getProperty("pelviren.user"), "user.ini").isFile());
    } finally {
      // Clears the server-side config so that later tests do not see this licence or database.
      XUser.clearConfig();
    }
  }

  @Test
  void proxyStyleAndLanguageActions() throws Exception {
    XLoginFrame f = open("S1234567");
    // setProxyHost shows a prompt whose text starts with the host:port hint.
    assertTrue(XTestSession.messageOf(() -> {
      try {
        f.setProxyHost();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).startsWith("Proxy host:port"));
    // A pane with one empty option and an OK button is passed to exeSetProxyHost as the prompt it
    // acts on.
    XMessagePane mp = XMessage.getSelf().paneOptions(new Object[] { "" }, new Object[] { "OK" }, 0, false, "", "");
    // A host:port value is split at the colon into the proxyHost and proxyPort parameters.
    f.exeSetProxyHost(mp, new JTextField("proxy.local:3128"));
    assertEquals("proxy.local", XSystem.sysParam.getString("proxyHost", ""));
    assertEquals("3128", XSystem.sysParam.getString("proxyPort", ""));
    // A fresh in-JVM client reads those two parameters back and reports them joined as host:port.
    XClient.createSelf("jvm");
    assertEquals("proxy.local:3128", XClient.getSelf().getProxyHost());
    assertEquals("Enter the proxy as host:port", XTestSession.messageOf(() -> {
      try {
        // A value without a port is refused, and the refusal is shown as a message.
        f.exeSetProxyHost(mp, new JTextField("proxy.local"));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }));

    // The style number is stored under the project id plus ".uiStyle" and applied to XLookFeel at
    // once.
    f.setUiStyle();
    assertEquals(1, XSystem.sysParam.getInt("S1234567.uiStyle", 0));
    assertEquals(1, XLookFeel.UI_STYLE);
    f.passwordField.setText("@@"); // the reset word brings back the first style
    f.confirmPasswordField.setText("");
    // Handled before any login attempt: the style drops back to 0 and the window stays showing
    // afterwards.
    f.doLogin();
    assertEquals(0, XLookFeel.UI_STYLE);
    assertTrue(f.isShowing());

    // setLanguage opens a modal dialog, so it is started later on the event thread, while this
    // thread finds the dialog and answers it.
    SwingUtilities.invokeLater(() -> {
      try {
        f.setLanguage();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    Dialog d = dialog();
    SwingUtilities.invokeAndWait(() -> {
      // Both choosing index 1 and pressing OK touch Swing components, so they run together on the
      // event thread.
      find(d, JComboBox.class, null).setSelectedIndex(1);
      find(d, JButton.class, "OK").doClick();
    });
    // The labels change only after the dialog closes, so this waits up to 5 seconds for the ID
    // label in the second language.
    for (int i = 0; i < 100 && !"아이디".equals(f.userLabel.getText()); i++)
      Thread.sleep(50);
    assertEquals("아이디", f.userLabel.getText());
    assertEquals(1, XSystem.sysParam.getInt(LoginFrameBase.localeKey, 0));
    // Puts the language back to index 0, both in the saved parameter and in XLang, so later tests
    // read the first language's labels.
    XSystem.sysParam.setInt(LoginFrameBase.localeKey, 0);
    XLang.setLocale(0);
  }
}
