/*
 * Exercises XServiceConfig's read and save functions against a fresh licensed system schema for
 * each test, in both storage forms. In the per-field form each field is stored under configKey
 * plus its name. In the one-record form all fields are kept as one {name=value} string under
 * configKey itself. Requests go through defaultFunctions, and the reply's row set is taken from
 * its "configData" entry.
 */
package com.pelviren.server;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.pelviren.server.service.XServiceConfig;
import com.pelviren.work.XField;
import com.pelviren.work.XRowSet;
import com.pelviren.work.err.XWorkException;

/** The settings service (issue 5, job 5): read and save in the per-field and one-record forms. */
@Timeout(30)
public class XServiceConfigTest {
	XUser user;

	@BeforeEach
	void session() throws Exception {
		XUserTest.createSchema(XUserTest.SYS);
		XUserTest.licensedConfig();
		user = new XUser();
		user.projectId = XUserTest.PROJECT;
		user.userName = "Kim";
	}

	/**
	 * Defaults come from fieldList and lengths from fieldLength. copies has no length entry and
	 * comes back with length 100, as the read test shows.
	 */
	XServiceConfig service(String functionId, boolean oneRecord) {
		XServiceConfig s = new XServiceConfig();
		s.functionId = functionId;
		s.user = user;
		s.configKey = "print.";
		s.fieldList = "{copies=1}{paper=A4}";
		s.fieldLength = "{paper=10}";
		s.editProperty = "{copies=3}";
		s.isOneRecord = oneRecord;
		return s;
	}

	static XRowSet read(HashMap reply) {
		return (XRowSet) reply.get("configData");
	}

	/** The request of a save: the row set in its map form, as the client sends it. */
	static HashMap saveRequest(String copies, String paper) throws Exception {
		XRowSet rs = new XRowSet();
		rs.insertField("copies", 100);
		rs.insertField("paper", 10);
		rs.insertRow();
		rs.setString("copies", copies);
		rs.setString("paper", paper);
		return rs.getMap();
	}

	@Test
	void readGivesOneRowOfStoredValuesOrDefaults() throws Exception {
		// A stored value overrides the fieldList default for paper, while copies keeps its default
		// of 1.
		user.setSys(null, "print.paper", "B5");
		XServiceConfig s = service("read", false);
		XRowSet rs = read(s.defaultFunctions(new HashMap()));
		s.close();
		assertEquals(1, rs.getRowCount());
		rs.first();
		assertEquals("1", rs.getString("copies"));
		assertEquals("B5", rs.getString("paper"));
		assertEquals(10, rs.getField("paper").getLen());
		assertEquals(100, rs.getField("copies").getLen());
		// The editProperty entry for copies comes back as the field class XField.CLS_MUST.
		assertEquals(XField.CLS_MUST, rs.getField("copies").getCls());
	}

	@Test
	void savePerFieldWritesEachKeyAndReadsBack() throws Exception {
		XServiceConfig s = service("save", false);
		XRowSet rs = read(s.defaultFunctions(saveRequest("3", "Letter")));
		s.close();
		rs.first();
		assertEquals("3", rs.getString("copies"));
		assertEquals("Letter", rs.getString("paper"));
		// The per-field save stores each value under "print." plus the field name.
		assertEquals("Letter", user.getSys(null, "print.paper", ""));
	}

	@Test
	void oneRecordFormKeepsAllFieldsUnderTheKey() throws Exception {
		XServiceConfig s = service("save", true);
		s.defaultFunctions(saveRequest("2", "A3"));
		s.close();
		assertEquals("{copies=2}{paper=A3}", user.getSys(null, "print.", ""));
		// A stored record that lacks a field is filled with that field's default on read, so
		// copies comes back as 1.
		user.setSys(null, "print.", "{paper=A5}");
		s = service("read", true);
		XRowSet rs = read(s.defaultFunctions(null));
		s.close();
		rs.first();
		assertEquals("1", rs.getString("copies"));
		assertEquals("A5", rs.getString("paper"));

		s = service("save", true);
		rs = read(s.defaultFunctions(saveRequest("1", "D'Gothic")));
		s.close();
		rs.first();
		assertEquals("D'Gothic", rs.getString("paper"), "a quote in a one-record save");
	}

	@Test
	void unknownFunctionAndMissingConfigKeyAreErrors() throws Exception {
		XServiceConfig s = service("delete", false);
		// An unknown function id such as delete throws XWorkException.
		assertThrows(XWorkException.class, () -> s.defaultFunctions(new HashMap()));
		XServiceConfig r = service("read", false);
		r.configKey = null;
		// A null configKey is refused with the same message for both read and save.
		assertEquals("configKey is not set", assertThrows(Exception.class, () -> r.defaultFunctions(new HashMap())).getMessage());
		r.functionId = "save";
		assertEquals("configKey is not set", assertThrows(Exception.class, () -> r.defaultFunctions(new HashMap())).getMessage());
		r.close();
	}
}
