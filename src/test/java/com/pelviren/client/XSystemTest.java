/*
 * Walks through the client start with user.home moved to a temporary folder: reading the
 * configuration, working out the edition from the project id, building user folders and settings
 * files from a user id, and filling in the session header sent with server requests. The last test
 * sends a request through the socket and in-JVM links to a server started in this JVM. The tests
 * share XSystem's static state and the one temporary home, so each one first sets the project id
 * it needs.
 */
package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.link.XClient;
import com.pelviren.client.system.XLoginFrame;
import com.pelviren.server.XUser;
import com.pelviren.server.server.XServerSTM;
import com.pelviren.work.XLang;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Client start (issue 8): configuration, licence (edition) check, session set-up and the server link.
 * The licensed state (project id) is set by the tests themselves: the product has no licence key.
 */
@Timeout(60)
public class XSystemTest {
  /**
   * Static, so every test and the child JVM use the same temporary home.
   */
  @TempDir
  static Path home;

  /** the start of XLoginFrame.main up to the licence check, with the user's home in a temp folder */
  public static void start(Path home) throws Exception {
    // Moving user.home makes the configuration and work folders appear under the temporary folder.
    System.setProperty("user.home", home.toString());
    // Clearing the project id first makes the start match a real start with no licence.
    XTestSession.set("projectId", null);
    XSystem.loadConfigFile();
    XSystem.setSystemConfig(null);
  }

  /** the licensed state: a project id of an edition */
  public static void licence(String projectId) throws Exception {
    XTestSession.set("projectId", projectId);
    XTestSession.set("xEditionState", (byte) -1);
  }

  @BeforeAll
  static void setUp() throws Exception {
    start(home);
  }

  @Test
  void configurationIsReadAndWorkFolderMade() throws Exception {
    // Starts again so that project ids set by other tests do not affect the values read here.
    start(home);
    assertEquals("", XSystem.getProjectId()); // no licence key: no project id
    assertEquals("Pelviren", XSystem.projectFrameTitle);
    assertEquals("rmi://localhost:8502/XServerRMI", XSystem.getConfig("work.hostList"));
    assertEquals("1.0", XSystem.getProjectVersion());
    assertEquals("", XSystem.getSerialNo());
    assertEquals("0", XSystem.getConfig("serial.demo"));
    assertEquals(0, XSystem.workMode);
    assertEquals(0, XLang.getLocale());
    String root = System.getProperty("pelviren.root");
    // The work root is the pelviren folder under the home, with a trailing slash, and system.ini
    // is written there.
    assertEquals(home.resolve("pelviren") + "/", root);
    assertTrue(new File(root, "system.ini").isFile());
    XSystem.sysParam.setString("probe", "1");
    assertEquals("1", XSystem.sysParam.getString("probe", ""));
  }

  @Test
  void startCommandEndsWithTheLicenceMessage() throws Exception {
    // Runs XLoginFrame.main in a separate JVM with the same class path and home. With no project
    // id it must end with exit code 1 and print the licence message. The output is given as the
    // failure message.
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    Process p = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
            XLoginFrame.class.getName()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(1, p.waitFor(), out);
    assertTrue(out.contains("java.lang.Exception: unknown edition of the project id"), out);
  }

  @Test
  void editionComesFromTheProjectId() throws Exception {
    // Per these cases, "X" with five digits is the X edition and "S" with seven digits is the
    // other edition. An empty id, a wrong length or another first letter throws.
    licence("X12345");
    assertTrue(XSystem.isXEdition());
    licence("S1234567");
    assertFalse(XSystem.isXEdition());
    for (String pid : new String[] { "", "X1234567", "S12345", "A1234567" }) {
      licence(pid);
      assertEquals("unknown edition of the project id",
              assertThrows(Exception.class, XSystem::isXEdition).getMessage(), pid);
    }
  }

  /**
   * A user record with the keys setUserInfo reads, and an empty permission map.
   */
  static HashMap user(String userId) {
    HashMap map = new HashMap();
    map.put("userId", userId);
    map.put("userLevel", Integer.valueOf(1));
    map.put("userName", "Kim");
    map.put("cusSys", "");
    map.put("workStk", "");
    map.put("ctrlMap", new HashMap());
    map.put("numFormat", Integer.valueOf(0));
    map.put("cusTitle", "ACME");
    return map;
  }

  @Test
  void userInfoMakesFoldersAndSettingsFilesOfTheLicensedUser() throws Exception {
    licence("S1234567");
    // The part before the last dash is the customer id, so "1234567-kim" creates root/1234567/kim/
    // with its settings files.
    XSystem.setUserInfo(user("1234567-kim"));
    assertEquals("1234567-kim", XSystem.getUserId());
    assertEquals("1234567", XSystem.getCusId());
    assertEquals("ACME", XSystem.getReportTitle());
    assertTrue(XSystem.isCusSys('A'));
    String root = System.getProperty("pelviren.root");
    assertEquals(root + "1234567/kim/", System.getProperty("pelviren.user"));
    assertTrue(new File(root + "1234567/project.ini").isFile());
    assertTrue(new File(root + "1234567/kim/customer.ini").isFile());
    assertTrue(new File(root + "1234567/kim/user.ini").isFile());

    licence("X12345");
    // For an X-edition id the customer part "123-ABCD" keeps its dash as the customer id, but each
    // dash becomes a folder level, which gives 123/ABCD/lee/.
    XSystem.setUserInfo(user("123-ABCD-lee"));
    assertEquals("123-ABCD", XSystem.getCusId());
    assertTrue(new File(root + "123/ABCD/lee/user.ini").isFile());

    // a user of another licence, or of the other edition, is refused
    assertEquals("the user does not belong to this licence",
            assertThrows(Exception.class, () -> XSystem.setUserInfo(user("999-ABCD-lee"))).getMessage());
    // With the X licence still set, a user id of the other edition is refused.
    assertTrue(assertThrows(Exception.class, () -> XSystem.setUserInfo(user("1234567-kim"))).getMessage()
            .startsWith("the standard edition user id does not fit the project"));
  }

  @Test
  void serverUserParamCarriesTheSessionHeader() throws Exception {
    licence("S1234567");
    // With userId cleared the client counts as logged out, and the first call must throw.
    XTestSession.set("userId", null);
    HashMap p = new HashMap();
    assertThrows(Exception.class, () -> XSystem.setServerUserParam(p)); // not logged in
    // With the login key present the header is filled in without a logged-in user. The clientInfo
    // entry is expected to be removed from the map.
    p.put("login", null);
    p.put("clientInfo", null);
    XSystem.setServerUserParam(p);
    assertEquals("S1234567", p.get("projectId"));
    assertEquals("1.0", p.get("projectVersion"));
    assertTrue(p.containsKey("userId") && p.containsKey("workStk") && p.containsKey("userCode"));
    assertNotNull(p.get("clientOS"));
    assertNotNull(p.get("clientIP"));
    assertFalse(p.containsKey("clientInfo"));
  }

  /** the socket and in-JVM links carry the request to the server, which refuses it without its licence */
  @Test
  void socketAndInJvmLinksGetTheServersRefusal() throws Exception {
    licence("S1234567");
    // Clearing the server's configuration leaves it without a project id, so it refuses every
    // request.
    XUser.clearConfig(); // the server's own configuration: no licence key
    XUser.getInstance();
    int port;
    // Port 0 picks a free port. The socket is closed so the server can bind the same port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    XUser.getConfigObject().put("server.stm.port", String.valueOf(port), null);
    XServerSTM.start();
    try {
      for (String host : new String[] { "stm://localhost:" + port, "jvm" }) {
        // The RMI host on port 1 does not answer, so the client moves on to the next host in the
        // list, which is the one under test.
        XClient.createSelf("rmi://localhost:1/XServerRMI," + host); // the first host is down: the next one answers
        HashMap request = new HashMap();
        request.put("login", null);
        Exception e = assertThrows(Exception.class, () -> XClient.getSelf().doWork("XServiceConfig.read", request));
        // The refusal comes from the server, along with error code 51. The first three letters of
        // the host show which link answered.
        assertEquals("no project id", e.getMessage(), host);
        assertEquals(51, XClient.getSelf().getErr());
        assertEquals(host.substring(0, 3), XClient.getSelf().getModeName());
      }
    } finally {
      // Stopped in finally, so a failing assertion does not leave the port bound for later tests.
      XServerSTM.stop();
    }
  }
}
