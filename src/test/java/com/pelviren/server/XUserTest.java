/*
 * Checks the XUser session object against an in-memory HSQLDB system database built from the
 * schema resource. Before each test, seed rebuilds the tables and inserts one customer row and one
 * user row that pass every session check, then resets XUser's static configuration with a licensed
 * project id. Each test then changes one column or configuration value and builds an XUser from a
 * request map, to check either the exact refusal message or the profile it reads. The helpers exe
 * and one open a new XDb for every statement, so no connection is shared between steps. The
 * configuration is held statically and shared by all tests, which is why it is cleared first each
 * time.
 */
package com.pelviren.server;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Session (issue 5, jobs 1-3): configuration, the session checks, settings and customer databases.
 * The licence stays in force: the tests set the licensed project id themselves.
 */
@Timeout(30)
public class XUserTest {
	/**
	 * Connection string in the braced key/value form XDb takes. Every XDb opened with it reaches
	 * the same in-memory database, which is why createSchema drops the tables before recreating
	 * them.
	 */
	static final String SYS = "{driver=org.hsqldb.jdbc.JDBCDriver}{url=jdbc:hsqldb:mem:}{db=s2sys}{user=SA}{password=}";
	/**
	 * The project id that the tests license and put in each request; the project-id checks compare
	 * the request's id against it.
	 */
	static final String PROJECT = "SC000001";

	/** Creates a database from the shipped schema (comment lines dropped, statements split at ";"). */
	static void createSchema(String connString) throws Exception {
		String text;
		// The whole script is read as UTF-8 before any statement runs, so a schema that cannot be
		// read leaves the database untouched.
		try (InputStream in = XUserTest.class.getResourceAsStream("/sql/system.sql")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		XDb db = new XDb(connString, false);
		try {
			// Dropping first lets the method run again on a database that still holds the tables
			// from an earlier test, so the CREATE statements do not collide.
			for (String table : new String[] { "sys_user", "sys_customer", "sys_config" })
				db.exeSql("DROP TABLE " + table + " IF EXISTS");
			// (?m) makes ^ and $ match at every line, so each line starting with "--" is blanked
			// before the split and a ";" inside a comment cannot cut a statement. Example: "-- a;
			// b\nCREATE TABLE t (x INT);" becomes "\nCREATE TABLE t (x INT);", which splits into
			// the statement and a blank tail that the trim check skips.
			for (String sql : text.replaceAll("(?m)^--.*$", "").split(";"))
				if (sql.trim().length() > 0)
					db.exeSql(sql);
		} finally {
			// Runs even when a statement throws, so the connection is closed on every path.
			db.close();
		}
	}

	/**
	 * Runs one statement on its own connection; used for seeding rows and for the single-column
	 * changes each test makes.
	 */
	static void exe(String connString, String sql) throws Exception {
		XDb db = new XDb(connString, false);
		db.exeSql(sql);
		db.close();
	}

	/**
	 * Returns the first column of the first row as text, or null when exeSql returns null or no
	 * row comes back; tests use it to read one count or one stored value.
	 */
	static String one(String connString, String sql) throws Exception {
		XDb db = new XDb(connString, false);
		try {
			return db.exeSql(sql) != null && db.rows() > 0 ? db.getRs().getString(1) : null;
		} finally {
			db.close();
		}
	}

	/** Fresh configuration from the shipped resources, system database in memory, licensed project id set by the test. */
	static void licensedConfig() throws Exception {
		// Clearing first makes the no-argument constructor load the shipped configuration again,
		// instead of keeping values another test has put.
		XUser.clearConfig();
		new XUser();
		XUser.getConfigObject().put("server.sysdb", SYS, null);
		// Without a project id every session request stops at "no project id", as
		// withoutLicenceEveryRequestStopsAtNoProjectId shows.
		XUser.getConfigObject().put("project.id", PROJECT, "system");
		// Must equal the projectVersion "1.0" that request sends;
		// timeWindowAndVersionAndStatusSwitch shows that "2.0" is refused.
		XUser.getConfigObject().put("server.version", "1.0", null);
	}

	@BeforeEach
	void seed() throws Exception {
		// The schema is rebuilt before every test, including each row of the parameterized test,
		// so each change starts from the same passing data.
		createSchema(SYS);
		// cus_lock 0 and cus_status 1 pass the service checks; cus_xnum 2 and cus_dbname 's2cus'
		// are the values acceptedUserGetsProfileAndLastTime reads back.
		exe(SYS, "INSERT INTO sys_customer (cus_id, cus_lock, cus_status, cus_connect, cus_dbname, cus_xnum) "
			+ "VALUES ('C000001', 0, 1, '{url=jdbc:hsqldb:mem:}{user=SA}', 's2cus', 2)");
		// user_code 7 must equal the request's userCode, the usage period spans the current date,
		// and time_limit 99 passes where the value 1 is refused.
		exe(SYS, "INSERT INTO sys_user (user_id, cus_id, user_name, user_code, user_status, user_admin, user_lang, use_from, use_to, time_limit) "
			+ "VALUES ('C000001-kim', 'C000001', 'Kim', 7, 1, 1, 2, DATE '2000-01-01', DATE '2999-12-31', 99)");
		licensedConfig();
	}

	/**
	 * Builds the session header a client sends; userCode is boxed as a Short.
	 */
	static HashMap request(String projectId, String userId, int userCode) {
		HashMap p = new HashMap();
		p.put("projectId", projectId);
		p.put("projectVersion", "1.0");
		p.put("userId", userId);
		p.put("workStk", "W1");
		p.put("userCode", Short.valueOf((short) userCode));
		return p;
	}

	@Test
	void configurationKeepsEachValueUnderItsOwnKey() throws Exception {
		XUser.clearConfig();
		new XUser();
		// With no licence key the shipped configuration still holds every listed key, while
		// project.id reads as the empty string.
		assertTrue(XUser.getConfig("server.sysdb").startsWith("{driver=org.hsqldb.jdbc.JDBCDriver}"));
		assertEquals("Please contact your administrator.", XUser.getConfig("server.contact"));
		assertEquals("", XUser.getConfig("project.id"), "no licence key: no project id");
		for (String key : new String[] { "work.path", "project.key2", "project.key3", "project.key4", "project.key5",
				"project.key6", "runtime.key", "version.code", "flag.code", "runtime.demo", "secret.value" })
			assertTrue(XUser.getConfigObject().isKey(key), key);
		assertEquals("0", XUser.getConfig("runtime.demo"));
		assertFalse(XUser.getConfig("work.path").isEmpty());
		// With the third argument true, a missing key throws instead of returning the default.
		assertThrows(Exception.class, () -> XUser.getConfig("no.such.key", null, true));

		// A "$$" value names a system property, so test.dir reads back as java.io.tmpdir.
		XUser.getConfigObject().put("test.dir", "$$java.io.tmpdir", null);
		XUser.getConfigObject().put("test.path", "a\\b", null);
		String tmp = System.getProperty("java.io.tmpdir").replace('\\', '/');
		// getConfigPathValue turns backslashes into slashes and ends the path with exactly one
		// "/". So the three characters a, backslash, b become "a/b/", and a temp dir that already
		// ends in "/" gains nothing.
		assertEquals(tmp.endsWith("/") ? tmp : tmp + "/", XUser.getConfigPathValue("test.dir", ""));
		assertEquals("a/b/", XUser.getConfigPathValue("test.path", ""));
	}

	@Test
	void withoutLicenceEveryRequestStopsAtNoProjectId() throws Exception {
		XUser.clearConfig();
		// No new XUser follows clearConfig here, so no project id is set and the refusal is "no
		// project id".
		Exception e = assertThrows(Exception.class, () -> new XUser(request(PROJECT, "C000001-kim", 7), true, true, true));
		assertEquals("no project id", e.getMessage());
	}

	@Test
	void projectIdChecks() throws Exception {
		assertEquals("project id does not match the client",
			assertThrows(Exception.class, () -> new XUser(request("SC000002", "C000001-kim", 7), true, true, true)).getMessage());
		assertEquals("project id does not match the client",
			assertThrows(Exception.class, () -> new XUser(request(null, "C000001-kim", 7), true, true, true)).getMessage());
		XUser.getConfigObject().put("project.id", "S12", "system");
		assertEquals("invalid project id",
			assertThrows(Exception.class, () -> new XUser(request("S12", "C000001-kim", 7), true, true, true)).getMessage());
	}

	@Test
	void acceptedUserGetsProfileAndLastTime() throws Exception {
		// All three flags true runs every check; timeWindowAndVersionAndStatusSwitch shows what
		// switching them off skips.
		XUser user = new XUser(request(PROJECT, "C000001-kim", 7), true, true, true);
		assertEquals("Kim", user.getUserName());
		assertEquals(1, user.getUserAdmin());
		assertEquals(2, user.getUserLang());
		assertEquals(2, user.cusXNum);
		assertEquals("s2cus", user.cusDBName);
		assertEquals("W1", user.getWorkStk());
		assertEquals("C000001", user.getCusId());
		// A successful session writes last_time into the user row.
		assertNotNull(one(SYS, "SELECT last_time FROM sys_user WHERE user_id = 'C000001-kim'"));
	}

	/**
	 * Each row changes one column in one table, so exactly one check fails. The message is
	 * compared whole, including the shipped contact text appended to the service and usage-period
	 * refusals.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
		"no such user          | UPDATE sys_user SET user_id = 'C000001-lee'                 | no such user: C000001-kim",
		"not approved          | UPDATE sys_user SET user_status = 0                          | user not approved",
		"suspended             | UPDATE sys_user SET user_status = 2                          | user suspended",
		"withdrawn             | UPDATE sys_user SET user_status = 3                          | user withdrawn",
		"locked                | UPDATE sys_user SET user_status = 4                          | user locked",
		"other user code       | UPDATE sys_user SET user_code = 8                            | user code does not match",
		"service not started   | UPDATE sys_customer SET cus_status = 0                       | service not started: Please contact your administrator.",
		"service stopped       | UPDATE sys_customer SET cus_lock = 1                         | service stopped: Please contact your administrator.",
		"service suspended     | UPDATE sys_customer SET cus_status = 2                       | service suspended: Please contact your administrator.",
		"maintenance           | UPDATE sys_customer SET cus_status = 5                       | service under maintenance",
		"usage period expired  | UPDATE sys_user SET use_to = CURRENT_DATE - 1 DAY            | outside the usage period: Please contact your administrator.",
		"usage not yet begun   | UPDATE sys_user SET use_from = CURRENT_DATE + 1 DAY          | outside the usage period: Please contact your administrator.",
		"time blocked          | UPDATE sys_user SET time_limit = 1                           | outside the permitted access time",
	})
	void eachSessionCheckHasItsRefusal(String name, String sql, String message) throws Exception {
		exe(SYS, sql);
		Exception e = assertThrows(Exception.class, () -> new XUser(request(PROJECT, "C000001-kim", 7), true, true, true));
		assertEquals(message, e.getMessage());
	}

	@Test
	void timeWindowAndVersionAndStatusSwitch() throws Exception {
		LocalTime now = LocalTime.now();
		DateTimeFormatter f = DateTimeFormatter.ofPattern("HH:mm:ss");
		// time_limit 0 with no window lets the user in. With a window it refuses inside the window
		// and admits outside it, as the next two steps show.
		exe(SYS, "UPDATE sys_user SET time_limit = 0");
		assertEquals("Kim", new XUser(request(PROJECT, "C000001-kim", 7), true, true, true).getUserName(), "no window");
		exe(SYS, "UPDATE sys_user SET time_from = '" + now.minusHours(1).format(f)
			+ "', time_to = '" + now.plusHours(1).format(f) + "'");
		assertEquals("outside the permitted access time",
			assertThrows(Exception.class, () -> new XUser(request(PROJECT, "C000001-kim", 7), true, true, true)).getMessage(),
			"inside the blocked window");
		exe(SYS, "UPDATE sys_user SET time_from = '" + now.plusHours(2).format(f)
			+ "', time_to = '" + now.plusHours(3).format(f) + "'");
		assertEquals("Kim", new XUser(request(PROJECT, "C000001-kim", 7), true, true, true).getUserName(), "outside the window");

		// The refusal message starts with the server's version. The value is put back to "1.0" so
		// the steps after it pass the version check.
		XUser.getConfigObject().put("server.version", "2.0", null);
		assertTrue(assertThrows(Exception.class, () -> new XUser(request(PROJECT, "C000001-kim", 7), true, true, true))
			.getMessage().startsWith("client version differs: server 2.0"));
		XUser.getConfigObject().put("server.version", "1.0", null);

		// cus_status 0 would give "service not started", yet the session passes because
		// checkStatus is false.
		exe(SYS, "UPDATE sys_customer SET cus_status = 0");
		assertEquals("Kim", new XUser(request(PROJECT, "C000001-kim", 7), true, false, true).getUserName(),
			"without checkStatus the status flags are not checked");
		assertNull(new XUser(request(PROJECT, "C000001-kim", 7), false, false, false).getUserName(),
			"without checkVersion the user record is not read");
	}

	@Test
	void settingsAreWrittenAndRead() throws Exception {
		// setSys needs only projectId and userName here. With project "SC…" the value goes to the
		// system database, unlike the X edition in xEditionUsesTheCustomerDatabase.
		XUser user = new XUser();
		user.projectId = PROJECT;
		user.userName = "Kim";
		// Keys are case-insensitive and stored in lower case: "Num.Format" and "num.format" share
		// one row, the second write replaces the value, and "NUM.FORMAT" reads "2" with a count of
		// 1.
		user.setSys(null, "Num.Format", "1");
		user.setSys(null, "num.format", "2");
		assertEquals("2", user.getSys(null, "NUM.FORMAT", "d"));
		assertEquals("1", one(SYS, "SELECT COUNT(*) FROM sys_config"));
		assertEquals("Kim", one(SYS, "SELECT cfg_user FROM sys_config WHERE cfg_key = 'num.format'"));
		assertEquals("d", user.getSys(null, "other", "d"));
		XDb db = XUser.sysdb();
		// With an int default the stored "2" comes back as the number 2; with the final true a
		// missing key throws instead of returning the default.
		assertEquals(2, XUser.getSysValue(db, "num.format", 0));
		assertThrows(Exception.class, () -> XUser.getSysValue(db, "other", "d", true));
		db.close();
		// A 51-character key, an empty key and a 499-character value are each refused.
		assertThrows(Exception.class, () -> user.setSys(null, "k".repeat(51), "v"));
		assertThrows(Exception.class, () -> user.setSys(null, "", "v"));
		assertThrows(Exception.class, () -> user.setSys(null, "long", "v".repeat(499)));
	}

	@Test
	void projectResourcesNumberFormatAndBusinessCodes() throws Exception {
		XUser user = new XUser();
		user.projectId = "S1234567";
		// getResource looks under /com/pelviren/project/<projectId>/; only the S1234567 test
		// resource exists, and a missing file throws with the full path in the message.
		assertTrue(user.getResource("report/test.jasper").getPath().endsWith("/com/pelviren/project/S1234567/report/test.jasper"));
		assertEquals("XUser: resource not found: /com/pelviren/project/S1234567/report/none.jasper",
			assertThrows(Exception.class, () -> user.getResource("report/none.jasper")).getMessage());

		user.projectId = PROJECT;
		user.userName = "Kim";
		// xnum reads the num.format setting, so qtyDecimal=3 gives three decimals for the BQTY
		// kind.
		user.setSys(null, "num.format", "{qtyDecimal=3}{qtyFormat=#,##0.000}");
		assertEquals(3, user.xnum().getDecimal(com.pelviren.work.XNum.BQTY));

		// After cus.sys is set to "BC", "AC" passes through its C, while "AD" fails because
		// neither letter is listed. A single character passes only if it is in the setting.
		assertTrue(XUser.isCusSys("AB"), "the shipped setting: all codes");
		XUser.getConfigObject().put("cus.sys", "BC", null);
		assertTrue(XUser.isCusSys("AC"));
		assertFalse(XUser.isCusSys("AD"));
		assertFalse(XUser.isCusSys('A'));
		assertTrue(XUser.isCusSys('C'));
	}

	@Test
	void xEditionUsesTheCustomerDatabase() throws Exception {
		// The customer database is a separate in-memory database named s2cus, with the same
		// schema.
		String cus = "{url=jdbc:hsqldb:mem:}{db=s2cus}{user=SA}";
		createSchema(cus);
		XUser user = new XUser();
		// An "X" project id selects the edition that keeps settings in the customer database,
		// reached through cusConnectUrl plus cusDBName.
		user.projectId = "X12345";
		user.userId = "C00-0001-kim";
		user.userName = "Kim";
		user.cusConnectUrl = "{url=jdbc:hsqldb:mem:}{user=SA}";
		user.cusDBName = "s2cus";
		// In both test ids the customer id is the part of userId before the last "-":
		// "C00-0001-kim" gives "C00-0001".
		assertEquals("C00-0001", user.getCusId());
		user.setSys(null, "a", "x");
		assertEquals("x", one(cus, "SELECT cfg_value FROM sys_config WHERE cfg_key = 'a'"));
		assertNull(one(SYS, "SELECT cfg_value FROM sys_config WHERE cfg_key = 'a'"));

		// The seeded customer row names cus_dbname 's2cus', so this connection reaches the
		// database where "a" was just written; an id with no row throws.
		XDb db = user.getCusConnect("C000001");
		assertEquals("x", XUser.getSysValue(db, "a"));
		db.close();
		assertThrows(Exception.class, () -> user.getCusConnect("C000009"));
		// "SYSTEM" opens server.sysdb instead, now pointed at s2sys, where "a" is absent and the
		// default 0 comes back.
		XUser.getConfigObject().put("server.sysdb", "{url=jdbc:hsqldb:mem:s2sys}{db=no}{user=SA}", null);
		db = user.getCusConnect("SYSTEM");
		assertEquals(0, XUser.getSysValue(db, "a", 0));
		db.close();

		// A "Q" project id with isXVersion -1 matches no edition, so xdb throws.
		user.projectId = "Q12345";
		user.isXVersion = -1;
		assertThrows(Exception.class, user::xdb, "unknown edition");
	}

	@Test
	void loginSwitchIsUpdated() throws Exception {
		// A second user of the same customer, to show that each call changes only the one row it
		// targets.
		exe(SYS, "INSERT INTO sys_user (user_id, cus_id, user_code, user_status) VALUES ('C000001-lee', 'C000001', 1, 1)");
		XUser user = new XUser();
		user.projectId = PROJECT;
		user.userId = "C000001-kim";
		// With a null user id the switch is set on the session's own row.
		user.setUserSwLogin(null, 1, false, true);
		assertEquals("1", one(SYS, "SELECT sw_login FROM sys_user WHERE user_id = 'C000001-kim'"));
		assertEquals("0", one(SYS, "SELECT sw_login FROM sys_user WHERE user_id = 'C000001-lee'"));
		// The short id "lee" is widened with the customer prefix to "C000001-lee"; the row for the
		// seeded session user keeps its 1.
		user.setUserSwLogin("lee", 2, true, false);
		assertEquals("2", one(SYS, "SELECT sw_login FROM sys_user WHERE user_id = 'C000001-lee'"));
		assertEquals("1", one(SYS, "SELECT sw_login FROM sys_user WHERE user_id = 'C000001-kim'"));
	}
}
