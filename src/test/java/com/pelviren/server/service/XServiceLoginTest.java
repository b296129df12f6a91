/*
 * Sends login and server-info requests end-to-end through XServer.process as serialized maps, as a
 * client would. Each test first calls licensed, which builds a new, uniquely named in-memory
 * system database from the schema resource, inserts one customer and one user, and licenses the
 * project. The login tests follow the login switch: a first login sets sw_login, a second login is
 * refused until forceLogin clears it, and then login works again. The tests also check the
 * refusals for a wrong password, an unknown user, and login ids that contain quotes.
 */
package com.pelviren.server.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.server.server.XServer;
import com.pelviren.work.XFio;

/**
 * The login service (issue 8 job 4, issue 5) through XServer.process, behind the licence that the test sets itself,
 * against an in-memory system database made from the shipped schema.
 */
@Timeout(30)
public class XServiceLoginTest {
	/**
	 * Shared by all tests, so each licensed call gets a new database name (s3login1, s3login2, …)
	 * and no rows carry over.
	 */
	static int dbNo = 0;
	String sys;

	void exe(String sql) throws Exception {
		XDb db = new XDb(sys, false);
		db.exeSql(sql);
		db.close();
	}

	String one(String sql) throws Exception {
		XDb db = new XDb(sys, false);
		try {
			return db.exeSql(sql) != null && db.rows() > 0 ? db.getRs().getString(1) : null;
		} finally {
			db.close();
		}
	}

	/** A fresh system database from the shipped schema and the licensed configuration for projectId. */
	void licensed(String projectId, String cusId, String userId) throws Exception {
		sys = "{driver=org.hsqldb.jdbc.JDBCDriver}{url=jdbc:hsqldb:mem:}{db=s3login" + (++dbNo) + "}{user=SA}{password=}";
		try (InputStream in = getClass().getResourceAsStream("/sql/system.sql")) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";"))
				if (sql.trim().length() > 0)
					exe(sql);
		}
		// cus_xnum 2 comes back as numFormat and cus_name as cusTitle in the login reply.
		exe("INSERT INTO sys_customer (cus_id, cus_status, cus_xnum, cus_name) VALUES ('" + cusId + "', 1, 2, 'Pelviren Co')");
		// The braced user_ctrl text is answered as ctrlMap, and use_to of today plus three days is
		// answered as useTo.
		exe("INSERT INTO sys_user (user_id, cus_id, user_name, user_pass, user_code, user_status, user_admin, use_from, use_to, user_ctrl) "
			+ "VALUES ('" + userId + "', '" + cusId + "', 'Kim', 'pw1', 7, 1, 1, DATE '2000-01-01', CURRENT_DATE + 3 DAY, '{M100=}{M200=A,B}')");
		// The configuration is reset only after the database is ready, so server.sysdb points at a
		// filled schema.
		XUser.clearConfig();
		new XUser();
		XUser.getConfigObject().put("server.sysdb", sys, null);
		XUser.getConfigObject().put("project.id", projectId, "system");
		XUser.getConfigObject().put("server.version", "1.0", null);
	}

	/** The request as LoginFrameBase.doLogin, XClient.doWork and XSystem.setServerUserParam write it. */
	static HashMap request(String serviceId, String projectId, String loginId, String password, String cusCode) {
		HashMap p = new HashMap();
		p.put("login", null);
		p.put("loginId", loginId);
		p.put("password", password);
		p.put("cusCode", cusCode);
		p.put("userLang", Byte.valueOf((byte) 0));
		p.put("clientDate", LocalDate.now().toString());
		p.put("clientName", "pc1");
		p.put("clientIP", "127.0.0.1");
		p.put("serviceId", serviceId);
		p.put("projectId", projectId);
		p.put("projectVersion", "1.0");
		p.put("userId", null);
		p.put("workStk", null);
		p.put("userCode", Short.valueOf((short) 0));
		p.put("clientOS", Byte.valueOf((byte) 1));
		return p;
	}

	static HashMap send(HashMap request) throws Exception {
		// The reply is deserialized back into a map, so tests read err, msg and extMsg directly.
		return (HashMap) XFio.serStringToObject(XServer.process(XFio.serObjectToString(request)));
	}

	@Test
	void loginAnswersTheUserDataAndASecondLoginMustBeForced() throws Exception {
		licensed("SC000001", "C000001", "C000001-kim");
		// The answered userId "C000001-kim" is built from the customer code and the login id; the
		// "no such user" messages below show the same pattern for the X12345 project.
		HashMap reply = send(request("XServiceLogin.login", "SC000001", "kim", "pw1", "0000"));
		assertEquals(0, reply.get("err"), String.valueOf(reply.get("msg")));
		assertEquals("C000001-kim", reply.get("userId"));
		assertEquals(7, reply.get("userLevel"));
		assertEquals(1, reply.get("userAdmin"));
		assertEquals("Kim", reply.get("userName"));
		assertEquals(2, reply.get("numFormat"));
		assertEquals("Pelviren Co", reply.get("cusTitle"));
		assertEquals(Map.of("M100", "", "M200", "A,B"), reply.get("ctrlMap"));
		assertEquals(LocalDate.now().toString(), reply.get("nowDate"));
		assertEquals(LocalDate.now().plusDays(3).toString(), reply.get("useTo"));
		assertEquals("1.0", reply.get("serverVersion"), "the versions of the user information");
		// A successful login sets sw_login to 1 and writes last_time.
		assertEquals("1", one("SELECT sw_login FROM sys_user"));
		assertNotNull(one("SELECT last_time FROM sys_user"));

		// the session header the client then sends (userCode = userLevel) passes XUser's checks
		HashMap next = request(null, "SC000001", null, null, null);
		next.put("userId", reply.get("userId"));
		// userCode must equal the userLevel that login answered, here 7.
		next.put("userCode", Short.valueOf((short) 7));
		assertEquals("Kim", new XUser(next, true, true, true).getUserName());

		reply = send(request("XServiceLogin.login", "SC000001", "kim", "pw1", "0000"));
		assertEquals(51, reply.get("err"));
		assertEquals("already logged in", reply.get("msg"));
		assertEquals("com.pelviren.work.err.XLoginException", reply.get("extMsg"));
		// forceLogin succeeds despite the switch and leaves sw_login at 0, so a plain login is
		// accepted again.
		assertEquals(0, send(request("XServiceLogin.forceLogin", "SC000001", "kim", "pw1", "0000")).get("err"));
		assertEquals("0", one("SELECT sw_login FROM sys_user"));
		assertEquals(0, send(request("XServiceLogin.login", "SC000001", "kim", "pw1", "0000")).get("err"));
	}

	@Test
	void wrongPasswordIsRefused() throws Exception {
		licensed("X12345", "123-0001", "123-0001-kim");
		// Both services check the password and refuse with the same message and exception class.
		for (String service : new String[] { "XServiceLogin.login", "XServiceLogin.forceLogin" }) {
			HashMap reply = send(request(service, "X12345", "kim", "pw2", "0001"));
			assertEquals(51, reply.get("err"));
			assertEquals("wrong password", reply.get("msg"));
			assertEquals("com.pelviren.work.err.XWorkException", reply.get("extMsg"));
		}
		assertEquals("no such user: 123-0002-kim", send(request("XServiceLogin.login", "X12345", "kim", "pw1", "0002")).get("msg"));
		// Failed logins never write last_time.
		assertNull(one("SELECT last_time FROM sys_user"));

		// a quote in the login id is data, not SQL
		assertEquals("no such user: 123-0001-o'neil", send(request("XServiceLogin.login", "X12345", "o'neil", "pw1", "0001")).get("msg"));
		// This user's password is pw9. If the quoted text in the next request were run as SQL, its
		// OR clause could match this row; the "no such user" answer shows the whole text was taken
		// as the id.
		exe("INSERT INTO sys_user (user_id, cus_id, user_pass, user_status) VALUES ('123-0001-lee', '123-0001', 'pw9', 1)");
		assertEquals("no such user: 123-0001-x' OR '1'='1",
			send(request("XServiceLogin.login", "X12345", "x' OR '1'='1", "pw9", "0001")).get("msg"));
	}

	/** The main status bar's server information (CommandLine.doServerService) answers the server's host. */
	@Test
	void serverInfoAnswersTheHostNameAndAddress() throws Exception {
		licensed("SC000001", "C000001", "C000001-kim");
		HashMap reply = send(request("XServiceInfo.getServerInfo", "SC000001", null, null, null));
		assertEquals(0, reply.get("err"), String.valueOf(reply.get("msg")));
		// The host name and address are those the server side reads into XLet.
		assertEquals(com.pelviren.work.XLet.LOCAL_NAME, reply.get("hostName"));
		assertEquals(com.pelviren.work.XLet.LOCAL_IP, reply.get("hostIP"));
		// serverTime comes back as a Long.
		assertTrue(reply.get("serverTime") instanceof Long, "the server's processing time for the client's reply timeout");
		// An unknown function of the info service is answered with err 51.
		assertEquals(51, send(request("XServiceInfo.other", "SC000001", null, null, null)).get("err"));
	}
}
