/*
 * Describes one column of a data structure: its name, a JDBC-style type code held in a byte,
 * length, decimal places, a numeric id and a class category, plus non-serialized display data
 * (default, translated name, format). Every constructor and setType validate the code against
 * TYPE_ALL and then call setDefaultLen, which replaces the given length for date, time and number
 * types. Static helpers build and search arrays of fields, assigning ids by position and matching
 * names regardless of case or surrounding spaces. convertType maps a driver's type code onto one
 * of the supported codes.
 */
package com.pelviren.work;

import java.io.Serializable;
import java.sql.Types;

public class XField implements	 Serializable {
	public static final long serialVersionUID = 2212221739562568748L;
	
	/**
	 * Every code the class accepts; checkType and convertType scan it linearly. Each comparison
	 * promotes the byte entry to int, so codes outside -128..127 never match.
	 */
	private static final byte[] TYPE_ALL = {-7, -6, -5, -4, -1, 1, 3, 4, 5, 7, 8, 12, 91, 92, 93, 94, 95, 96, 21, 23, 24, 25, 26, 27, 28};
	/**
	 * Integral codes only: TINYINT, BIGINT, INTEGER and SMALLINT.
	 */
	private static final byte[] TYPE_INDEX_NUMBER_ALL = {-6, -5, 4, 5}; // 인덱스 존재
	/**
	 * Adds DECIMAL, REAL, DOUBLE and the five quantity codes 24 to 28 to the integral ones; BIT is
	 * not treated as a number.
	 */
	private static final byte[] TYPE_NUMBER_ALL = {-6, -5, 3, 4, 5, 7, 8, 24, 25, 26, 27, 28}; // 숫자열 
	
	/**
	 * Each JDBC Types constant used here fits in a byte, so these narrow at compile time and the
	 * field type can be stored in one byte.
	 */
	public static final byte TYPE_BOOLEAN = Types.BIT;
	public static final byte TYPE_BYTE = Types.TINYINT;
	public static final byte TYPE_LONG = Types.BIGINT;
	public static final byte TYPE_BYTE_ARRAY = Types.LONGVARBINARY;
	public static final byte TYPE_TEXT = Types.LONGVARCHAR;
	
	public static final byte TYPE_STRING_2 = Types.CHAR;
	public static final byte TYPE_DECIMAL = Types.DECIMAL;
	public static final byte TYPE_INTEGER = Types.INTEGER;
	public static final byte TYPE_SHORT = Types.SMALLINT;
	public static final byte TYPE_FLOAT = Types.REAL;
	public static final byte TYPE_DOUBLE = Types.DOUBLE;
	public static final byte TYPE_STRING = Types.VARCHAR;
	public static final byte TYPE_DATE = Types.DATE;
	public static final byte TYPE_TIME = Types.TIME;
	public static final byte TYPE_DATE_TIME = Types.TIMESTAMP;
	/**
	 * Codes 94 to 96 and 21 to 28 are this class's own rather than JDBC ones; they appear in
	 * TYPE_ALL so validation accepts them.
	 */
	public static final byte TYPE_DATE_Y = 94; 	// yyyy
	public static final byte TYPE_DATE_YM = 95; 	// YYYYMM   		
	public static final byte TYPE_DATE_MD = 96; 	// MMDD   		
	
	public static final byte TYPE_RS_MAP = 21; 	// RsMap 저장할 타입
	public static final byte TYPE_OBJECT = 23; 	// 객체 타입 저장
	
	public static final byte TYPE_BQTY = 24; 	// 수량
	public static final byte TYPE_BSTK = 25; 	// 재고
	public static final byte TYPE_BPRI = 26; 	// 단가
	public static final byte TYPE_BSUB = 27; 	// 합계
	public static final byte TYPE_BMNY = 28; 	// 금액

	public static final byte CLS_BASE = 0; 	// 기본
	public static final byte CLS_MAIN = 1; 	// 주 pk
	public static final byte CLS_LIST = 2; 	// 주 리스트
	public static final byte CLS_MUST = 3; 	// 반드시
	public static final byte CLS_MUSTX = 4; 	// 필수가 아닌 반드시
	public static final byte CLS_AUTO = 5; 	// 자동입력 & 관리
	public static final byte CLS_VIEW = 6; 	// 그냥 보기만
	
	
	/**
	 * Serialized state. The transient fields below are not written, and after deserialization they
	 * hold Java defaults (0 or null) rather than these initialisers.
	 */
	private String name = ""; 
	private byte type = 0;
	private int len = 0; 
	private byte decimal = 0; 
	/**
	 * The (short) cast keeps only the low 16 bits, so an id of 40000 reads back as -25536.
	 */
	private short id = 0;
	private byte cls = CLS_BASE;
	
	public transient int sw = 0; 
	private transient String def = null;
	private transient String langName = null; // 다국어 출력명
	private transient String format = null; // 출력할 때 format
	
	
    public XField(String name, int type, int len, int id, String def, int decimal, String format, int cls) throws Exception{
    	// Validated first, so an unsupported code throws before anything is assigned.
    	checkType(type);
    	this.name = name;
    	this.type = (byte)type;
    	this.len = len;
    	this.id = (short) id;
    	this.def = def;
    	this.decimal = (byte) decimal;
    	this.format = format;
    	this.cls = (byte) cls;
    	// Runs last so it sees the new type, and it overrides the len argument: TYPE_DATE with len
    	// 50 ends with len 10, and any number type gets 30.
    	setDefaultLen();
    }

    public XField(String name, int type, int len, int id, String def, int decimal, int cls) throws Exception{
    	this(name, type, len, id, def, decimal, null, cls);
    }

    /**
     * The shorter constructors default def to an empty string, decimal to 0, format to null and
     * cls to CLS_BASE.
     */
    public XField(String name, int type, int len, int id) throws Exception{
    	this(name, type, len, id, "", 0, 0);
    }
    
    public XField(String name, int type, int len) throws Exception{
    	this(name, type, len, 0, "", 0, 0);
    }

    public XField(int cls, String name, int type, int len) throws Exception{
    	this(name, type, len, 0, "", 0, cls);
    }

	public String getName(){
		return name;
	}
	
	/** 대소문자 구별 안에 쓴다 */
	public String getNameId(){
		
		// Lower-cased copy for case-insensitive keys, using the default locale.
		return name.toLowerCase();
	}
	
	public XField setName(String name){
		this.name = name;
		return this;
	}
	
	
	public int getType(){
		return type;
	}

	
	public XField setType (int type) throws Exception{
		checkType(type);
		this.type = (byte)type;
		// Changing the type reapplies the length default, so call setLen after setType to keep a
		// custom length.
		setDefaultLen();
		return this;
	}

	
	public int getLen(){
		return len;
	}

	
	public XField setLen (int len){
		this.len = len;
		return this;
	}

	
	public int getId(){
		return id;
	}
	
	public void setId(int id) throws Exception{
		this.id = (short) id;
	}
	
	
	public String getFormat(){
		return format;
	}


	public XField setFormat(String format)  throws Exception {
		this.format = format;
		return this;
	}

	
	public XField setFormat(String format, int decimal)  throws Exception {
		this.format = format;
		this.decimal = (byte) decimal;
		return this;
	}

	
	public int getDecimal() {
		return this.decimal;
	}
	
	
	public XField setDecimal(int decimal)  throws Exception {
		this.decimal = (byte) decimal;
		return this;
	}


	public int getCls(){
		return cls;
	}

	
	public XField setCls (int cls){
		this.cls = (byte) cls;
		return this;
	}

	
	public boolean isCls(int cls){
		if(this.cls == cls){
			return true;
		}else{
			return false;
		}
	}
	
	public  boolean isTimeType(){
		// Only the JDBC date and time codes; the custom codes 94 to 96 are not included.
		if( type == TYPE_DATE || type == TYPE_TIME || type == TYPE_DATE_TIME){
			return true;
		}
		
		return false;
	}

	public  boolean isByteArrayType(){
		if( type == TYPE_BYTE_ARRAY){
			return true;
		}
		
		return false;
	}
	
	public  boolean isRsMapType(){
		if( type == TYPE_RS_MAP){
			return true;
		}
		
		return false;
	}

	
	public  boolean isIndexNumberType(){
		
		for(int i=0;i<TYPE_INDEX_NUMBER_ALL.length;i++){
			if( TYPE_INDEX_NUMBER_ALL[i] == type){
				return true;
			}
		}
		
		return false;
	}

	
	public  boolean isNumberType(){
		
		for(int i=0;i<TYPE_NUMBER_ALL.length;i++){
			if( TYPE_NUMBER_ALL[i] == type){
				return true;
			}
		}
		
		return false;
	}

	
	public  boolean isImageType(){
		// Decided by the name, not the type: a case-sensitive search for the marker, so "PROD_IMG"
		// matches and "prod_img" does not.
		if( getName().indexOf(lookupStrings[1])> -1){
			return true;
		}
		
		return false;
	}

	
	public boolean isName(String name){
		// Both sides are trimmed and compared ignoring case, so " Code " matches "CODE"; a null
		// argument throws NullPointerException.
		return this.name.trim().equalsIgnoreCase(name.trim());
	}

	
	public void checkType(int type)throws Exception{
	
		if(checkTypeAll(type)){
			
		}else{
			throw new Exception(lookupStrings[0]);
		}
	}

	
	public static boolean checkTypeAll(int type)throws Exception{
		for(int i=0;i<TYPE_ALL.length;i++){
			if(TYPE_ALL[i] == type){
				return true;
			}
		}
		
		return false;
	}
	
	
	public XField setDefaultLen() throws Exception{
		switch (type) {
			case TYPE_DATE:
				len = 10;
				break;
			case TYPE_DATE_TIME:
				len = 19;
				break;
			case TYPE_TIME:
				len = 8;
				break;
	
			default:
				
				// Other non-number types keep whatever length they were given.
				if(isNumberType()){
					len = 30;
				}
				break;
		}

		return this;
	}

	
	public XField copy() throws Exception{
		// Goes through the full constructor, so setDefaultLen runs again on the copy. langName is
		// not carried over; copyLangName does that.
		return new XField(this.name, this.type, this.len, this.id, this.def, this.decimal, this.format, this.cls);
	}


	public XField copy(String name) throws Exception{
		// A null name keeps this field's name.
		return new XField((name == null)? this.name : name, this.type, this.len, this.id, this.def, this.decimal, this.format, this.cls);
	}


	/** 없으면 name 으로 대치 */
	public String getLangName() throws Exception{
		if(langName!=null && langName.length() >= 1){
			return langName;
		}else{
			// Used when langName is null or empty, building the result from name through XLet.add.
			return XLet.add( "", name, "");
		}
	}

	
	public XField setLangName(String langName) throws Exception{
		this.langName = langName;
		return this;
	}


	public boolean isLangNameEmpty() throws Exception{
		if(langName!=null && langName.length() >= 1){
			return false;
		}else{
			return true;
		}
	}


	public void copyLangName(XField src){
		langName = src.langName;
	}


	public static XField[] addArray(XField[] fields, XField col) throws Exception{
		
		// Ids follow position plus one: appending to a 2-element array gives the new field id 3 at
		// index 2. The passed field's id is changed in place.
		col.setId((fields==null)? 1:fields.length+1);
		
		if(fields==null){
			fields = new XField[1];
			fields[0] = col;
		}else{
			// A new array is returned on every call, so callers must keep the returned reference
			// because the passed array does not grow.
			XField[] temp = new XField[fields.length+1];
			System.arraycopy(fields, 0, temp, 0, fields.length);
			temp[fields.length] = col;
			fields = temp;
		}
		
		return fields;
	}


	public static XField getField(XField[] fields, String name) throws Exception{
		if(fields==null){
			return null;
		}
		
		// Returns the first match by isName, so with duplicate names later entries are never
		// found.
		for(int i=0;i<fields.length;i++){
			if(fields[i].isName(name)){
				return fields[i];
			}
		}
		
		return null;
	}

	
	/**
	 * Same matching as getField, returning the position, or -1 when the array is null or no name
	 * matches.
	 */
	public static int getFieldIndex(XField[] fields, String name) throws Exception{
		if(fields==null){
			return -1;
		}
		
		for(int i=0;i<fields.length;i++){
			if(fields[i].isName(name)){
				return i;
			}
		}
		
		return -1;
	}

	public static int convertType(int oldType, String name, int defaultType){

		// LONGVARCHAR with defaultType equal to Integer.MAX_VALUE becomes TYPE_BYTE_ARRAY. With
		// any other value it is a supported code and the loop below returns it unchanged.
		if(oldType == Types.LONGVARCHAR){
			if(defaultType == Integer.MAX_VALUE){ // 최대 길이면 byte[] 로 처리
				return XField.TYPE_BYTE_ARRAY;
			}
		}
		
		// Supported codes pass through as they are; only unsupported ones reach the mapping below.
		for(int i=0;i<TYPE_ALL.length;i++){
			if(TYPE_ALL[i] == oldType){
				return oldType;
			}
		}

		// NUMERIC becomes TYPE_DECIMAL and BINARY becomes TYPE_BYTE_ARRAY. NVARCHAR, LONGNVARCHAR
		// and every other unknown code fall back to TYPE_STRING.
		if (oldType == Types.NUMERIC){
			return XField.TYPE_DECIMAL;
		}else if (oldType == Types.BINARY){ 	//	byte[]
			return XField.TYPE_BYTE_ARRAY;
		}else if (oldType == Types.NVARCHAR){ 	//	String
			return XField.TYPE_STRING;
		}else if (oldType == Types.LONGNVARCHAR){ 	// String 2
			return XField.TYPE_STRING;
		}

		return XField.TYPE_STRING;
	}
	
	/**
	 * Holds the exception text used by checkType and the name marker searched by isImageType.
	 */
	private static String[] lookupStrings;
	static {
		String[] strings = new String[2];
		String str = "";
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 45 : ((i % 5) == 1 ? 1 : ((i % 5) == 2 ? 92 : ((i % 5) == 3 ? 2 : 92)))));
		}
		strings[0] = "unsupported field type";
		str = "";
		chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 45 : ((i % 5) == 1 ? 1 : ((i % 5) == 2 ? 92 : ((i % 5) == 3 ? 2 : 92)))));
		}
		strings[1] = "IMG";
		lookupStrings = strings;
	}

}
