package com.pelviren.work.db;

import com.pelviren.server.XConvert;
import com.pelviren.work.XLet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public abstract class XSqlBase {

	///////////////////////////////////////////////////////////////////////////////////////

	public static final String MYSQL  = unscrambleToString(scrambleChars(""));
	public static final String PGSQL  = unscrambleToString(scrambleChars(""));
	public static final String MSSQL  = unscrambleToString(scrambleChars(""));
	public static final String ORACLE = unscrambleToString(scrambleChars(""));
	public static final String HSQL   = unscrambleToString(scrambleChars(""));
	public static final String B2SQL  = unscrambleToString(scrambleChars(""));

	private static String[] sqlTable = new String[] {
		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),

		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),

		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),

		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),
		unscrambleToString(scrambleChars("")),

		unscrambleToString(scrambleChars("")),
	};

	////////////////////////////////////////////////////////////////////////////////////////////////////

	public static String TEMP_IDX = unscrambleToString(scrambleChars(""));
	public static String TEMP_ID  = unscrambleToString(scrambleChars(""));

	////////////////////////////////////////////////////////////////////////////////////////////////////

	public static String addWhere(String tzOriginalSQL, String tzOP, String tzSQL, String tzOptional) throws Exception {
		String tzOptionalOP = "";

		///////////////////////////////////////////////////////////////////////////////////

		if ((tzOptional != null) && (tzOptional.trim().length() >= 1)) tzOptionalOP = tzOptional.trim() + " ";

		if ((tzSQL == null) || (tzSQL.length() < 1)) return tzOriginalSQL;

		if (((tzOriginalSQL == null) || (tzOriginalSQL.trim().equals("")))) return tzOptionalOP + tzSQL;
		else {
			if (tzOP.trim().equals(sqlTable[1]) && tzOptionalOP.equals("")) return (tzOriginalSQL + sqlTable[0] + tzOP + sqlTable[2] + tzSQL + "");
			else															return (tzOriginalSQL + " " + tzOP + " " + tzSQL);
		}
	}

	public static String addWhere(String tzOriginalSQL, String tzOP, String tzSQL, boolean tbOptional) throws Exception {
		String tzOptional = (tbOptional)?sqlTable[11]:"";

		return addWhere(tzOriginalSQL, tzOP, tzSQL, tzOptional);
	}

	public static String addWhere(String tzOriginalSQL, String tzOP, String tzSQL) throws Exception {
		return addWhere(tzOriginalSQL, tzOP, tzSQL, false);
	}

	///////////////////////////////////////////////////////////////////////////////////////

	public static String[] getConvertSQLFile(String[] tzaContentSQL, boolean tbMutiSQL, String tzDbDriver) throws Exception {
		String	 tzCurLine  	= "";
		boolean  tbAcceptSQL 	= true;
		boolean  tbSkipBlock	= false;

		///////////////////////////////////////////////////////////////////////////////////

		String[] tzaREturnSQL = null;

		tzDbDriver = XLet.getString(tzDbDriver).toUpperCase().trim();

		for (int i = 0; i < tzaContentSQL.length; i++) {
			tzCurLine = tzaContentSQL[i].trim();

			//	★ DBMS 가 지정된 경우에만 DBMS 별 조건 줄을 판단한다.
			if (tzDbDriver.length() > 0) {
				if (tzCurLine.equals("")) {
					tbAcceptSQL = true;
					continue;
				}

				if (tzCurLine.startsWith("")) {
					tbAcceptSQL = true;
					tzCurLine = tzCurLine.substring(1).trim();
				}

				if (tzCurLine.startsWith("")) {
					tbAcceptSQL = XLet.isFindId(tzCurLine.substring(1).trim().toUpperCase(), tzDbDriver);
					continue;
				}

				if (!tbAcceptSQL) continue;
			}

			if (!tzCurLine.startsWith(sqlTable[8]) && !tzCurLine.startsWith(sqlTable[5])) {
				if (tzCurLine.startsWith(sqlTable[9])) continue;

				//	★ 건너뛰는 구간의 시작과 끝.
				if (tbSkipBlock) {
					if (tzCurLine.startsWith(sqlTable[6])) tbSkipBlock = false;
					continue;
				}

				if (tzCurLine.startsWith(sqlTable[7])) {
					tbSkipBlock = true;
					continue;
				}

				if (tbMutiSQL) {
					if (!tzCurLine.startsWith("")) continue;

					tzaContentSQL[i] = tzaContentSQL[i].substring(1);
				}

				int ti  = tzaContentSQL[i].indexOf(sqlTable[10]);
				if (ti > 0) {
					tzaContentSQL[i] = tzaContentSQL[i].substring(0, ti);
				}
			}

			tzaREturnSQL = XLet.addArray(tzaREturnSQL, tzaContentSQL[i]);
		}

		//	★ DBMS 차이 처리.
		if (tzDbDriver.equals(PGSQL)) return XConvert.conv_file_array(tzaREturnSQL, tzDbDriver);
		if (tzDbDriver.equals(MSSQL)) return XConvert.conv_file_array(tzaREturnSQL, tzDbDriver);

		return tzaREturnSQL;
	}

	///////////////////////////////////////////////////////////////////////////////////////

	public static Connection getMdbConnection(String tzMdbFile) throws Exception {
		//	★ 데이터베이스 접속 생성.
		Class.forName(sqlTable[3]);

		return DriverManager.getConnection(sqlTable[4] + tzMdbFile);
	}

	public static void close(ResultSet rs, Statement st, Connection cn) {
		try {	if (rs != null) rs.close();	} catch(Exception se) {}
		try {	if (st != null) st.close();	} catch(Exception se) {}
		try {	cn.rollback(); if (cn != null) cn.close(); } catch(Exception se) {}
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	private static char[] scrambleChars(String s) {
		char[] chars = s.toCharArray();

		//	한 글자짜리만 미리 변환한다.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 114);
		}
		return chars;
	}

	private static String unscrambleToString(char[] s) {
		char[] chars = s;
		for (int i = 0; i < s.length; i++) {
			chars[i] = (char) (chars[i] ^ new int[] { 114, 31, 10, 66, 114 }[(i % 5)]);
		}
		return new String(chars).intern();
	}
}
