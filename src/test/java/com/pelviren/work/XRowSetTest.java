/*
 * Checks XField type handling and XRowSet as a cursor-based table: reads and writes by field name
 * or index, row search, growth by rows and fields, and conversion to map, file, serialised and
 * parameter forms. Most tests start from sample(), a fresh three-row set with an extra data-map
 * entry. assertSameRows compares a rebuilt set with its source field by field and row by row. The
 * last test runs XDataCase over an array, an in-memory HSQLDB result set and an XRowSet, checking
 * that one cursor interface reads all three.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7, jobs 5 and 6: XField, XRowSet (client and server share it) and XDataCase. */
@Timeout(20)
class XRowSetTest {

	@TempDir
	Path tmp;

	/**
	 * The first two rows give three values for four fields, leaving Photo unset; only row c
	 * carries bytes. Each insert leaves the cursor on the new row, so the set ends on index 2.
	 */
	private static XRowSet sample() throws Exception {
		XRowSet rs = new XRowSet(new XField[] {
			new XField("Id", Types.VARCHAR, 10),
			new XField("Qty", XField.TYPE_BQTY, 0),
			new XField("Level", Types.TINYINT, 0),
			new XField("Photo", XField.TYPE_BYTE_ARRAY, 0)});
		rs.insertRow(new Object[] {"a", 1.5, (byte) 1});
		rs.insertRow(new Object[] {"b", 2.0, (byte) 2});
		rs.insertRow(new Object[] {"c", 3.0, (byte) 3, new byte[] {9}});
		rs.getDataMap().put("ext1", "sys1");
		return rs;
	}

	// job 5: XField types, lengths and formats from the type tables
	@Test
	void fieldTypes() throws Exception {
		// The declared length 5 is replaced by 30, which comes from the quantity type. copy with
		// or without a new name keeps the format and the decimals.
		XField qty = new XField("Qty", XField.TYPE_BQTY, 5, 1, "0", 2, "#,##0.00", XField.CLS_MUST);
		assertTrue(qty.isNumberType());
		assertFalse(qty.isIndexNumberType());
		assertEquals(30, qty.getLen());
		assertEquals("#,##0.00", qty.copy("Q2").getFormat());
		assertEquals(2, qty.copy().getDecimal());
		assertEquals(10, new XField("d", Types.DATE, 0).getLen());
		assertTrue(new XField("n", Types.INTEGER, 0).isIndexNumberType());
		assertFalse(new XField("s", Types.VARCHAR, 20).isNumberType());
		assertEquals(20, new XField("s", Types.VARCHAR, 20).getLen());
		// Every standard JDBC code listed, plus the set's own codes from 21 to 28, must pass
		// checkTypeAll; code 99 is refused with a fixed message.
		for (int type : new int[] {-7, -6, -5, -4, -1, 1, 3, 4, 5, 7, 8, 12, 91, 92, 93, 94, 95, 96, 21, 23, 24, 25, 26, 27, 28})
			assertTrue(XField.checkTypeAll(type), "type " + type);
		assertEquals("unsupported field type", assertThrows(Exception.class, () -> new XField("bad", 99, 0)).getMessage());
		// The type of an existing field cannot be changed. convertType maps JDBC NUMERIC (2) to
		// TYPE_DECIMAL, and LONGVARCHAR (-1) of unlimited length to a byte array.
		assertThrows(Exception.class, () -> new XField("s", Types.VARCHAR, 1).setType(2));
		assertEquals(XField.TYPE_DECIMAL, XField.convertType(2, "n", 0));
		assertEquals(XField.TYPE_BYTE_ARRAY, XField.convertType(-1, "b", Integer.MAX_VALUE));
	}

	// job 5: rows read and written by name (any case) and index, search, missing field, no current row
	@Test
	void readWriteFind() throws Exception {
		XRowSet rs = sample();
		assertEquals(3, rs.getRowCount());
		assertEquals(2, rs.getRowIndex());
		// Names match in any case, and indexes count fields from 0, so 2 is Level.
		assertEquals("c", rs.getString("id"));
		assertEquals(3, rs.getInt(2));
		assertEquals(3.0, rs.getDouble("QTY"));
		assertArrayEquals(new byte[] {9}, (byte[]) rs.getObject(3));
		assertEquals(1, rs.getFieldIndex("qty"));
		assertTrue(rs.isFindField("Photo"));
		assertFalse(rs.isFindField("nope"));
		assertSame(rs.getFields()[1], rs.getField("qty"));

		// A found row becomes current. A miss returns -1 and leaves the cursor on the previous
		// hit, index 1.
		assertEquals(1, rs.findRow("Id", "b"));
		assertEquals(1, rs.getRowIndex());
		assertEquals(2, rs.getByte("level"));
		assertEquals(-1, rs.findRow("Id", "z"));
		assertEquals(1, rs.getRowIndex());
		assertTrue(rs.isFindRow("Id", "a"));
		assertEquals("a", rs.getString("Id"));

		rs.setString("Id", "A");
		rs.setByte("Level", 7);
		rs.setShort("Qty", 300);
		assertEquals("A", rs.getString(0));
		assertEquals(7, rs.getByte("Level"));
		assertEquals(300, rs.getInt("Qty"));
		// An empty string stored through setStringNull becomes null, yet getString reads it back
		// as empty text.
		rs.setStringNull("Id", "");
		assertNull(rs.getObject("Id"));
		assertEquals("", rs.getString("Id"));
		rs.setBoolean("Level", true);
		assertEquals(Boolean.TRUE, rs.getObject("Level"));

		// The error for a missing field names that field. Index 3 is past the last row, and
		// reading before the first row throws.
		Exception e = assertThrows(Exception.class, () -> rs.getString("nope"));
		assertTrue(e.getMessage().contains("nope"));
		assertThrows(Exception.class, () -> rs.setString("nope", "x"));
		assertFalse(rs.setRowIndex(3));
		rs.beforeFirst();
		assertThrows(Exception.class, () -> rs.getString("Id"));
	}

	// job 5: inserting rows at a place, adding fields to existing rows, XServiceConfig's row building
	@Test
	void insertRowsAndFields() throws Exception {
		XRowSet rs = sample();
		rs.setRowIndex(0);
		Object[] first = rs.getRowValues();
		first[0] = "copy";
		// The inserted row goes in at index 1 and becomes current. Row 0 still reads a, so editing
		// the fetched value array did not change the stored row.
		rs.insertRow(first, 1);
		assertEquals(4, rs.getRowCount());
		assertEquals("copy", rs.getString("Id"));
		rs.setRowIndex(0);
		assertEquals("a", rs.getString("Id"));

		XRowSet config = new XRowSet();
		assertTrue(config.isEmpty());
		// Fields can be added after rows exist, and existing rows gain a slot for them. The second
		// field gets id 2, so ids count from 1.
		config.insertField("color", 20);
		config.insertRow();
		config.setString("color", "red");
		config.insertField("size", 5);
		config.setString("size", "L");
		assertEquals(2, config.getFields().length);
		assertEquals(2, config.getFields()[1].getId());
		assertEquals("red", config.getString("COLOR"));
		assertEquals(5, config.getField("size").getLen());
		assertEquals("L", config.getString(1));
	}

	// job 5: the k-string of a row (one-record settings) and SQL strings
	@Test
	void paramStringAndSql() throws Exception {
		XRowSet rs = new XRowSet();
		rs.insertField("name", 20);
		rs.insertField("note", 20);
		rs.insertRow(new Object[] {"O'Neil", "x"});
		// The parameter string keeps the apostrophe as it is, while getStringSql doubles it for
		// SQL text: O'Neil becomes O''Neil.
		String param = rs.getParamString();
		assertEquals("O'Neil", XLet.kRead(param, "name", ""));
		assertEquals("x", XLet.kRead(param, "note", ""));
		assertEquals("O''Neil", rs.getStringSql(0));
	}

	// job 5: the cursor at its ends
	@Test
	void cursorEnds() throws Exception {
		XRowSet rs = sample();
		assertTrue(rs.beforeFirst());
		assertEquals(-1, rs.getRowIndex());
		assertFalse(rs.previous());
		assertTrue(rs.next());
		assertTrue(rs.isFirst());
		// After two more next calls the cursor is on c. A further next moves past the end, so
		// isLast turns false there.
		assertTrue(rs.next() && rs.next());
		assertTrue(rs.isLast());
		assertFalse(rs.next());
		assertFalse(rs.isLast());
		assertTrue(rs.previous());
		assertEquals("c", rs.getString("Id"));
		assertTrue(rs.afterLast());
		assertTrue(rs.previous());
		assertTrue(rs.isLast());
		assertTrue(rs.first() && rs.isFirst());
		assertTrue(rs.last() && rs.getString("Id").equals("c"));

		XRowSet empty = new XRowSet();
		// On an empty set every move and position test returns false, including beforeFirst and
		// afterLast.
		assertFalse(empty.first() || empty.last() || empty.next() || empty.previous());
		assertFalse(empty.beforeFirst() || empty.afterLast() || empty.isFirst() || empty.isLast());
	}

	/**
	 * Restoring the quantity type and the Id length of 10 shows that field metadata survives, not
	 * only values. The data-map extra must survive too.
	 */
	private static void assertSameRows(XRowSet a, XRowSet b) throws Exception {
		assertEquals(a.getRowCount(), b.getRowCount());
		assertEquals(a.getFields().length, b.getFields().length);
		assertEquals(XField.TYPE_BQTY, b.getField("qty").getType());
		assertEquals(10, b.getField("id").getLen());
		// The loop stops at the first index that setRowIndex refuses, which is the row count.
		for (int i = 0; a.setRowIndex(i); i++) {
			assertTrue(b.setRowIndex(i));
			assertArrayEquals(a.getRowValues(), b.getRowValues());
		}
		assertEquals("sys1", b.getDataMap().get("ext1"));
	}

	// job 5: map form, transfer (file) form through XFio.fileToMap, and serialised form round-trip
	@Test
	void mapTransferAndSerialisedForms() throws Exception {
		XRowSet rs = sample();
		HashMap map = rs.getMap();
		// Map keys are row_field counted from 1, so 2_1 is the Id of the second row, b; in the
		// file form, 2_2 is its Qty, 2.0.
		assertEquals("b", map.get("2_1"));
		assertSameRows(rs, XRowSet.getRowSet(map));

		String file = tmp.resolve("rs.txt").toString();
		rs.writeFile(file);
		HashMap read = XFio.fileToMap(file);
		assertEquals(2.0, read.get("2_2"));
		XRowSet back = XRowSet.getRowSet(read);
		assertEquals(0, back.getRowIndex()); // XServiceConfig.saveData reads the first row at once
		assertSameRows(rs, back);

		assertSameRows(rs, (XRowSet) XFio.serStringToObject(XFio.serObjectToString(rs)));

		// A set with fields but no rows rebuilds as empty, with no current row.
		XRowSet none = XRowSet.getRowSet(new XRowSet(rs.getFields()).getMap());
		assertTrue(none.isEmpty());
		assertEquals(-1, none.getRowIndex());
		assertThrows(Exception.class, () -> XFio.fileToMap(tmp.resolve("missing.txt").toString()));
	}

	// job 5: images of image fields
	@Test
	void imageObject() throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", png);
		// PNG bytes and a BufferedImage both come back as ImageIcon with the image's size, and
		// null gives null.
		Object icon = XRowSet.getImageObject(png.toByteArray());
		assertEquals(3, ((ImageIcon) icon).getIconWidth());
		assertEquals(2, ((ImageIcon) XRowSet.getImageObject(img)).getIconHeight());
		assertNull(XRowSet.getImageObject(null));
	}

	// job 6: one cursor over an array, a JDBC ResultSet and an XRowSet
	@Test
	void dataCaseOverArrayResultSetRowSet() throws Exception {
		// Each array element is one row. The field name is ignored, and strings convert on read,
		// so "7" reads as 7.
		XDataCase array = XDataCase.open(new Object[] {"x", "7", "2.5"});
		assertTrue(array.beforeFirst() && array.next());
		assertTrue(array.isFirst());
		assertEquals("x", array.getString(0));
		assertTrue(array.last() && array.isLast());
		assertEquals(2.5, array.getDouble(0));
		assertFalse(array.next());
		assertTrue(array.previous());
		assertEquals(7, array.getInt("any"));
		assertTrue(array.afterLast() && array.previous());
		assertEquals("2.5", array.getString("any"));
		assertFalse(XDataCase.open(new Object[0]).first());
		assertEquals("XDataCase cannot read the data of type java.lang.Integer",
			assertThrows(Exception.class, () -> XDataCase.open(Integer.valueOf(1))).getMessage());

		// The statement is scroll-insensitive because first and isLast on a JDBC ResultSet need a
		// scrollable cursor.
		try (Connection cn = DriverManager.getConnection("jdbc:hsqldb:mem:xdatacase", "SA", "");
				Statement st = cn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
			st.execute("CREATE TABLE T (ID VARCHAR(10), N INT, D DOUBLE)");
			st.execute("INSERT INTO T VALUES ('a', 1, 1.5), ('b', 2, 2.5)");
			XDataCase db = new XDataCase(st.executeQuery("SELECT * FROM T ORDER BY ID"));
			assertTrue(db.first());
			assertEquals("a", db.getString("ID"));
			assertTrue(db.next() && db.isLast());
			assertEquals(2, db.getInt(2));
			assertEquals(2.5, db.getDouble("D"));
			// getIndex counts rows from 0, so the second row is 1.
			assertEquals(1, db.getIndex());
			assertFalse(db.next());
		}

		XDataCase rows = new XDataCase(sample());
		assertTrue(rows.beforeFirst());
		assertEquals(-1, rows.getIndex());
		assertTrue(rows.next() && rows.isFirst());
		assertEquals("a", rows.getString("Id"));
		// Over an XRowSet, field indexes count from 0, so 1 is Qty and 0 is Id.
		assertEquals(1.5, rows.getDouble(1));
		assertTrue(rows.last());
		assertEquals(3, rows.getInt("Level"));
		assertEquals("c", rows.getObject(0));

		assertThrows(Exception.class, () -> new XDataCase("not a data object"));
	}
}
