package com.pelviren.work;

import java.awt.Image;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 클라이언트와 서버가 함께 쓰는 행 집합(Row Set).
 * 
 * <p>필드({@link XField}: 이름, 타입, 길이, 형식)와 행(값 배열), 행 커서(-1 시작), 부가 데이터 맵을 가진다.
 * 값은 필드 이름(대소문자 구별 안함) 또는 필드 순번(0 시작)으로 읽고 쓴다.</p>
 * 
 * <p>맵 형식({@link #getMap()}, {@link #getRowSet(HashMap)}): 필드 배열은 <code>FIELD</code>, 행 번호 배열(1 시작)은
 * <code>LINE</code>, 부가 데이터 맵은 <code>OBJECT</code>, 값은 <code>행번호_필드번호</code>(1 시작) 키에 둔다.
 * 전송 형식({@link #writeFile(String)}): 한 줄에 하나씩 필드 배열, <code>#</code> 뒤에 부가 데이터 맵, 행마다 값 배열을
 * 직렬화해서 BASE64 로 쓴 파일이며 {@link XFio#fileToMap(String)} 이 이를 맵 형식으로 읽는다.</p>
 * 
 * @see XField
 * @see XDataCase
 */
public class XRowSet implements Serializable {
	public static final long serialVersionUID = 4071529314402860187L;

	private static final String FIELD_KEY = "FIELD";	// 맵 형식: 필드 배열
	private static final String LINE_KEY = "LINE";		// 맵 형식: 행 번호 배열
	private static final String DATA_KEY = "OBJECT";	// 맵 형식: 부가 데이터 맵
	private static final String CELL_SEP = "_";			// 맵 형식: 행번호 _ 필드번호
	private static final String DATA_MARK = "#";		// 전송 형식: 부가 데이터 줄 표시
	private static final String LINE_SEP = "\n";		// 전송 형식: 줄 구분

	/**
	 * Every row array has exactly fields.length entries. insertRow copies into an array of that
	 * size, and insertField widens the existing rows.
	 */
	private XField[] fields = null;
	private ArrayList rows = new ArrayList();
	/**
	 * -1 means before the first row and rows.size() means after the last row.
	 */
	private int rowIndex = -1;
	private HashMap dataMap = new HashMap();

	public XRowSet() {
		this(new XField[0]);
	}

	public XRowSet(XField[] fields) {
		this.fields = fields;
	}

	//----- 맵 형식, 전송 형식 ------------------------------------------------

	/**
	 * 맵 형식에서 행 집합을 읽는다. 커서는 첫 행(행이 없으면 -1).
	 */
	public static XRowSet getRowSet(HashMap map) throws Exception {
		XRowSet rs = new XRowSet((XField[]) map.get(FIELD_KEY));

		if (map.get(DATA_KEY) instanceof HashMap) rs.dataMap = (HashMap) map.get(DATA_KEY);

		// Row numbers need not be consecutive, since each row reads its cells by its own number.
		// ids {3, 7} read "3_1" and "7_1". A missing cell comes back null.
		int[] ids = (int[]) map.get(LINE_KEY);
		for (int i = 0; ids != null && i < ids.length; i++) {
			Object[] values = new Object[rs.fields.length];
			for (int j = 0; j < values.length; j++) {
				values[j] = map.get(ids[i] + CELL_SEP + (j + 1));
			}
			rs.insertRow(values);
		}
		// Each insertRow moved the cursor to the row it added, so the cursor is set back to the
		// first row here.
		rs.first(); // 읽은 행 집합은 첫 행에 선다
		return rs;
	}

	/**
	 * 행 집합을 맵 형식으로 만든다.
	 */
	public HashMap getMap() throws Exception {
		HashMap map = new HashMap();
		// Rows are renumbered from 1 whatever numbers they were read with. Null cells are omitted.
		int[] ids = new int[rows.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i + 1;
			Object[] values = (Object[]) rows.get(i);
			for (int j = 0; j < values.length; j++) {
				if (values[j] != null) map.put(ids[i] + CELL_SEP + (j + 1), values[j]);
			}
		}
		// The map holds this set's fields array and dataMap themselves, so later changes on either
		// side show in both.
		map.put(FIELD_KEY, fields);
		map.put(LINE_KEY, ids);
		map.put(DATA_KEY, dataMap);
		return map;
	}

	/**
	 * 행 집합을 전송 형식의 파일로 쓴다.
	 */
	public void writeFile(String path) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append(XFio.eBase64(XFio.serObjectToByteArray(fields))).append(LINE_SEP);
		// The data line is written only when the map is not empty, and the reader recognises it by
		// its leading "#". Base64 text is ASCII, so the US-ASCII encoding loses nothing.
		if (!dataMap.isEmpty()) sb.append(DATA_MARK).append(XFio.eBase64(XFio.serObjectToByteArray(dataMap))).append(LINE_SEP);
		for (int i = 0; i < rows.size(); i++) {
			sb.append(XFio.eBase64(XFio.serObjectToByteArray((Object[]) rows.get(i)))).append(LINE_SEP);
		}
		XFio.writeNewFile(sb.toString().getBytes(XFio.USASCII), path);
	}

	/**
	 * 부가 데이터 맵.
	 */
	public HashMap getDataMap() {
		return dataMap;
	}

	//----- 필드 ------------------------------------------------------------

	public XField[] getFields() {
		return fields;
	}

	public XField getField(String name) throws Exception {
		return XField.getField(fields, name);
	}

	public int getFieldIndex(String name) throws Exception {
		return XField.getFieldIndex(fields, name);
	}

	public boolean isFindField(String name) throws Exception {
		return getFieldIndex(name) >= 0;
	}

	/**
	 * 문자열 필드를 끝에 추가한다. 있는 행에는 빈 값이 들어간다.
	 */
	public void insertField(String name, int len) throws Exception {
		fields = XField.addArray(fields, new XField(name, XField.TYPE_STRING, len));
		for (int i = 0; i < rows.size(); i++) {
			Object[] values = (Object[]) rows.get(i);
			// The new last column stays null in existing rows.
			Object[] temp = new Object[fields.length];
			System.arraycopy(values, 0, temp, 0, values.length);
			rows.set(i, temp);
		}
	}

	//----- 행, 커서 --------------------------------------------------------

	public int getRowCount() {
		return rows.size();
	}

	public boolean isEmpty() {
		return rows.size() < 1;
	}

	/** -1 시작 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * 커서를 지정한 행으로 옮긴다. 행이 없으면 false.
	 */
	public boolean setRowIndex(int index) {
		// An index out of range leaves the cursor where it was.
		if (index < 0 || index >= rows.size()) return false;
		rowIndex = index;
		return true;
	}

	public boolean first() {
		return setRowIndex(0);
	}

	public boolean last() {
		return setRowIndex(rows.size() - 1);
	}

	public boolean beforeFirst() {
		rowIndex = -1;
		return !isEmpty();
	}

	public boolean afterLast() {
		rowIndex = rows.size();
		return !isEmpty();
	}

	public boolean next() {
		if (rowIndex + 1 < rows.size()) {
			rowIndex++;
			return true;
		}
		// At the end the cursor parks after the last row, so a following previous() returns to the
		// last row.
		rowIndex = rows.size();
		return false;
	}

	public boolean previous() {
		if (rowIndex > 0 && !isEmpty()) {
			// From after the last row with 3 rows, the cursor goes from 3 to 2. At row 0 or with
			// no rows, the cursor goes to -1.
			rowIndex = Math.min(rowIndex, rows.size()) - 1;
			return true;
		}
		rowIndex = -1;
		return false;
	}

	public boolean isFirst() {
		return !isEmpty() && rowIndex == 0;
	}

	public boolean isLast() {
		return !isEmpty() && rowIndex == rows.size() - 1;
	}

	/**
	 * 빈 행을 끝에 추가하고 커서를 옮긴다.
	 */
	public void insertRow() {
		insertRow(new Object[fields.length]);
	}

	/**
	 * 값 배열로 행을 끝에 추가하고 커서를 옮긴다.
	 */
	public void insertRow(Object[] values) {
		insertRow(values, rows.size());
	}

	/**
	 * 값 배열로 행을 지정한 위치에 끼워 넣고 커서를 옮긴다.
	 */
	public void insertRow(Object[] values, int index) {
		// A longer array is cut to the field count and a shorter one is padded with null. The
		// caller's array is not kept. An index outside 0 to rows.size() throws from ArrayList.add.
		Object[] row = new Object[fields.length];
		System.arraycopy(values, 0, row, 0, Math.min(values.length, row.length));
		rows.add(index, row);
		rowIndex = index;
	}

	/**
	 * 현재 행의 값 배열.
	 */
	public Object[] getRowValues() throws Exception {
		// A shallow copy: replacing entries does not change the row, but the value objects are
		// shared.
		return (Object[]) getRow().clone();
	}

	/**
	 * 필드 값이 같은 첫 행을 찾아 커서를 옮긴다. 없으면 -1 (커서는 그대로).
	 */
	public int findRow(String name, String value) throws Exception {
		// Values are compared as text through XLet.getString. When nothing matches, the cursor is
		// left unchanged.
		int col = getColumn(name);
		for (int i = 0; i < rows.size(); i++) {
			if (XLet.getString(((Object[]) rows.get(i))[col]).equals(value)) {
				rowIndex = i;
				return i;
			}
		}
		return -1;
	}

	public boolean isFindRow(String name, String value) throws Exception {
		return findRow(name, value) >= 0;
	}

	//----- 값 읽기 ---------------------------------------------------------

	public Object getObject(Object col) throws Exception {
		return getRow()[getColumn(col)];
	}

	public String getString(Object col) throws Exception {
		return XLet.getString(getObject(col));
	}

	public byte getByte(String name) throws Exception {
		// Narrowed to a byte, so 300 becomes 44.
		return (byte) XLet.getInt(getObject(name));
	}

	public int getInt(Object col) throws Exception {
		return XLet.getInt(getObject(col));
	}

	public double getDouble(Object col) throws Exception {
		return XLet.getDouble(getObject(col));
	}

	/**
	 * 현재 행을 <code>{필드명=값}</code> 형식(k 문자열)으로 만든다.
	 */
	public String getParamString() throws Exception {
		String s = "";
		for (int i = 0; i < fields.length; i++) {
			s = XLet.kWrite(s, fields[i].getName(), getString(i));
		}
		return s;
	}

	/**
	 * 현재 행의 필드 값을 SQL 문자열로 만든다.
	 */
	public String getStringSql(int col) throws Exception {
		return XLet.getStringSql(getString(col));
	}

	/**
	 * 이미지 필드 값(바이트 배열, 이미지, 파일 경로)을 화면에 쓸 이미지로 바꾼다.
	 */
	public static Object getImageObject(Object value) {
		if (value instanceof byte[]) return new ImageIcon((byte[]) value);
		if (value instanceof Image) return new ImageIcon((Image) value);
		if (value instanceof String) return new ImageIcon((String) value);
		return value;
	}

	//----- 값 쓰기 ---------------------------------------------------------

	public void setString(String name, String value) throws Exception {
		getRow()[getColumn(name)] = value;
	}

	/**
	 * 문자열 값을 넣되, 값이 없으면(null, 빈 문자열) null 을 넣는다.
	 */
	public void setStringNull(String name, String value) throws Exception {
		setString(name, (value == null || value.length() < 1) ? null : value);
	}

	public void setByte(String name, int value) throws Exception {
		getRow()[getColumn(name)] = new Byte((byte) value);
	}

	public void setShort(String name, int value) throws Exception {
		getRow()[getColumn(name)] = new Short((short) value);
	}

	public void setBoolean(String name, boolean value) throws Exception {
		getRow()[getColumn(name)] = Boolean.valueOf(value);
	}

	//----- 내부 ------------------------------------------------------------

	private Object[] getRow() throws Exception {
		// Throws when the cursor is before the first row or after the last.
		if (rowIndex < 0 || rowIndex >= rows.size()) throw new Exception("XRowSet: no current row (" + rowIndex + ")");
		return (Object[]) rows.get(rowIndex);
	}

	private int getColumn(Object col) throws Exception {
		// A Number selects a position starting at 0, and anything else is looked up by name. So
		// Integer 2 and "2" select different columns.
		int index = (col instanceof Number) ? ((Number) col).intValue() : getFieldIndex(String.valueOf(col));
		if (index < 0 || index >= fields.length) throw new Exception("XRowSet: field not found : " + col);
		return index;
	}
}
