/*
 * Checks XSql's static helpers and XConvert: building WHERE clauses, turning a script into the
 * lines one DBMS should run, closing a connection whose rollback fails, rewriting column types per
 * DBMS, and opening an Access file through UCanAccess. Each test calls the helpers directly; the
 * close test builds a dynamic proxy as the Connection so that rollback can be made to throw.
 */
package com.pelviren.server;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The SQL helpers of XSqlBase / XSql and XConvert (issue 5, job 6). */
@Timeout(30)
public class XSqlTest {

	@Test
	void addWhereBuildsTheClause() throws Exception {
		// A fourth argument of true adds the WHERE keyword; with a null or empty base, the
		// condition stands alone.
		assertEquals("WHERE a = 1", XSql.addWhere("", "AND", "a = 1", true));
		assertEquals("a = 1", XSql.addWhere(null, "AND", "a = 1"));
		// A base that starts with WHERE is extended with the joiner and no parentheses. An OR
		// between two bare conditions wraps each side in parentheses, and an empty condition
		// leaves the base unchanged.
		assertEquals("WHERE a = 1 AND b = 2", XSql.addWhere("WHERE a = 1", "AND", "b = 2"));
		assertEquals("(a = 1) OR (b = 2)", XSql.addWhere("a = 1", "OR", "b = 2"));
		assertEquals("a = 1", XSql.addWhere("a = 1", "AND", ""));
	}

	/**
	 * Holds a line comment, a tail comment, a block comment, a DBMS marker, a blank line and a
	 * separator, each of which the conversion handles differently.
	 */
	static String[] script() {
		return new String[] {
			"-- the test table",
			"CREATE TABLE t (a TINYINT, b TIMESTAMP, c DOUBLE) -- tail comment",
			"/*",
			"DROP TABLE t",
			"*/",
			"@PGSQL,MSSQL",
			"CREATE INDEX i ON t (a)",
			"",
			"INSERT INTO t (a) VALUES (1)",
			";",
		};
	}

	@Test
	void convertSqlFileKeepsTheLinesOfItsDbms() throws Exception {
		// For HSQL the index after the "@PGSQL,MSSQL" marker is dropped, while those two systems
		// keep it and rewrite column types. PGSQL turns TINYINT into SMALLINT and DOUBLE into
		// DOUBLE PRECISION; MSSQL turns TIMESTAMP into DATETIME and DOUBLE into FLOAT.
		assertArrayEquals(new String[] { "CREATE TABLE t (a TINYINT, b TIMESTAMP, c DOUBLE)", "INSERT INTO t (a) VALUES (1)", ";" },
			XSql.getConvertSQLFile(script(), false, "hsql"));
		assertArrayEquals(new String[] { "CREATE TABLE t (a SMALLINT, b TIMESTAMP, c DOUBLE PRECISION)", "CREATE INDEX i ON t (a)",
			"INSERT INTO t (a) VALUES (1)", ";" }, XSql.getConvertSQLFile(script(), false, "PGSQL"));
		assertArrayEquals(new String[] { "CREATE TABLE t (a TINYINT, b DATETIME, c FLOAT)", "CREATE INDEX i ON t (a)",
			"INSERT INTO t (a) VALUES (1)", ";" }, XSql.getConvertSQLFile(script(), false, "MSSQL"));

		// multi-statement form: only the marked lines (marker dropped) and the separators
		assertArrayEquals(new String[] { "INSERT INTO t (a) VALUES (1)", ";" },
			XSql.getConvertSQLFile(new String[] { "+INSERT INTO t (a) VALUES (1)", "SELECT 1", ";" }, true, "HSQL"));

		// a block comment on one line, and one that ends at the end of a text line
		assertArrayEquals(new String[] { "SELECT 1", "SELECT 2" },
			XSql.getConvertSQLFile(new String[] { "/* one line */", "SELECT 1", "/* two", "lines */", "SELECT 2" }, false, ""));
	}

	@Test
	void closeClosesTheConnectionWhenItsRollbackFails() {
		boolean[] closed = { false };
		// The proxy throws on rollback and records whether close was called; every other call
		// returns null.
		Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
			(proxy, m, args) -> {
				if (m.getName().equals("rollback")) throw new SQLException("auto-commit mode");
				closed[0] |= m.getName().equals("close");
				return null;
			});
		// The statement and result set are passed as null, so only the handling of the connection
		// is exercised.
		XSql.close(null, null, con);
		assertTrue(closed[0]);
	}

	@Test
	void convFileArrayChangesOnlyPgsqlAndMssql() throws Exception {
		String[] sql = { "CREATE TABLE t (d DATETIME, p DOUBLE PRECISION, b BLOB, o BOOLEAN)" };
		// PGSQL maps DATETIME to TIMESTAMP and BLOB to BYTEA; MSSQL maps DOUBLE PRECISION to
		// FLOAT, BLOB to IMAGE and BOOLEAN to BIT; ORACLE leaves the text unchanged.
		assertArrayEquals(new String[] { "CREATE TABLE t (d TIMESTAMP, p DOUBLE PRECISION, b BYTEA, o BOOLEAN)" },
			XConvert.conv_file_array(sql, XSql.PGSQL));
		assertArrayEquals(new String[] { "CREATE TABLE t (d DATETIME, p FLOAT, b IMAGE, o BIT)" },
			XConvert.conv_file_array(sql, XSql.MSSQL));
		assertArrayEquals(sql, XConvert.conv_file_array(sql, XSql.ORACLE));
	}

	/** Needs the UCanAccess driver (io.github.spannm:ucanaccess): the .mdb file is made through it too. */
	@Test
	void mdbConnectionReadsAnAccessFile(@TempDir Path dir) throws Exception {
		String file = dir.resolve("items.mdb").toString();
		// With the newdatabaseversion option appended to the path, UCanAccess creates the file;
		// the second open uses the plain path and reads the row back.
		Connection cn = XSql.getMdbConnection(file + ";newdatabaseversion=V2000");
		cn.createStatement().execute("CREATE TABLE item (name VARCHAR(20))");
		cn.createStatement().execute("INSERT INTO item VALUES ('pen')");
		cn.close();
		cn = XSql.getMdbConnection(file);
		try {
			ResultSet rs = cn.createStatement().executeQuery("SELECT name FROM item");
			assertTrue(rs.next());
			assertEquals("pen", rs.getString(1));
		} finally {
			cn.close();
		}
	}
}
