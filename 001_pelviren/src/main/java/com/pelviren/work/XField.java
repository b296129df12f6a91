package com.pelviren.work;

import java.io.Serializable;

public class XField implements java.io.Serializable 
{
	public static final long serialVersionUID =  2212221739562568748L;
	private static final byte[] TYPE_ALL, TYPE_INDEX_NUMBER_ALL, TYPE_NUMBER_ALL;

	public static final byte TYPE_BOOLEAN    = -7;
	public static final byte TYPE_BYTE       = -6;
	public static final byte TYPE_LONG       = -5;
	public static final byte TYPE_BYTE_ARRAY = -4;
	public static final byte TYPE_TEXT       = -1;
	public static final byte TYPE_STRING_2   = 1;
	public static final byte TYPE_DECIMAL    = 3;
	public static final byte TYPE_INTEGER    = 4;
	public static final byte TYPE_SHORT      = 5;
	public static final byte TYPE_FLOAT      = 7;
	public static final byte TYPE_DOUBLE     = 8;
	public static final byte TYPE_STRING     = 12;
	public static final byte TYPE_DATE       = 91;
	public static final byte TYPE_TIME       = 92;
	public static final byte TYPE_DATE_TIME  = 93;
	public static final byte TYPE_DATE_Y     = 94;
	public static final byte TYPE_DATE_YM    = 95;
	public static final byte TYPE_DATE_MD    = 96;
	public static final byte TYPE_RS_MAP     = 21;
	public static final byte TYPE_OBJECT     = 23;
	public static final byte TYPE_BQTY       = 24;
	public static final byte TYPE_BSTK       = 25;
	public static final byte TYPE_BPRI       = 26;
	public static final byte TYPE_BSUB       = 27; 
	public static final byte TYPE_BMNY       = 28;

	// field cls
	public static final byte CLS_BASE        = 0;  // 기초정보 
	public static final byte CLS_MAIN        = 1;  // 주정보
	public static final byte CLS_LIST        = 2;  // 상세정보
	public static final byte CLS_MUST        = 3;  // 유효성 필수 항목
	public static final byte CLS_MUSTX       = 4;  // 유효성 필수 항목*
	public static final byte CLS_AUTO        = 5;  // 자동처리항목
	public static final byte CLS_VIEW        = 6;  // 보기항목

	
	private String name      = "";       // Database FieldName
	private byte   type      = 0;        // Database Column Type
	private int    len       = 0;        // Database Column Length
	private byte   decimal   = 0;
	private short  id        = 0;        // 1Base
	private byte   cls       = 0;
	public  transient int  sw  = 0;
	private transient String def      = null;    // Database default value
	private transient String langName = null;
	private transient String format   = null;

	private static String[] bundle;
		
	static {
		bundle = new String[] { "", "" };
		TYPE_ALL =  new byte[] {};
		TYPE_INDEX_NUMBER_ALL = new byte[] {};
		TYPE_NUMBER_ALL =  new byte[] {};
	}
	
	public XField(String colName, int colType, int colLen, int colId, String colDef, int colDecimal, String colFormat, int colCls) throws Exception {
		checkType(colType);
		this.name    = colName;
		this.type    = (byte)colType;
		this.len     = colLen;
		this.id      = (short)colId;
		this.def     = colDef;
		this.decimal = (byte)colDecimal;
		this.cls     = (byte)colCls;
		setDefaultLen();
	}

	public XField(String colName, int colType, int colLen, int colId, String colDef, int colDecimal, int colCls) throws Exception {
		this(colName, colType, colLen, colId, colDef, colDecimal, (String)null, colCls);
	}

	public XField(String colName, int colType, int colLen, int colId)  throws Exception {
		this(colName, colType, colLen, colId, "", 0, 0);
	}

	public XField(String colName, int colType, int colLen) throws Exception {
		this(colName, colType, colLen, 0, "", 0, 0);		
	}

	public XField(int colCls, String colName, int colType, int colLen) throws Exception {
		this(colName, colType, colLen, 0, "", 0, colCls);		
	}


	public String getName() {
		return name;
	}

	public String getNameId() {
		return name.toLowerCase();
	}

	public XField setName(String colName) {
		name = colName;
		return this;
	}

	
	public int getType() {
		return type;
	}

	public XField setType(int colType) throws Exception {
		checkType(colType);
		type = (byte)colType;
		setDefaultLen();
		return this;
	}

	public int getLen() {
		return len;
	}

	public XField setLen(int colLen) {
		len = colLen;
		return this;
	}

	
	public int getId() {
		return id;
	}
	
	public void setId(int colId) throws Exception {
		id = (short)colId;
	}

	 
	public String getFormat() {
		return format;
	}

	public XField setFormat(String format) throws Exception {
		this.format = format;
		return this;
	}
	
	public XField setFormat(String format, int decimal) throws Exception {
		this.format = format;
		this.decimal = (byte)decimal;
		return this;
	}
	

	public int getDecimal() {
		return decimal;
	}

	public XField setDecimal(int colDecimal) throws Exception {
		decimal = (byte)colDecimal;
		return this;
	}
	
	public int getCls() {
		return cls;
	}

	public XField setCls(int colCls) {
		cls = (byte)colCls;
		return this;
	}

	public boolean isCls(int clsId) {
		if(cls==clsId) return true;
		else return false;
	}
	

	public boolean isTimeType() {
		if(type == TYPE_DATE || type == TYPE_TIME || type == TYPE_DATE_TIME ) return true;
		else                                                                  return false;
	}

	public boolean isByteArrayType() {
		if(type == TYPE_BYTE_ARRAY) return true;
		else                        return false;
	}
	

	public boolean isRsMapType() {
		if(type == TYPE_RS_MAP) return true;
		else                    return false;
	}
	
	
	public boolean isIndexNumberType() {
		for(int i=0; i<TYPE_INDEX_NUMBER_ALL.length; i++) {
			if(TYPE_INDEX_NUMBER_ALL[i]==type) return true;
		}
		return false;
	}
	

	public boolean isNumberType() {
		for(int i=0; i<TYPE_NUMBER_ALL.length; i++) {
			if(TYPE_NUMBER_ALL[i]==type) return true;
		}
		return false;
	}


	public boolean isImageType() {
		if(getName().indexOf(bundle[1]) >-1) return true;
		else                                       return false;
	}

	public boolean isName(String colName) {
		return name.trim().equalsIgnoreCase(colName.trim());
	}

	
	public void checkType(int colType) throws Exception {
		if(checkTypeAll(colType)) return;
		throw new Exception(bundle[0]);
	}

	
	public static boolean checkTypeAll(int colType) throws Exception {
		for(int i=0; i<TYPE_ALL.length; i++) {
			if(TYPE_ALL[i]==colType) return true;
		}
		return false;
	}

		
	public XField setDefaultLen() throws Exception {
		switch(type) {
			case TYPE_DATE :      len = 10; break;
			case TYPE_TIME :      len = 8;  break;
			case TYPE_DATE_TIME : len = 19; break;
			default: if(isNumberType()) len = 30;
		}
		return this;
	}
	
	public XField copy() throws Exception {
		return new XField(name, type, len, id, def, decimal, format, cls);
	}
	
	public XField copy(String newName) throws Exception {
		return new XField(newName==null?name:newName, type, len, id, def, decimal, format, cls);
	}

	
	public String getLangName() throws Exception {
		if(langName==null || langName.length()<1) {
			return XLet.add("", name, "");
		}
		
		else return langName;
	}

	public XField setLangName(String colLangName) throws Exception {
		langName = colLangName;
		return this;
	}

	public boolean isLangNameEmpty() throws Exception {
		if(langName==null || langName.length()<1) return true;
		else                                      return false;
	}
	
	public void copyLangName(XField field) {
		langName = field.langName;
	}


	// 원형 Field 배열끝에 추가 new 생성
	public static XField[] addArray(XField[] fields, XField field) throws Exception {
		field.setId(fields==null?1:fields.length+1);
		if(fields==null) return new XField[]{field};
		XField[] newFields = new XField[fields.length+1];
		System.arraycopy(fields, 0, newFields, 0, fields.length);
		newFields[fields.length] = field;
		return newFields;
	}

	
	public static XField getField(XField[] fields, String colName) throws Exception {
		if(fields==null) return null;
		for(int i=0; i<fields.length; i++) {
			if(fields[i].isName(colName)) return fields[i];
		}
		return null;
	}

	
	public static int getFieldIndex(XField[] fields, String colName) throws Exception {
		if(fields==null) return -1;
		for(int i=0; i<fields.length; i++) {
			if(fields[i].isName(colName)) return i;
		}
		return -1;
	}


	public static int convertType(int colType, String colName, int xServerType) {  // Server Driver Type => xClient Type
		int returnType = 0;
		
		if(colType==-1) {
			returnType = xServerType;
			if(returnType == Integer.MAX_VALUE) return TYPE_BYTE_ARRAY;		
		}
		
		for(int i=0; i<TYPE_ALL.length; i++) {
			returnType = TYPE_ALL[i];
			if(returnType == colType) return colType;
		}

		if(colType==2)            return TYPE_DECIMAL;
		if(colType==-2)           return TYPE_BYTE_ARRAY;
		if(colType==-9)           return TYPE_STRING;
		if(colType==-16)          return TYPE_STRING;
		
		return TYPE_STRING;
	}
}
