/*
 * Collects static helpers used across the program. They slice and pad text by character count or
 * by display width, where a code unit from 1 to 127 counts 1 and any other counts 2, measured on
 * its UTF-16LE bytes. They also grow and splice arrays, convert objects loosely to numbers,
 * booleans and text, call methods by reflection, and read and write "{key=value}" and "key=value;"
 * parameter strings. Others compute EAN, Taiwanese ID and business-number check digits and report
 * host, OS and memory facts. The static block fills the strings table before the later static
 * fields run; LOCAL_IP and LOCAL_NAME do host lookups during class loading and, on failure, read
 * that table and call debugEvent.
 */
package com.pelviren.work;

import com.pelviren.bjnet.server.ScheduledMethodTask;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 通用工具類別
 * 提供字串、陣列、型別轉換、反射呼叫、KStyle 參數、條碼檢核及系統資訊等靜態方法
 */
public class XLet{

	// 編碼後的字串表( 類別載入時還原 )
	private static String[] strings;

	static {
	    // Methods read this table by fixed index (for example 39 is the UTF-16LE charset name and
	    // 12 the Object class name), so entries must keep their positions. Entries 9 and 53 come
	    // from decodeString and are used only as class names probed by reportMessage and
	    // isClientMode.
	    String[] sA = new String[69];
	    sA[0] = "[Server] ";
	    sA[1] = "debugEvent: the message could not be reported";
	    sA[2] = "[Server]";
	    sA[3] = "debugEvent: error";
	    sA[4] = "@STOP@";
	    sA[5] = "^^^ debugEvent";
	    sA[6] = "(no message)";
	    sA[7] = "null";
	    sA[8] = "[";
	    sA[9] = decodeString(toXorChars(""));
	    sA[10] = "] ";
	    sA[11] = "java.lang.Boolean";
	    sA[12] = "java.lang.Object";
	    sA[13] = "java.lang.Double";
	    sA[14] = "double";
	    sA[15] = "boolean";
	    sA[16] = "java.lang.Long";
	    sA[17] = "java.lang.Float";
	    sA[18] = "java.lang.Integer";
	    sA[19] = "long";
	    sA[20] = "float";
	    sA[21] = "java.lang.Character";
	    sA[22] = "int";
	    sA[23] = "char";
	    sA[24] = "com.pelviren.";
	    sA[25] = "getExceptionMessage error: ";
	    sA[26] = " - ";
	    sA[27] = "]";
	    sA[28] = "[";
	    sA[29] = "getExceptionMessage error";
	    sA[30] = "no exception";
	    sA[31] = "-";
	    sA[32] = ",";
	    sA[33] = ":";
	    sA[34] = "\\.";
	    sA[35] = ".";
	    sA[36] = " args=";
	    sA[37] = "parameter count mismatch";
	    sA[38] = "doClassMethod error: ";
	    sA[39] = "UTF-16LE";
	    sA[40] = "true";
	    sA[41] = "false";
	    sA[42] = " ,.;:!?";
	    sA[43] = " KB)";
	    sA[44] = "Memory is low";
	    sA[45] = ": ";
	    sA[46] = " (free ";
	    sA[47] = "@";
	    sA[48] = "''";
	    sA[49] = "\\n";
	    sA[50] = "][";
	    sA[51] = "0123456789";
	    sA[52] = "abcdefghijklmnopqrstuvwxyz0123456789";
	    sA[53] = decodeString(toXorChars(""));
	    sA[54] = "\r\n";
	    sA[55] = "localhost";
	    sA[56] = "XSystem";
	    sA[57] = "XFio";
	    sA[58] = "com.pelviren.work.XDate";
	    sA[59] = "com.pelviren.work.XNum";
	    sA[60] = "com.pelviren.client.XMessage";
	    sA[61] = "com.pelviren.work.XLet";
	    sA[62] = "com.pelviren.client.XSystem";
	    sA[63] = "XLet";
	    sA[64] = "XMessage";
	    sA[65] = "XDate";
	    sA[66] = "XNum";
	    sA[67] = "com.pelviren.work.XFio";
	    sA[68] = "\n";
	    strings = sA;
	}

	public static String version = "1.0";	// 資訊系統版次

	// 參數設定( 其他變數 )
	public static int    debug = 0;					// 除錯訊息輸出等級
	/**
	 * When above zero, debugEvent always adds a stack trace, and this value is the number of stack
	 * frames getExceptionMessage prints.
	 */
	public static int    debugClass = 0;			// 除錯時輸出的堆疊層數
	public final  static String   STOP_RUN_ID = "@STOP@";	// 停止 Run 識別
	/**
	 * High-water mark of used heap bytes; only getMemoryFree raises it, each time it measures a
	 * larger value.
	 */
	public static       long maxUseMemory = 0;		// 使用最大記憶體數量

	// 參數設定( 系統 )
	public static String JRE_VER = System.getProperty("java.version", "");
	public static final String LS	 = System.getProperty("line.separator");
	public static final String OS_NAME = System.getProperty("os.name",
															decodeString(toXorChars(""))).trim();

	// 參數設定( OS_TYPE )
	public static final byte OS_WINDOWS = 1;	// Windows  作業系統
	public static final byte OS_LINUX	= 2;	// Linux 	作業系統	
	public static final byte OS_MAC 	= 3;	// MAC 	作業系統	
	public static final byte OS_OTHER	= 99;	// Other 作業系統( 不認識 )
	/**
	 * The lowercased OS name is tested for "windows", then "linux", then "mac", and the first hit
	 * wins; a name matching none gives OS_OTHER (99).
	 */
	public static final byte OS_TYPE	= OS_NAME.toLowerCase().indexOf("windows") >= 0 ? OS_WINDOWS
													    				 : (OS_NAME.toLowerCase().indexOf("linux") >= 0)
													    				   ? OS_LINUX : ( (OS_NAME.toLowerCase().indexOf("mac")) >= 0) ? OS_MAC : OS_OTHER; // [ 作業系統代碼 ]
	public static final boolean isWINDOWS = OS_TYPE == OS_WINDOWS;		
	public static final boolean isLINUX 	= OS_TYPE == OS_LINUX;		
	public static final boolean isOTHER 	= OS_TYPE == OS_OTHER;		

	/**
	 * Evaluated during class loading, after the strings table and debug fields exist; getLocalIP
	 * falls back to "localhost" and reports the failure through debugEvent instead of throwing.
	 */
	public final static String  LOCAL_IP	 = XLet.getLocalIP(null); // 本機 IP
	public final static String  LOCAL_NAME = XLet.getLocalName();	  // 本機名稱

	// 常用常數
	public final static char char39 = 39;	// 單引號(Single quote) 常數 

	// 參數為 null 時使用的 Class
	public static Class cachedClass;
	
	/**
	 * left( 字串內容, 指定要顯示的字串長度 )
	 * 依送入之字串回傳左邊指定長度的字串
	 * null: 回傳 null	
	 */	
	public static String left(String str, int len) throws Exception {
		// A negative len passes the length test and makes substring throw, so len must be zero or
		// more.
		if( str == null ) return null;
		return (str.length() > len )	? str.substring(0, len) : str;
	}

	/**
	 * leftC( 字串內容, 指定顯示的字串長度 )
	 * 依送入之字串回傳指定長度( 以 getCharLen() 的方式計算 )的字串
	 */
	public static String leftC(String str, int len) throws Exception {
		if( str == null ) return null;
		// UTF-16LE gives exactly two bytes per char, low byte first, so byte i holds the low byte
		// and byte i+1 the high byte of each char.
		byte nstr[] = str.getBytes( strings[39] );
		// The byte count is twice the char count and is at least the display width, so when it
		// fits in len the whole string fits too; "abc" with len 6 returns at once.
		if( nstr.length <= len ) return str;	// 長度足夠就不處理了
		
		int pos = 0;
		// Each pass consumes one char and charges its width against the remaining budget len; the
		// scan stops once the budget drops below one.
		for( int i=0 ; i < nstr.length && len >= 1 && nstr.length > pos; i=i+2 ) {
			if( nstr[i] > 0 && nstr[i+1] == 0 ) {
				len--;
				pos = pos+2;
			} else {
				// A wide char that no longer fits with only one unit left is replaced by a space,
				// so the result fills the width exactly; "ab中" with len 3 gives "ab " rather than
				// "ab".
				if( len > 1 ) {
					len = len - 2;
					pos = pos+2;
				} else {
					len--;
					pos = pos+2;
					nstr[i]=32;	
					nstr[i+1]=0;
				}
			}
		}
		return new String( nstr, 0, pos, strings[39] );
	}

	/**
	 * 依送入之字串回傳顯示所需要的長度( 單字元算 1, 其他字元算 2 )
	 */	
	public static int getCharLen(String str) throws Exception {
		// The width rule treats any char whose low byte is 1 to 127 and whose high byte is 0 as
		// single, so "A中" is 1 + 2 = 3; the signed byte test also makes chars such as 0x00E9 count
		// 2.
		if( str == null || str.equals("") ) return 0;
		byte nstr[] = str.getBytes( strings[39] );
		int cnt = 0;
		for( int i=0; i < nstr.length ; i=i+2 ) {
			if( nstr[i] > 0 && nstr[i+1]==0 ) {		// 單字元
					cnt = cnt + 1;
			} else {								// 雙字元
				cnt = cnt + 2;
			}
		}
		return cnt;
	}
	
	/**
	 * 依送入之字串回傳右邊指定長度的字串
	 */	
	public static String right(String str, int len) throws Exception {
		if( str == null ) return null;
		return (str.length() > len ) ? str.substring ( str.length() - len, str.length() ) : str;
	}

	/**
	 * 將送進來的 String 字串重複指定的次數傳回
	 */	
	public static String string( String str, int nTimes ) {
		// A null str throws NullPointerException here; zero or negative counts give "".
		if( str.equals("") || nTimes < 1 ) return "";
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < nTimes; i++ ) sb.append(str);
		return sb.toString();
	}

	/**
	 * 將送進來的 char 字元重複指定的次數傳回 String 字串
	 * 
	 * <br> ex: XLet.string( '-', 30 );( 30 個 - )
	 */	
	public static String string( char ch, int nTimes ) {
		if ( nTimes < 1 ) return "";
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < nTimes; i++ ) sb.append( ch );
		return sb.toString();
	}
	
	/**
	 * 判斷送進來的物件是否為 null, 等同於 obj == null
	 */
	public static boolean isNull( Object obj ) throws Exception {
		if( obj == null ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 將分隔字串轉為 String.split() 使用的樣式
	 */
	public static String getGrepString( String str ) throws Exception {
		// The empty regex matches before, between and after every char, so "ab" becomes "][a][b]["
		// and trimming one char from each end leaves "[a][b]", a regex in which each delimiter
		// char stands in its own bracket class.
		str = str.replaceAll( "", strings[50] );
		str = str.substring( 1, str.length() - 1 );
		return str;
	}

	/**
	 * 以分隔字串拆解字串
	 * 
	 * @param str      ：要處理的字串
	 * @param delimiter：分隔字串 
	 * @param isRight  ：字串以分隔字串結尾時, 最後一筆保留空字串
	 */
	public static String[] split(String str, String delimiter, boolean isRight ) throws Exception {
		// An empty or null delimiter leaves the pattern empty, and String.split("") then breaks
		// str into single characters.
		String tokenizer = ( delimiter != null && delimiter.length() > 0 ) ? XLet.getGrepString( delimiter ) : "";
		boolean isAddLast = false;
		// String.split drops trailing empty pieces, so a trailing space is appended to force a
		// last piece, which is then blanked; "a,b," with isRight gives ["a","b",""] instead of
		// ["a","b"].
		if( isRight==true && str.endsWith(delimiter) ) {
			isAddLast = true;
			str = str + " ";
		}
		String strs[] = str.split( tokenizer );
		if( isAddLast == true ) {
			strs[strs.length-1] = "";
		}
		return strs;
	}

	/**
	 * 與 split(str, delimiter, isRight ) 功能相同( isRight: false )
	 * 
	 * @param str      ：要處理的字串
	 * @param delimiter：分隔字串 
	 */
	public static String[] split( String str, String delimiter ) throws Exception {
		return split( str, delimiter, false );
	}

	public static String[] split( String str, int nlen ) throws Exception {
		if( str == null ) return null;
		// A non-positive nlen, or a string no longer than nlen, returns one piece holding the
		// whole string.
		if( nlen < 1 || str.length() <= nlen ) return new String[]{str};

		int len = str.length();
		// The piece count is rounded up; "abcdefg" with nlen 3 gives 3 pieces, "abc", "def" and
		// "g", the last one shorter.
		String strs[] = new String[ len % nlen == 0 ? len/nlen : (len/nlen+1) ];
		for( int i=0; i < strs.length; i++ ) {
			int index = i * nlen;
			strs[i] = ( len < ( index + nlen ) ) ? str.substring ( index) : str.substring ( index, index + nlen );
		}
		return strs;
	}

	public static String[] splitC( String str, int nlen ) throws Exception {
		if( str == null ) return null;
		// Pieces are cut by display width through leftC rather than by char count, so "中中" with
		// nlen 2 gives "中" and "中".
		if( nlen < 1 || getCharLen(str) <= nlen ) return new String[]{str};
		 
		String[] arr = null;
		while( true ) {
			String leftC = leftC( str, nlen );
			// When leftC padded a wide char with a space, its result is no longer a prefix of str,
			// so the space is dropped and the wide char is left for the next piece. Keeping at
			// least one char ensures progress when nlen is 1 and the first char is wide.
			if( !str.startsWith( leftC ) ) leftC = str.substring( 0, Math.max( leftC.length() - 1, 1 ) );	// 補上的空白不算, 寬字元留給下一段
			arr = addArray( arr, leftC );
			// Stops once a piece covers the rest of the string; otherwise the loop repeats on what
			// is left.
			if( leftC.length() >= str.length() ) break;
			
			str = str.substring( leftC.length() );
		}
		return arr;
	}

	public static Object[] addArray(Object[] objs1, Object[] objs2) {
		// When either array is null, the other array itself is returned rather than a copy, so the
		// caller may share it.
		if( objs1 == null ) return objs2;
		if( objs2 == null ) return objs1;
		
		Object[] nobjs = new Object[objs1.length + objs2.length];
		System.arraycopy( objs1, 0, nobjs, 0, objs1.length );
		System.arraycopy( objs2, 0, nobjs, objs1.length, objs2.length );
		return nobjs;
	}

	/**
	 *	對 Object 陣列增加 Element
	 */
	public static Object[] addArray(Object[] objs, Object obj) {
		if( objs == null ) return new Object[]{obj};

		Object[] nobjs = new Object[objs.length + 1];
		System.arraycopy(objs, 0, nobjs, 0, objs.length);
		nobjs[objs.length] = obj;
		return nobjs;
	}

	public static Object[] addArray(Object[] objs, int istart, Object obj ) {
		return addArray( objs, istart, new Object[]{ obj } );
	}

	public static Object[] addArray( Object[] objs1, Object[] objs2, int from, int len ) {
		// The cast selects the Object[] overload, which returns objs1 unchanged when there is
		// nothing to add.
		if( objs2 == null ) return XLet.addArray( objs1, (String[])null );
		Object[] nobjs = new Object[len]; 
		// Copies len elements from position from, so from + len must lie within objs2 or arraycopy
		// throws.
		System.arraycopy( objs2, from, nobjs, 0, len );
		return XLet.addArray( objs1, nobjs );
	}

	public static Object[] addArray(Object[] objs1, int istart, Object[] objs2 ) {
		if( objs1 == null ) return objs2;
		if( objs2 == null ) return objs1;
		Object[] nobjs = new Object[objs1.length + objs2.length];
		// An out-of-range index means append. For example objs1 [a,b,c], istart 1 and objs2 [x,y]
		// give [a,x,y,b,c]: the head [a] is copied, [b,c] shifted right by two, then x and y fill
		// the gap.
		if( istart < 0 || istart > objs1.length ) istart = objs1.length;

		System.arraycopy( objs1, 0, nobjs, 0, istart );
		if( istart < objs1.length ) System.arraycopy( objs1, istart, nobjs, istart + objs2.length, objs1.length-istart );
		System.arraycopy( objs2, 0, nobjs, istart, objs2.length );
		return nobjs;
	}

	public static String[] addArray( String[] strs1, String[] strs2 ) {
		if( strs1 == null ) return strs2;
		if( strs2 == null ) return strs1;
		String[] nstrs = new String[strs1.length + strs2.length];
		System.arraycopy(strs1, 0, nstrs, 0, strs1.length);
		System.arraycopy(strs2, 0, nstrs, strs1.length, strs2.length);
		return nstrs;
	}

	/**
	 * Cuts len elements from strs2 starting at from, then inserts them into strs1 at istart.
	 */
	public static String[] addArray( String[] strs1, int istart, String[] strs2, int from, int len ) {
		if( strs2 == null ) return XLet.addArray( strs1, (String[])null );
		String[] nstrs = new String[len]; 
		System.arraycopy( strs2, from, nstrs, 0, len );
		return XLet.addArray( strs1, istart, nstrs );
	}

	public static String[] addArray(String[] strs1, int istart, String[] strs2 ) {
		if( strs1 == null ) return strs2;
		if( strs2 == null ) return strs1;
		String[] nstrs = new String[strs1.length + strs2.length];

		// Out-of-range positions append at the end, as in the Object version.
		if ( istart < 0 || istart > strs1.length ) istart = strs1.length;
		System.arraycopy( strs1, 0, nstrs, 0, istart );
		if ( istart < strs1.length ) System.arraycopy(strs1, istart, nstrs, istart + strs2.length, strs1.length-istart);
		System.arraycopy(strs2, 0, nstrs, istart, strs2.length);
		return nstrs;
	}

	/**
	 * 將索引値的 String[] Element 刪除
	 */	
	public static String[] deleteArray( String[] strs, int istart ) {
		// An index outside the array returns the same array instance; a null strs throws before
		// any check.
		if( istart < 0 || istart >= strs.length || strs.length < 1 ) return strs;
		
		String[] nstrs = new String[strs.length - 1];
		int i = 0; 
		for ( int k = 0; k < strs.length; k++ ) {
			if( k == istart ) continue;
			
			nstrs[i] = strs[k];
			i++;
		}
		return nstrs;
	}

	public static byte[] addArray(byte[] bytes1, byte[] bytes2) {
		if( bytes1 == null ) return bytes2;
		if( bytes2 == null ) return bytes1;
		byte[] nbytes = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, nbytes, 0, bytes1.length);
		System.arraycopy(bytes2, 0, nbytes, bytes1.length, bytes2.length);
		return nbytes;
	}
	
	public static byte[] addArray( byte[] bytes1, byte[] bytes2, int from, int len ) {
		// The cast picks the byte[] overload, which returns bytes1 unchanged when bytes2 is null.
		if( bytes2 == null ) return addArray( bytes1, (byte[])null );
		byte[] nbytes = new byte[len]; 
		System.arraycopy( bytes2, from, nbytes, 0, len );
		return XLet.addArray( bytes1, nbytes );
	}

	public static byte[] addArray( byte[] bytes, byte b) {
		if( bytes == null ) return new byte[]{b};
		byte[] nbytes = new byte[bytes.length + 1];
		System.arraycopy( bytes, 0, nbytes, 0, bytes.length );
		nbytes[bytes.length] = b;
		return nbytes;
	}

	/**
	 * 對 int[] 陣列增加 Element
	 */	
	public static int[] addArray( int[] nums1, int[] nums2 ) {
		if( nums1 == null ) return nums2;
		if( nums2 == null ) return nums1;
		int[] nnums = new int[nums1.length + nums2.length];
		System.arraycopy( nums1, 0, nnums, 0, nums1.length);
		System.arraycopy( nums2, 0, nnums, nums1.length, nums2.length);
		return nnums;
	}

	public static int[] addArray( int[] nums1, int[] nums2, int from , int len ) {
		// A null cannot be an int, so this resolves to the int[] pair overload and returns nums1.
		if( nums2 == null ) return XLet.addArray( nums1, null );
		int[] nnums = new int[len];
		System.arraycopy( nums2, from, nnums, 0, len );
		return XLet.addArray( nums1, nnums );
	}

	public static int[] addArray( int[] nums, int nData ) {
		if( nums == null ) return new int[] { nData };
		int[] nnums = new int[nums.length + 1];
		System.arraycopy(nums, 0, nnums, 0, nums.length);
		nnums[nums.length] = nData;
		return nnums;
	}

	/**
	 * 對 double[] 陣列增加 Element
	 */	
	public static double[] addArray( double[] nums, double nData ) {
		if( nums == null ) return new double[] { nData };
		double[] nnums = new double[nums.length + 1];
		System.arraycopy( nums, 0, nnums, 0, nums.length );
		nnums[nums.length] = nData;
		return nnums;
	}

	/**
	 * 對 long[] 陣列增加 Element
	 */	
	public static long[] addArray( long[] nums, long nData ) {
		if( nums == null ) return new long[] { nData };
		long[] nnums = new long[nums.length + 1];
		System.arraycopy( nums, 0, nnums, 0, nums.length);
		nnums[nums.length] = nData;
		return nnums;
	}

	public static char[] addArray( char[] chars1, int istart, char[] chars2 ) {
		if( chars1 == null ) return chars2;
		if( chars2 == null ) return chars1;
		char[] nchars = new char[chars1.length + chars2.length]; 
		// Same splice rule as the Object version: an index below zero or past the end appends
		// chars2.
		if( istart < 0 || istart > chars1.length ) istart = chars1.length;
		
		System.arraycopy( chars1, 0, nchars, 0, istart );
		if( istart < chars1.length ) System.arraycopy( chars1, istart, nchars, istart + chars2.length, chars1.length-istart );
		System.arraycopy( chars2, 0, nchars, istart, chars2.length );
		return nchars;
	}
	
	public static char[] addArray( char[] chars, int ipos, char ch ) {
		return addArray(chars, ipos, new char[]{ch});
	}
	
	/**
	 * 根據送入的物件, 方法, 參數新增一筆 XMethod 資料
	 */	
	public static XMethod[] addXMethodArray( XMethod[] xmetds, Object work, String fun, Object param ) throws Exception {
		return XLet.addXMethodArray(xmetds, work, fun, param, null );
	}
	
	/**
	 * 根據送入的物件, 方法, 參數新增一筆 XMethod 資料
	 */	
	public static XMethod[] addXMethodArray( XMethod[] xmetds, Object work, String fun, Object param, String debugInfo  ) throws Exception {
		// A null array is treated as empty; the result is always a new array one longer, with the
		// new XMethod last.
		if( xmetds == null ) xmetds = new XMethod[0];
		int len = xmetds.length;
		XMethod[] nxmetds = new XMethod[ len + 1 ];
		if( len > 0 ) System.arraycopy(xmetds, 0, nxmetds, 0, len);
		nxmetds[len] = new XMethod( work, fun, param, debugInfo );
		return nxmetds;
	}
	
	/**
	 * 判斷 XMethod 陣列中是否有指定的 workId
	 */	
	public static boolean isFindXMethod( XMethod[] xmetds, String workId ) throws Exception {
		if( xmetds == null ) return false;
		for( int i=0; i < xmetds.length; i++ ) {
			// Scans in order and stops at the first entry whose isWorkId accepts the id; a null
			// element would throw.
			if( xmetds[i].isWorkId( workId ) ) return true;
		}
		return false;
	}

	/**
	 * 取得物件( 或 Class Name )的公開欄位
	 */
	public static XClassField getClassField(Object work, String field ) throws Exception {
		Class clz = null;
		// A String work is taken as a class name, passed through resolveClassName, and only public
		// fields, including inherited ones, are found; any other object is searched by its own
		// class.
		if( work instanceof String ) {
			clz = Class.forName( XLet.resolveClassName(work) );
		} else {
			clz = work.getClass();
		}
		Field fd = clz.getField( field.trim() );
		return new XClassField( fd, work );
	}

	/**
	 * 延遲 delay 毫秒後以反射方式執行 Java Class Method
	 */
	public static Timer doClassMethod(Object work, String fun, Object param, int delay ) throws Exception {
		// The task runs once after delay milliseconds on a new Timer thread; the returned Timer is
		// the caller's handle for cancelling it.
		if( delay < 1) delay = 1;	// 至少睡一小段時間, 不能為 0
		Timer      sk  = new Timer();
		sk.schedule(new ScheduledMethodTask( work, fun, param ), delay );
		return sk;
	}	

	/**
	 * 週期地執行 Java Class Method 
	 */
	public static Timer doClassMethod(Object work, String method, Object param, int delay, int period ) throws Exception {
		if ( delay < 0) delay = 0;	// 延遲不能為負數
		Timer      sk  = new Timer();
		// Repeats every period milliseconds after the first delay; Timer rejects a period of zero
		// or less with IllegalArgumentException.
		sk.schedule( new ScheduledMethodTask( work, method, param ), delay, period );
		return sk;
	}	

	/**
	 * 以反射方式執行 Java Class Method
	 * 
	 * @param isIgnoreNoSuchMethod 找不到方法時回傳 null 而不拋出例外
	 */
	public static Object doClassMethod( Object work, String fun, Object param, boolean isIgnoreNoSuchMethod ) throws Exception {
		final boolean CLOSE=false;
		final boolean RUN=true;
		// RUN holds only while XSystem.errorCount is zero; the status decides below whether the
		// count check runs and how the debug output is built.
		boolean status = ( XSystem.errorCount == 0 ) ? RUN : CLOSE;
		
		// null becomes no arguments, an Object array supplies one argument per element, and any
		// other value becomes a single argument; a primitive array cannot be cast and throws.
		Object[] objs = XLet.getObjectArray( param );	// get Object[]
		
		Class[] classes = new Class[objs.length];
		Object[] params = new Object[objs.length];

		int nArray=0, nCnt=0;
		for ( int i=0; i < objs.length; i++ ) {
			Object obj = objs[i];
			// A Class element declares the parameter type of the element after it, which is taken
			// as the value. For example {Integer.TYPE, 5, "x"} yields types [int, String] and
			// values [5, "x"], so a Class marker must never be the last element.
			if( obj instanceof Class ) {	// 參數前先指定 Class 型態
				classes[nArray] = (Class)obj; nArray++;
				i++;
				params[nCnt] = objs[i]; nCnt++;
				continue;
			}
			Class objClass;
			// A null argument has no class of its own, so it is typed as Object, which
			// isCompatibleTypes then accepts for any parameter type.
			if( obj == null ) {	// 參數為 null 時, 以預設 Class 取代
				if( XLet.cachedClass == null ) XLet.cachedClass = XLet.loadClass( strings[12] );
				objClass = XLet.cachedClass;
			} else {
				objClass = obj.getClass();
			}
			classes[nArray] = objClass;
			nArray++;	
			params[nCnt] = obj;
			nCnt++;
		}
		if ( status==RUN && nCnt != nArray ){ // 以便查出錯誤發生點
			throw new Exception(strings[37]);
		}
		// With Class markers, objs is longer than the number of arguments, so the type and value
		// arrays are trimmed to nCnt entries before lookup.
		Class[] argClasses = new Class[ nCnt ];
		Object[] args = new Object[ nCnt ];
		if( status == RUN ) {
			if( nCnt > 0 ) {
				System.arraycopy( params, 0, args, 0, nCnt );
				System.arraycopy( classes, 0, argClasses, 0, nCnt );
			}
		} else {
			System.arraycopy( params, 0, args, 0, nCnt );
			System.arraycopy( classes, 0, argClasses, 0, nCnt );
		}

		// 開始反射 Java Class Invoke Method
		Object objReturn = null;
		try {
			Method method = XLet.getClassMethod( work, fun, argClasses );	// 以目前最優先順序法找出 Class Method
			// When work is a class name, the String is passed as the target; Method.invoke ignores
			// the target only for static methods, so class-name calls need static methods.
			objReturn = method.invoke( work, args );
		}catch( NoSuchMethodException ms ) {
			// A NoSuchMethodException comes from getClassMethod's last exact lookup; errors thrown
			// inside the invoked method arrive wrapped in InvocationTargetException and go to the
			// general handler below.
			if( isIgnoreNoSuchMethod ) { return null;	// 忽略找不到方法
			} else {                  	   throw ms;    // 沒有找到該函數
			}
		}catch( Exception e ){			// 執行錯誤
			// With debug on, prints the class, method name and comma-joined argument type names
			// before rethrowing unchanged.
			if ( debug > 0 ) {
				StringBuffer sb = new StringBuffer();
				for ( int i=0; status==RUN && i < argClasses.length ; i++ ) {
					if ( sb.length() > 0 ) sb.append( "," );
					sb.append(argClasses[i].getName());
				}
				String workName = ( status==RUN && work instanceof String ) ? work.toString() : work.getClass().getName();
				System.out.println(XLet.add( strings[38], workName, strings[35], fun, strings[36], sb.toString() ) );
			}	//if debug
			throw e;
		} //try	
		return objReturn;
	}

	/**
	 * 尋找最配合的 class 函式
	 * 
	 * @return method
	 */
	public static Method getClassMethod( Object work, String method, Class[] classes ) throws Exception {
		Method curmethod = null;
		Class clz = null;	// class of work name	
		if( work instanceof String ) {
			// A String work is a class name resolved through resolveClassName; any other object is
			// searched by its runtime class.
			clz = Class.forName( XLet.resolveClassName(work) );
		} else {
			clz = work.getClass();
		}
		
		// 找出其完全一致, 包含 public & private
		try { curmethod = clz.getMethod(method, classes ); } catch( Exception e ) {} 		// public 
		if( curmethod == null ) {
			try { curmethod = clz.getDeclaredMethod(method, classes ); curmethod.setAccessible( true ); } catch( Exception e ) {}	// private 
		}
		if( curmethod != null ) {
			return curmethod;
		}

		// 再找同名稱、同參數個數的方法
		java.lang.reflect.Method[] methods = new java.lang.reflect.Method[ (clz.getMethods()).length  ];
		java.lang.reflect.Method[] candidateMethods = new java.lang.reflect.Method[ methods.length ];
		int idx=0, cnt=0;	
		for ( int i=0; i < methods.length ; i++ ) {
			methods[i] = (clz.getMethods())[i];		
			if( methods[i].getName().equals(method) == false ) continue;	// 方法名稱不同
			Class[] paramTypes = methods[i].getParameterTypes();
			if( paramTypes.length != classes.length ) continue;	// 方法的參數個數不同
			cnt++; idx=i;	// 記住找到的 index
			candidateMethods[i] =  methods[i];	// 記住候選人
		}
		// A single name-and-count match is returned without checking types, so a type mismatch
		// only shows up when invoke is called.
		if( cnt == 1 ) {
			return methods[idx];
		}
		if( cnt > 1 ) {
			// 由同名稱, 同個數的候選人裡面找出最佳人選
			for ( int i=0; i < candidateMethods.length ; i++ ) {
				if( candidateMethods[i] == null ) continue;
				if( XLet.isCompatibleTypes( classes, candidateMethods[i].getParameterTypes() ) ) return candidateMethods[i];	// 比對傳送參數型態是否可以接收, 來決定是否是該 Method
			} // for
		}
		// The exact lookup already failed above, so this call throws NoSuchMethodException for the
		// caller; the null return is reached only if it unexpectedly succeeds.
		clz.getMethod(method, classes );	// 找不到時拋出 NoSuchMethodException
		return null;
	}

	/**
	 * 比對傳入的參數型態是否可由方法的參數型態接收
	 */
	private static boolean isCompatibleTypes(Class[] argTypes, Class[] paramTypes) throws Exception {
		for ( int i=0; i < argTypes.length; i++ ) {
			String cs = argTypes[i].getName();
			String cp = paramTypes[i].getName();
			// An argument fits if the names are equal or the argument type is Object, as a null
			// argument is. It also fits for the six exact wrapper-to-primitive pairs, when
			// assignable, or through a directly implemented interface. There is no widening, so an
			// Integer argument does not fit a long parameter.
			if( cs.equals(cp) == false 
				&& cs.equals(strings[12]) == false
				&& (    cs.equals(strings[18]) == false || cp.equals(strings[22]) == false )
				&& (    cs.equals(strings[16]) == false || cp.equals(strings[19]) == false )
				&& (    cs.equals(strings[13]) == false || cp.equals(strings[14]) == false )
				&& (    cs.equals(strings[11]) == false || cp.equals(strings[15]) == false )
				&& (    cs.equals(strings[21]) == false || cp.equals(strings[23]) == false )
				&& (    cs.equals(strings[17]) == false || cp.equals(strings[20]) == false )
				&& ( paramTypes[i].isAssignableFrom( argTypes[i] ) == false ) // 相等或是子類別
				&& ( XLet.implementsInterface( paramTypes[i], argTypes[i] ) == false ) ) {	// Object implements Interface
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Object Instance implements Interface
	 */
	private static boolean implementsInterface( Class itf, Class cls ) throws Exception {
		if( itf == null || cls == null ) return false;
		if( itf.isInterface() == false ) return false;

		// Only interfaces declared directly on cls are compared by name; interfaces of
		// superclasses or superinterfaces are not searched here.
		Class[] classes = cls.getInterfaces();
		if( classes == null || classes.length < 1 ) return false;
		
		String itfName = itf.getName();
		for ( int i=0; i < classes.length; i++ ) {
			if( ( classes[i].getName() ).equals(itfName) ) return true;
		}
		return false;
	}
	
	/**
	 * 將簡稱轉換為完整的 Java Class Name
	 */
	private static String resolveClassName(Object cd) throws Exception {
		String cl = (String) cd;
		// The short names XLet, XNum, XDate, XFio, XSystem and XMessage map to full class names.
		if( cl.equals(strings[63]) )   return strings[61]; 
		else if( cl.equals(strings[66]) )   return strings[59]; 
		else if( cl.equals(strings[65])  )  return strings[58]; 
		else if( cl.equals(strings[57])  )  return strings[67]; 
		else if( cl.equals(strings[56])    )  return strings[62];
		else if( cl.equals(strings[64] ) )   return strings[60];

		// A name starting with "@" is resolved by XSystem.getClass using the text after the
		// marker; any other text is returned as a class name unchanged.
		if( cl.startsWith("@") ) return XSystem.getClass( cl.substring(1) );
		
		return cl;
	}

	/**
	 * 以反射方式執行 Java Class Method
	 */
	public static Object doClassMethod(Object work, String method, Object param) throws Exception {
		return XLet.doClassMethod( work, method, param, false );
	}

	/**
	 * 以反射方式執行 Java Class Method
	 * 
	 * @param catchNoSuchMethod 找不到方法時回傳 null 而不拋出例外
	 */
	public static Object doClassMethod(XMethod xmetd, boolean catchNoSuchMethod) throws Exception {
		try {
			// Runs the stored target, method name and parameters with normal lookup; only a
			// missing method can be turned into a null result.
			return XLet.doClassMethod( xmetd.work, xmetd.fun, xmetd.param );
		}catch( NoSuchMethodException ms ) {
			if( catchNoSuchMethod ) {
				return null;	// 忽略找不到方法
			} else {
				throw ms;
			}
		}
	}

	/**
	 * 以反射方式執行 Java Class Method
	 */
	public static Object doClassMethod( XMethod xmetd ) throws Exception {
		return XLet.doClassMethod( xmetd, false );
	}

	/**
	 * 以反射方式依序執行多個 Java Class Method
	 */
	public static Object[] doClassMethod( XMethod[] xmetds ) throws Exception {
		int len = xmetds.length;
		Object[] objs = new Object[ len ];
		// Runs the calls in array order; the first exception stops the rest and discards results
		// already gathered.
		for( int i=0; i < xmetds.length; i++ ) {
			objs[i] = XLet.doClassMethod( xmetds[i] );
		}
		return objs;
	}
	
	/**
	 * 以反射方式執行 XMethod 或 XMethod[]
	 */
	public static Object doClassMethod( Object obj ) throws Exception {
		// Anything that is not an array must be an XMethod and any array must be an XMethod[],
		// otherwise the cast throws ClassCastException.
		if( obj.getClass().isArray() == false ) return XLet.doClassMethod( (XMethod)obj );

		return XLet.doClassMethod( (XMethod[])obj );
	}

	/**
	 * 將物件轉為 Object[]( null 為空陣列, 陣列則複製 )
	 */
	public static Object[] getObjectArray( Object obj ) {
		if( obj == null ) return new Object[0];
		// The clone is shallow, so the caller's array is protected from reordering but its
		// elements are shared.
		if( obj.getClass().isArray() ) return ( (Object[]) obj ).clone();

		return new Object[]{obj};
	}

	public static String[] getStringArray( Object obj ) throws Exception {
		// A null obj throws here; array elements must all be Strings or the cast throws
		// ClassCastException.
		if( obj.getClass().isArray() == false ) {
			return new String[]{ (String)obj };
		}
		
		String[] objs2 = new String[ ( (Object[])obj).length ];
		Object[] objs = ( (Object[])obj ).clone();
		for( int i=0; i < objs.length; i++ ) objs2[i] = (String)objs[i];
		return objs2;
	}
	
	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3) throws Exception {
		// StringBuffer rejects a null first argument with NullPointerException, while null later
		// arguments are appended as the text "null"; the longer overloads follow the same rule.
		return (new StringBuffer(str1)).append(str2).append(str3).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).append(str8).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).append(str8).append(str9).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).append(str8).append(str9).append(str10).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).append(str8).append(str9).append(str10).append(str11).toString();
	}

	/**
	 * 將 String 串起來傳回
	 */
	public static String add(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) throws Exception {
		return (new StringBuffer(str1)).append(str2).append(str3).append(str4).append(str5).append(str6).append(str7).append(str8).append(str9).append(str10).append(str11).append(str12).toString();
	}

	public static void debug(String s) throws Exception {
		if( debug >= 1 ) System.out.println(s);
	}

	/**
	 * 處理例外: 取得最底層例外的訊息並回報, 依 debug 等級印出堆疊
	 * 
	 * @param logCat     訊息前綴( 方便找到來源位置 )
	 * @param e 	     呼叫 debugEvent 的 Exception
	 * @param printStack 訊息中是否附加堆疊資訊
	 */
	public static void debugEvent( String logCat, Exception e, boolean printStack ) {
		// A positive debugClass forces stack output regardless of the caller's flag.
		if( debugClass > 0 ) printStack = true;
		
		int debugLevel = debug;
		try {
			// Walks to the deepest cause so the report describes the root failure rather than its
			// wrappers.
			Throwable te = e;
			while( te.getCause() != null ) te = te.getCause();

			boolean bErrExit = false;
			String strServerMsg = "";
			String msg = "";
			// For XWorkException roots, isServer adds the server prefix and a false isError marks
			// the report as a warning, which also suppresses the stack dump below.
			if( te instanceof com.pelviren.work.err.XWorkException ) {
				if( ( (com.pelviren.work.err.XWorkException)te ).isServer() ) strServerMsg = strings[0];
				if( ( (com.pelviren.work.err.XWorkException)te ).isError() == false ) bErrExit = true;
			}

			// 抓錯誤訊息並回報
			try {
				msg = XLet.getExceptionMessage( te, printStack, debugClass );
				// A message that already carries the server tag does not get a second one.
				if(  msg.trim().startsWith(strings[0])==true || msg.trim().startsWith(strings[2])==true ) strServerMsg = "";
				if( msg == null) msg = XLet.add(strServerMsg, strings[6], "");
				else            msg = XLet.add(strServerMsg, msg, "");
				// Messages starting with the STOP_RUN_ID marker are not reported.
				if( msg.startsWith( strings[4] ) == false ) reportMessage( logCat, msg, bErrExit );
				
			} catch( Exception e1 ) { System.out.println(strings[1]);
				// When reporting itself fails, the local level is raised to 1 so the root cause's
				// stack trace is printed instead.
				debugLevel = 1;    // 暫時打開抓回應錯誤訊息
			}
			// The stack is printed when the level is -999, or when it is positive and the message
			// is neither a server message nor a warning.
			if ( debugLevel == -999 || ( debugLevel > 0 && msg.startsWith(strings[0]) == false && bErrExit == false ) ) {
				te.printStackTrace();
				System.out.println(XLet.add(strServerMsg, strings[5], ""));
			}
		} catch (Exception e2) { System.out.println(strings[3]);
			e.printStackTrace();
		}
	}
	
	public static void debugEvent( Exception ex ) { 
		debugEvent( null, ex, false );
	}

	public static void debugEvent( Exception ex, int exitStatus ) { 
		debugEvent( ex );
		// Exits the JVM with the given status after reporting, so code after this call never runs.
		System.exit( exitStatus );
	}

	private static void reportMessage( String logCat, String msg, boolean isWarning ) throws Exception {
		if( logCat != null && logCat.length() > 0 ) {
			// A message that begins with a bracketed tag gets logCat inserted after its first "]
			// ". For example "[Server] disk full" with logCat "Job1: " gives "[Server] Job1: disk
			// full"; other messages simply get logCat in front.
			if( msg.startsWith( strings[8] ) ) {
				msg = XLet.replace( msg, strings[10],  XLet.add( strings[10], logCat, "" ),  1 );
			} else {
				msg = XLet.add( logCat, msg, "" );
			}
		}	
		// The class probe runs on every report: if the class in entry 9 loads, the message goes to
		// an XMessage warning or error, otherwise to standard output.
		final boolean STANDALONE_STATUS = XLet.isClassName( strings[9] ) ? true : false;
		if( STANDALONE_STATUS == true ) {
			if( isWarning == true ) {
				( XMessage.getSelf() ).war( msg, null );
			} else {
				( XMessage.getSelf() ).err( msg, null );
			}
			return;
		} 
		
		System.out.println( msg );
	}

	public static Object Char( char nVal ) throws Exception {
		return new Character(nVal);
	}
	
	public static Object Int( int nVal ) throws Exception {
		return new Integer(nVal);
	}

	public static Object Long( long lVal ) throws Exception {
		return new Long(lVal);
	}

	public static Object Boolean( boolean bVal ) throws Exception {
		return new Boolean(bVal);
	}

	public static Object Double( double dVal ) throws Exception {
		return new Double(dVal);
	}

	/**
	 * 確認物件內容是否為 int 後回傳
	 */
	public static int getInt( Object obj, int errorGo ) {
		if( obj == null ) return errorGo;

		// Number values are narrowed with intValue, so Double 3.9 gives 3 and large Long values
		// wrap. The text "3.9" fails parseInt and yields errorGo instead.
		if( obj instanceof Number ) return ((Number)obj).intValue();
		
		try {
			return Integer.parseInt( obj.toString() );
		} catch( Exception e ) {
			return errorGo;
		}
	}

	/**
	 * 確認物件內容是否為 int 後回傳
	 */
	public static int getInt(Object obj) {
		// null and unparsable text both give 0.
		return ( obj == null ) ? 0 : XLet.getInt(obj, 0);
	}

	/**
	 * 確認物件內容是否為 long 後回傳
	 */
	public static long getLong( Object obj, long errorGo ) {
		if( obj == null ) return errorGo;

		// Narrows any Number with longValue, so 2.7 becomes 2; text must be a whole decimal number
		// or errorGo is returned.
		if( obj instanceof Number ) return ((Number)obj).longValue();
		
		try {
			return Long.parseLong( obj.toString() );
		} catch( Exception e ) {
			return errorGo;
		}
	}

	/**
	 * 確認物件內容是否為 long 後回傳
	 */
	public static long getLong( Object obj ) {
		return ( obj == null ) ? 0 : XLet.getLong(obj, 0);
	}

	/**
	 * 確認物件內容是否為 double 後回傳
	 */
	public static double getDouble( Object obj, double errorGo ) {
		if( obj == null ) return errorGo;

		// Numbers are widened with doubleValue; text goes through Double.parseDouble, and a
		// failure yields errorGo.
		if( obj instanceof Number ) return ((Number)obj).doubleValue();
		
		try {
			return Double.parseDouble( obj.toString() );
		} catch( Exception e ) {
			return errorGo;
		}
	}

	/**
	 * 確認物件內容是否為 double 後回傳
	 */
	public static double getDouble( Object obj ) {
		return XLet.getDouble(obj, 0.0);
	}

	/**
	 * 確認物件內容是否為 boolean 後回傳, 無法判斷時回傳 emptyGo
	 */
	public static boolean getBoolean( Object obj, boolean emptyGo ) {
		if( obj == null ) return emptyGo;

		boolean b;
		try {
			if( obj instanceof Boolean ) {
				b = ( (Boolean)obj ).booleanValue();
			} else if( obj instanceof java.lang.String ) {
				String s = obj.toString().trim();
				// Text is trimmed and case-insensitive: "1", "true" and "y" are true, "0", "false"
				// and "n" are false, and any other text gives emptyGo.
				if( s.equals( "1" ) || s.equalsIgnoreCase(strings[40]) || s.equalsIgnoreCase( "y" ) ) {
					b = true;
				} else if( s.equals( "0" ) || s.equalsIgnoreCase(strings[41]) || s.equalsIgnoreCase( "n" ) ) {
					b = false;
				} else {
					b = emptyGo;
				}
			} else {
				// Other objects are read as integers, so Integer 2 gives true and Double 0.5
				// truncates to 0 and gives false.
				b = (XLet.getInt(obj) != 0 ) ? true : false;
			}
		} catch( Exception e ) {
			b = emptyGo;
		}

		return b;
	}

	
	/**
	 * 確認物件內容是否為 boolean 後回傳, 無法判斷時回傳 true
	 */
	public static boolean getBoolean(Object obj) {
		// Both null and unrecognized text default to true here.
		return ( obj == null ) ? true : XLet.getBoolean(obj, true);
	}
	
	/**
	 * 將 String str 內的 String sKey 匹配的字串做取代運作後傳回
	 * String sKey :: 尋找的 String
	 * String sNWD :: 取代後的 String
	 * Note  :: 等同 replace( str, sKey, sNWD, 0 )
	 */		
	public static String replace( String str, String sKey, String sNWD  ) throws Exception {
		return replace( str, sKey, sNWD, 0 );
	}

	/**
	 * 將 String str 內的 String sKey 匹配的字串做取代運作取代指定次數後傳回
	 * String sKey :: 尋找的 String
	 * String sNWD :: 取代後的 String	 
	 * nSetSum  :: 希望取代的次數(0:無限制)
	 */		
	public static String replace( String str, String sKey, String sNWD, int nSetSum ) throws Exception {
		// Text that is empty or only whitespace returns "", not the original spacing.
		if( str == null || str.trim().equals("") ) return "";		

		int shiftPos = 0;
		int exeCnt = 0;
		// A null replacement deletes each match; sKey must not be null.
		if( sNWD == null ) sNWD = "";	// new word if null get string_empty
		if( nSetSum < 0 ) nSetSum = 0;
		int aNWDLen = sNWD.length(), aKLen = sKey.length();
		int iPos = -999;

		while ( (iPos=str.indexOf(sKey, shiftPos)) >= 0 ) { //sKey 尋找匹配的關鍵字
			// Key word change
			str = XLet.add( str.substring(0, iPos), sNWD, str.substring(iPos + aKLen) );
			// Scanning resumes after the inserted text, so the replacement is never rescanned. For
			// example replacing "a" with "aa" in "aa" gives "aaaa" and stops.
			shiftPos = iPos + aNWDLen;
			exeCnt++;
			// nSetSum 0 means replace every match, while 1 stops after the first; reportMessage
			// relies on that.
			if( nSetSum > 0 && nSetSum <= exeCnt ) break;
		}
		return str;
	}

	/**
	 * 確認物件內容是否為 String 後回傳
	 */
	public static String getString(Object obj, String emptyGo) {
		if( obj == null ) return emptyGo;

		if( obj instanceof String ) return (String) obj;

		// Numbers are formatted through XNum.format on their double value, so integers and
		// decimals share one formatting path.
		if( obj instanceof Number ) return XNum.format( ((Number)obj).doubleValue() );

		// byte arrays are decoded with the platform default charset.
		if( obj instanceof byte[] ) return new String((byte[]) obj);

		return obj.toString();
	}

	/**
	 * 確認物件內容是否為 String 後回傳
	 */
	public static String getString(Object obj) {
		return ( obj == null ) ? "" : XLet.getString(obj, "");
	}

	public static String getString( String[] strs, String delimiter ) throws Exception {
		if( strs == null || strs.length < 1 ) return "";

		if( delimiter == null ) delimiter = "";
		StringBuffer sb = new StringBuffer();
		// Null entries are skipped, and the delimiter follows every kept entry including the last.
		// For example {"a", null, "b"} with "," gives "a,b,".
		for( int i=0; i < strs.length; i++ ) {
			if( strs[i] == null ) continue;
			sb.append( strs[i] ).append( delimiter ); 
		}
		return sb.toString();
	}

	/**
	 * 轉換為 SQL 使用的字串
	 */
	public static String getStringSql(String str, boolean replaceNewLine) throws Exception {
		if( str == null ) return "";

		// Doubles each single quote, so O'Neil becomes O''Neil.
		String s = XLet.replace( str, "'", strings[48] );
		if( replaceNewLine ) {
			// Each newline becomes the two characters backslash and n.
			s = XLet.replace( s, "\n", strings[49] ); // 取代換行字元
		}
		return s;
	}

	/**
	 * 轉換為 SQL 使用的字串
	 */
	public static String getStringSql(String str) throws Exception {
		return XLet.getStringSql(str, false);
	}

	/**
	 * 確認 sChild 是否存在 sParm 之中
	 */	
	public static boolean isFindId( String sParm, String sChild, boolean respectUpperCase ) throws Exception {
		if( sParm == null || sChild == null || sParm.length() < 1 ) return false;

		// When this flag is true, both values are lowercased and the match ignores case.
		if( respectUpperCase ) {
			sParm  = sParm.toLowerCase();
			sChild = sChild.toLowerCase();
		}
		// Wraps the list in commas so only whole items match. For example "a,b,c" with "b" checks
		// ",a,b,c," for ",b," and finds it; a list already starting with a comma is used as is, so
		// it also needs a trailing comma for its last item to match.
		if( sParm.startsWith(",") == false ) sParm = XLet.add( ",", sParm, "," );
		if( sParm.indexOf(XLet.add(",", sChild, ",")) >= 0 ) return true;	// sPos > -1 存在
		return false;
	}

	/**
	 * 確認 sChild 是否存在 sParm 之中
	 */	
	public static boolean isFindId( String sParm, String sChild ) throws Exception {
		return isFindId( sParm, sChild, false );
	}

	/**
	 * 對 String 陣列增加 Element
	 */
	public static String[] addArray(String[] strs, int nPosi, String str) throws Exception {
		if( strs == null ) strs = new String[0];
		String[] nstrs = new String[strs.length + 1];
		// An index out of range appends, so -1 always means append.
		if( nPosi < 0 || nPosi > strs.length ) nPosi = strs.length;
		
		System.arraycopy(strs, 0, nstrs, 0, nPosi);
		if( nPosi < strs.length ) System.arraycopy(strs, nPosi, nstrs, nPosi + 1, strs.length-nPosi);
		nstrs[nPosi] = str;
		return nstrs;
	}

	/**
	 * 對 String 陣列增加 Element
	 */
	public static String[] addArray(String[] strs, String str) throws Exception {
		return XLet.addArray(strs, -1, str); // -1: 最後面位置
	}

	/**
	 * 將 String str 前面補 oChar 至長度 nLen 後傳回( 超過 nLen 時傳回原字串 )
	 */
	public static String getFixLeft(String str, int nLen, String oChar) throws Exception {
		if( str == null ) return null;
		int dlen = str.length();
		if( dlen > nLen ) return str;
		// Pads with oChar repeated nLen minus the length, so a multi-char oChar overshoots nLen.
		// For example getFixLeft(42, 5) gives "00042".
		return XLet.add( XLet.string(oChar, (nLen - dlen ) ), str, "" );
	}

	/**
	 * 將 String str 前面補空白至長度 nLen 後傳回
	 */
	public static String getFixLeft(String str, int nLen) throws Exception {
		return getFixLeft( str, nLen, " " );
	}

	/**
	 * 將 int num 轉為字串後前面補字至長度 nLen 傳回
	 */
	public static String getFixLeft(int num, int nLen) throws Exception {
		return getFixLeft( String.valueOf(num), nLen, "0" );
	}

	/**
	 * 將 int num 轉為字串後前面補 oChar 至長度 nLen 傳回
	 */
	public static String getFixLeft(int num, int nLen, String oChar) throws Exception {
		return getFixLeft( String.valueOf(num), nLen, oChar );
	}

	/**
	 * 將 double num 轉為字串後前面補字至長度 nLen 傳回
	 */
	public static String getFixLeft(double num, int nLen ) throws Exception {
		return getFixLeft( XNum.format(num), nLen, "0" );
	}

	/**
	 * 將 String str 前面補 oChar 至顯示長度 nLen 後傳回( 以 getCharLen() 計算長度 )
	 */
	public static String getFixLeftC(String str, int nLen, String oChar) throws Exception {
		if( str == null ) return null;
		// Uses display width, so "中" with nLen 4 gets two spaces of padding, giving "  中".
		int dlen = getCharLen(str);
		if( dlen > nLen ) return str;
		return XLet.add(XLet.string( oChar, (nLen - dlen ) ), str, "" );
	}

	/**
	 * 將 String str 前面補空白至顯示長度 nLen 後傳回
	 */
	public static String getFixLeftC(String str, int nLen) throws Exception {
		return XLet.getFixLeftC(str, nLen, " " );
	}

	/**
	 * 將 String str 後面補 oChar 至長度 nLen 後傳回( 超過 nLen 時傳回原字串 )
	 */
	public static String getFixRight(String str, int nLen, String oChar) throws Exception {
		if( str == null ) return null;

		int dlen = str.length();
		if( dlen > nLen ) return str;
		return XLet.add( str, XLet.string( oChar, (nLen-dlen) ), "" );
	}

	/**
	 * 將 String str 後面補空白至長度 nLen 後傳回
	 */
	public static String getFixRight(String str, int nLen) throws Exception {
		return getFixRight( str, nLen, " " );
	}

	/**
	 * 將 String str 後面補 oChar 至顯示長度 nLen 後傳回( 以 getCharLen() 計算長度 )
	 */
	public static String getFixRightC(String str, int nLen, String oChar) throws Exception {
		if( str == null ) return null;
		
		int dlen = getCharLen(str);
		// Text already wider than nLen comes back unchanged, never cut.
		if( dlen > nLen ) return str;

		return XLet.add( str, XLet.string( oChar, (nLen-dlen) ), "" );
	}

	/**
	 * 將 String str 後面補空白至顯示長度 nLen 後傳回
	 */
	public static String getFixRightC(String str, int nLen) throws Exception {
		return XLet.getFixRightC(str, nLen, " ");
	}
	
	/**
	 * 將字串轉為 int 後傳回: 不是 int 時則回傳 0
	 */
	public static int parseInt(String str) throws Exception {
	    return XLet.parseInt(str, 0);
	}

	/**
	 * 將字串轉為 int 後傳回: 不是 int 時則回傳 initialNumber 數值
	 */
	public static int parseInt(String str, int initialNumber) throws Exception {
		int nRet;
		try {
			// A null string throws NullPointerException inside the try, so null also yields
			// initialNumber.
			nRet = Integer.parseInt(str.trim());
		} catch(Exception e) {
			nRet = initialNumber;
		}
		return nRet;
	}

	/**
	 * 依 objs 的成對內容( 尋找, 取代 )做字串取代後傳回新的字串
	 */
	public static String replace( String str, String[] objs ) throws Exception {
		if( objs == null || objs.length < 1 || str == null || str.equals("") ) return str;
		
		// objs holds find/replace pairs and must have even length. Pairs apply in order, so text
		// written by an earlier pair can be replaced by a later one.
		for( int i=0; i < objs.length; i+=2 ) {
			str = XLet.replace( str, objs[i], objs[i+1] );
		}
		return str;
	}

	public static String replace( String str, HashMap hmap ) throws Exception {
		// HashMap iteration order is undefined, so overlapping keys may be applied in any order.
		return XLet.replace( str, XLet.mapToStringArray( hmap ) );
	}

	public static String[] mapToStringArray( Map map ) throws Exception {
		Object[] objs = map.keySet().toArray();
		String[] strs = new String[ objs.length * 2 ];
		for( int i=0; i < objs.length; i++ ) {
			strs[i*2  ] = objs[i].toString();
			// Values are converted with toString, so a null value throws NullPointerException.
			strs[i*2+1] = map.get( objs[i] ).toString();
		}
		return strs;
	}

	public static HashMap objectArrayToMap( Object[] objs ) throws Exception {
		HashMap hmap = new HashMap();
		// The array alternates key and value and must have even length; a repeated key keeps its
		// last value.
		for( int i=0; i < objs.length; i+=2 ) {
			hmap.put( objs[i], objs[i+1] );
		}
		return hmap;
	}
	
	/**
	 * 傳回除去字首和字尾的中間字串, 若對應不到字首和字尾, 則保留原樣
	 */
	public static String getMidst( String str, String head, String tail ) throws Exception {
		if( head != null && head.length() > 0 && str.startsWith( head ) ) str = str.substring( head.length() );
		if( tail != null && tail.length() > 0 && str.endsWith( tail ) ) str = str.substring( 0, str.length() - tail.length() );	
		return str;
	}

	/**
	 * 取得 String sParm 內 sKey 關鍵字的資料, 若無關鍵字資料則回傳預設值
	 *
	 * @param recordDelimiter   記錄之間的分隔字串
	 * @param keyEnd 緊接在關鍵字後的字串
	 */
	public static String kRead2( String sParm, String sKey, String initialValue, String recordDelimiter, String keyEnd ) throws Exception {
		if( sParm == null || sKey == null || sParm.trim().length() < 1 || sKey.trim().length() < 1 ) return initialValue;

		// Splits into records and matches the key case-insensitively at the start of a trimmed
		// record. For example "a=1; B=2" with key "b" finds "B=2" and returns "2", while "ab=3"
		// never matches key "b".
		String[] strs = XLet.split(sParm.trim(), recordDelimiter);  // 先切開記錄值
		String keyNo = XLet.add(sKey.trim().toLowerCase(), keyEnd, ""); // 找出指定索引值
		for( int i=0; i < strs.length; i++ ) {
			String s = strs[i].trim();
			if( ( s.toLowerCase() ).indexOf( keyNo ) != 0 ) continue; // 並無找到輸入值的索引

			return s.substring(keyNo.length()).trim();
		}
		return initialValue;
	}

	public static String kRead2( String sParm, String sKey, String initialValue ) throws Exception {
		return XLet.kRead2( sParm, sKey, initialValue, ";", "=" );
	}
		
	public static int kRead2( String sParm, String sKey, int initialValue, String recordDelimiter, String keyEnd  ) throws Exception {
		// The found or default text goes to Integer.parseInt, so a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt( XLet.kRead2( sParm, sKey, String.valueOf( initialValue ), recordDelimiter, keyEnd ) );
	}

	public static int kRead2( String sParm, String sKey, int initialValue ) throws Exception {
		return XLet.kRead2( sParm, sKey, initialValue, ";", "=" );
	}
	
	/**
	 * k.. 的根本, 找出 Key 對應的值( 值以 '}' 結尾 )
	 */
	public static String kRead( String sParm, String sKey, String initialValue, boolean ignoreKeyCase ) throws Exception {
		String s;
		if( sParm == null || sKey == null || sParm.trim().length() < 1 || sKey.trim().length() < 1 ) return initialValue;

		s = sParm.trim();
		String s2;
		sKey = (ignoreKeyCase == true) ? sKey.trim().toLowerCase() : sKey.trim();
		s2   = (ignoreKeyCase == true) ? s.toLowerCase() : s;
		
		// kIndex lowercases both sides itself, so the key is always found ignoring case.
		int beginIndex = XLet.kIndex( s2, sKey );
		if( beginIndex < 0 ) return initialValue;	// Begin

		// Skips the key plus the "{" and "=". For example "{a=1}{b=2}" with key "b" finds index 5,
		// starts the value at 8 and ends it at the "}" at 9, giving "2".
		beginIndex += sKey.length() + 2;
		int endIndex = s.indexOf('}', beginIndex );
		if( endIndex < 0 ) return initialValue;
 
		return s.substring( beginIndex, endIndex ).trim();
	}

	
	public static String kRead( String sParm, String sKey, String initialValue ) throws Exception {
		return kRead(  sParm, sKey, initialValue, false );
	}

	
	public static int kRead( String sParm, String sKey, int initialValue, boolean ignoreKeyCase  ) throws Exception {
		// A key that is present with a non-numeric value yields 0 from getInt, not initialValue.
		return XLet.getInt( XLet.kRead( sParm, sKey, String.valueOf( initialValue ), ignoreKeyCase ) );
	}

	
	public static int kRead( String sParm, String sKey, int initialValue  ) throws Exception {
		return XLet.getInt( XLet.kRead( sParm, sKey, String.valueOf( initialValue ), false ) );
	}

		
	public static String kRead( String sParm, String sKey  ) throws Exception {
		return kRead( sParm, sKey, "" );
	}

	/**
	 *  讀取 KStyle 的值, 值最小為 min
	 */
	public static int kReadMin( String sParm, String sKey, int min ) throws Exception {
		int nNow = XLet.getInt( XLet.kRead( sParm, sKey, String.valueOf( min ), false ) );
		// Raises any smaller value to min; a non-numeric value reads as 0 and is also raised.
		return ( nNow < min ) ? min : nNow;
	}

	
	public static String kWrite( String sParm, String sKey, String sValue ) throws Exception {
		sParm = ( sParm == null ) ? "" : sParm.trim();
	    if( sKey == null || sValue == null ) return sParm;
	    
	    sKey = sKey.trim();
	    if( sKey.length() < 1 ) return sParm;	// 沒有索引值時
	    // Braces would break the format, so they become spaces before trimming.
	    sValue = sValue.replace('{',' ').replace('}',' ').trim(); // do not input { }
	    int k = XLet.kIndex( sParm, sKey );
	    String pk = XLet.add("{", sKey, "=");	// 設定查詢 Key word
	    if( k < 0 ) return XLet.add( sParm, pk, sValue, "}" );	// 需新加入的 KEY
	      
	    // Replaces the entry through its closing brace and keeps the rest. For example
	    // "{a=1}{b=2}" with a=9 gives "{a=9}{b=2}". The key is rewritten in the caller's casing,
	    // and a missing closing brace drops everything after the key.
	    int k1 = sParm.indexOf( '}', k+pk.length() );
	    String r = XLet.add( sParm.substring(0, k), pk, sValue, "}" );
	    if( k1 < 0 ) return r;
	    	     
	    return XLet.add( r, sParm.substring(k1+1), "" );
	}

	
	public static String kWrite( String sParm, String sKey, int initialNumber  ) throws Exception {
		return XLet.kWrite( sParm, sKey, String.valueOf(initialNumber) );
	}

	
	public static String kAdd( String sParm, String sKey, String sValue  ) throws Exception {
		// Appends sValue to the current value, starting from empty if the key is absent.
		String buf = XLet.kRead( sParm, sKey, "" );
		return kWrite( sParm, sKey, XLet.add(buf, sValue, "") );
	}

	
	public static int kIndex(String sParm, String sKey  ) throws Exception {
		if( sParm == null || sKey == null || sParm.trim().length() < 1 || sKey.trim().length() < 1 ) return -1;
		// The index is a position in the trimmed text, so callers using it on untrimmed text need
		// input without leading whitespace.
		return sParm.trim().toLowerCase().indexOf( XLet.add("{", sKey.trim().toLowerCase(), "=") );
	}

	
	public static boolean kFind( String sParm, String sKey  ) throws Exception {
		if( kIndex( sParm, sKey ) > -1 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 將 KStyle 內的參數轉成( key, value )成對的陣列傳回
	 */	
	public static String[] kArray( String str, String head, String tail ) throws Exception {
		// Strips head and tail once, then splits on tail+head. For example "{a=1}{b=2}" becomes
		// "a=1" and "b=2", giving [a,1,b,2].
		str = getMidst( str.trim(), head, tail );	// 拿掉頭尾
		str = str.trim();
		String[] strs = null;
		String[] sss = XLet.split( str, XLet.add(tail,head,"") );
		for ( int i=0; i < sss.length; i++ ) {
			int ki = sss[i].indexOf('=');
			// Pieces without "=" or with an empty key are skipped; null is returned when none
			// remain.
			if( ki < 1 ) continue;
			
			String k = sss[i].substring(0,ki).trim();
			String v = sss[i].substring(ki+1).trim();
			strs = XLet.addArray( strs, k );
			strs = XLet.addArray( strs, v );
		}
		return strs;
	}

	public static String[] kArray( String str ) throws Exception {
		return kArray( str, "{", "}" );
	}

	public static HashMap kMap( String str, String head, String tail ) throws Exception {
		String[] strs = kArray( str, head, tail );
		if( strs == null ) return null;
		
		HashMap hmap = new HashMap();
		for( int i=0; i < strs.length; i+=2 ) {
			// A later duplicate key overwrites the earlier one.
			hmap.put( strs[i], strs[i+1] );
		}
		return hmap;
	}
	
	public static HashMap kMap( String str ) throws Exception {
		return kMap( str, "{", "}" );
	}

	public static String kInsert( String str, String kSource ) throws Exception {
		if( str == null || str.length() < 1 ) return kSource;	// 若 str 無值時, 就回傳 kSource
		if( kSource == null || kSource.length() < 1 ) return str;	// 沒有 kSource 需要補上

		String[] strs = kArray( kSource );
		if( strs == null ) return str;	// kSource 沒有 key=value
		for ( int i=0; i < strs.length; i+=2 ) {
			// Each pair from kSource overwrites the same key in str or is appended.
			str = kWrite( str, strs[i], strs[i+1] );
		}
		return str;
	}
	
	public static String kDelete( String sParm, String sKey )  throws Exception {
		int k0 = kIndex(sParm, sKey );
		if( k0 < 0 ) {
			return sParm;	// no Key
		}
		
	    // Removes from the entry's "{" through its closing "}"; without a closing brace everything
	    // from the key onward is dropped.
	    int k = sParm.indexOf('}', k0+sKey.length()+2 );
	    if( k < 1 ) {
	    	return sParm.substring(0, k0);
	    }
	    return XLet.add(sParm.substring(0, k0), "", sParm.substring(k+1));
	}

	public static boolean isKStyle(String s) throws Exception {
		if( s == null ) return false;
		if( s.startsWith("{") && s.endsWith("}") ) return true;
		return false;
	}

	/**
	 * 取得 filename 的副檔名
	 * 
	 * @param filename 傳入檔案名字
	 * @return 副檔名
	 */	
	public static String getFileExtName(String filename) throws Exception {
		return XFio.getFileExtName(filename);
	}

	/**
	 * 傳回陣列長度
	 */
	public static int getArrayLen(Object objs) throws Exception {
		if( objs == null ) return 0;
		// Only Object arrays are accepted; a primitive array throws ClassCastException.
		return ( (Object[])objs ).length;
	}

	public static String getArrayJoin( int[] ns ) throws Exception {
		if( ns == null ) return "";
		
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < ns.length ; i++ ) {
			if( sb.length() > 0 ) {
				sb.append(",");
			}
			// Joins with commas and no spaces, so {1,2,3} gives "1,2,3".
			sb.append( ns[i] );
		}
		return sb.toString();
	}

	public static String getArrayJoin( byte[] ns ) throws Exception {
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < ns.length ; i++ ) {
			if( sb.length() > 0 ) {
				sb.append(",");
			}
			sb.append( ns[i] );
		}
		return sb.toString();
	}
	
	public static String getArrayJoin( String[] strs, String cutter, String head ,String tail, boolean trim ) throws Exception {	
	    if( strs == null ) return "";
		    
	    if( cutter == null ) cutter = "";
		// head must not be null.
		StringBuffer sb = new StringBuffer(head);
		for ( int i=0; i < strs.length ; i++ ) {
			if( strs[i] == null ) continue;
			
			// The separator depends on the array index, not on output, so a leading null entry
			// yields a leading separator; {null,"a"} with "," gives ",a".
			if( i > 0 ) {
				sb.append( cutter );
			}
			sb.append( ( trim==true ) ? strs[i].trim() : strs[i] );
		}
		sb.append(tail);
		return sb.toString();
	}

	public static String getArrayJoin( String[] strs, String cutter, String head ,String tail ) throws Exception {	
		return XLet.getArrayJoin( strs, cutter, head, tail, true );
	}

	public static String getArrayJoin( String[] strs, String cutter ) throws Exception {	
		return XLet.getArrayJoin( strs, cutter, "", "" );
	}

	public static String getArrayJoin( String[] strs, String delimiter, int ixStart, int nCnt  ) throws Exception {	
	    if( strs == null || ixStart >= strs.length || nCnt < 1 ) return "";
	    
		String[] ss = new String[nCnt];
		// ixStart + nCnt must not exceed the array length or indexing throws.
		for ( int i=0; i < ss.length; i++ ) ss[i] = strs[ixStart+i]; 
		return XLet.getArrayJoin( ss, delimiter, "", "");
	}

	public static String getArrayJoin( String[] strs, String delimiter, int ixStart  ) throws Exception {	
		return XLet.getArrayJoin( strs, delimiter, ixStart, ( strs.length - ixStart ) );
	}

	/**
	 * 將過長的訊息依指定長度斷行
	 */
	public static String splitMessage( String str, int spLen, String newLine ) throws Exception {
		if( str == null ) return "";

		if( spLen < 1 || str.length() <= spLen ) return str;
		      
		if( newLine == null ) newLine = "\n";
		// Lengths 1 to 9 are raised to 66.
		if( spLen < 10 ) {
			spLen = 66;
		}	
		String appTokens = strings[42];
		// Existing line breaks are kept; each line is wrapped on its own, then the lines are
		// rejoined with the same separator.
		String[] strs = XLet.split( str, newLine );

		for ( int i=0; i < strs.length; i++ ) {
			strs[i] = wrapLine( strs[i], appTokens, spLen, newLine );
		}
		return XLet.getArrayJoin( strs, newLine );
	}

	// 每行至少 spLen 字元, 之後遇到 appTokens 中的字元才斷行
	private static String wrapLine( String str, String appTokens, int spLen, String newLine ) throws Exception {
		StringBuffer sbOut = new StringBuffer();
		int ix = 0, nIx = str.length(), outixPos = 0;
		  
		while( ix < nIx ) {
			// Each piece takes at least spLen chars, then extends through the next space or
			// punctuation mark. For example "hello world foo" with spLen 5 gives "hello ", "world
			// " and "foo".
			ix = outixPos+spLen;
			for ( int i=ix; i < nIx; i++ ) { 
				int k = appTokens.indexOf(str.charAt(i));
				if( k > -1 ) { 
					ix = i+1;
					break;
				}
			}
			if( sbOut.length() > 0 ) sbOut.append(newLine);
			if( ix >= nIx ) {
		    	  sbOut.append(str.substring(outixPos));
		    	  break;
			}
			sbOut.append(str.substring(outixPos, ix));
			outixPos = ix;
		}
		return sbOut.toString();
	}

	public static String getExceptionMessage( Throwable e, boolean printStack, int printCnt ) {
		try {
			while( e.getCause() != null ) { e = e.getCause(); }

			String result = getString( e.getMessage() );

			// A length of 0 makes splitMessage return the message unchanged.
			result = XLet.splitMessage( result, 0, null );
			if( result.equals("") ) result = XLet.add( strings[28], e.getClass().getName(), strings[27] );
			// Messages from other exception types get " - " and the class name appended so the
			// type is visible.
			if( e instanceof com.pelviren.work.err.XWorkException == false ) { 
				result = XLet.add( result, strings[26], e.getClass().getName(), "" );
			}

			if( printStack ) {
				StringBuffer sb = new StringBuffer("\n");
				StackTraceElement[] stes = e.getStackTrace();
				printCnt = ( printCnt < stes.length ) ? printCnt : stes.length;
				for ( int i=0; i < printCnt ; i++ ) {
					String cls = stes[i].getClassName();
					// Trims the project package prefix from class names to shorten each printed
					// frame.
					if( cls.startsWith( strings[24] ) ) cls = cls.substring( strings[24].length() );
					sb.append("\n").append("    at ").append( cls ).append(":").append( stes[i].getLineNumber() ).append("");
				}
				result = XLet.add( result, sb.toString(), "" );
			} else {
				result = XLet.add( result, "\n", "" );
			}
			return result;
		} catch( Exception e2 ) {
			// Any failure while formatting is turned into a message so this method never throws.
			return strings[25] + e2.getMessage() + "";
		}
	}

	public static String getExceptionMessage( Exception e ) {
		try {
			  Throwable te = e;
			  while( te.getCause() != null ) { te = te.getCause(); }
				
			  if( te == null ) {
				  return strings[30];
			  }
			  
			  String result = te.toString().trim();
			  String msg = ( te.getMessage() == null ) ? "" : te.getMessage().trim();
			  // toString usually already ends with the message, as in "java.io.IOException: x";
			  // the message is appended only when a custom toString omits it.
			  if( msg.length() > 0 && result.endsWith(msg) == false ) result = XLet.add( result, ": ", msg );	
			  return result;
		} catch( Exception e2 ) {
		  return strings[29];
		}
	}

	public static int division( int n1, int n2 ) throws Exception {
		if( n1 == 0 || n2 == 0 ) return 0;
		// For positive operands the quotient is rounded up, so 7,2 gives 4 and 6,2 gives 3; a zero
		// in either operand gives 0 rather than throwing.
		if( (n1 % n2 ) == 0 ) {
			return ( n1 / n2);
		} else {
			return ( n1 / n2 ) + 1;	// 除不盡就增加
		}

	}

	public static HashMap addMapData( HashMap dst, HashMap src ) throws Exception {
		if( dst==null ) {
			// When dst is null, a new copy of src is returned; otherwise dst itself is changed in
			// place and returned.
			return ( src == null ) ? null : new HashMap(src);
		} else if( src == null ) {
			return dst;
		} else {
			Object[] objs = src.keySet().toArray();
			for ( int i=0; i < objs.length; i++ ) {
				dst.put( objs[i], src.get(objs[i]) );
			}
			return dst;
		}
	}

	public static boolean isInArray( int[] src, int nValue ) {
		if( src == null ) return false;
		
		int n = XLet.inArray( src, nValue );
		if( n > -1 ) return true;
		
		return false;
	}
	
	public static boolean isInArray( char[] src, char cVal ) {
		if( src == null ) return false;

		for ( int i=0; i < src.length; i++ ) {
			if( src[i] == cVal ) return true;
		}
		return false;
	}
	
	public static boolean isInArray( String[] strs, String str, int ix  ) {
        if( strs == null ) return false;

        for ( int i=ix; i < strs.length; i++ ) {
            // Compares trimmed text from index ix on; null elements or a null str throw.
            if( (strs[i].trim()).equals( str.trim() ) ) return true;
        }
        return false;
    }
	
	public static boolean isInArray( String[] strs, String str ) {
		return XLet.isInArray( strs, str, 0 );
	}

	public static boolean isInArray( Object[] objs, Object obj ) {
		if( objs == null ) return false;

		for( int i=0; i < objs.length; i++ ) {
			if( objs[i].equals(obj) ) return true;
		}
		return false;
	}
	
	public static int inArray( int[] ns, int nValue, int initialValue  ) {
		for ( int i=0; i < ns.length; i++ ) {
			if( ns[i] == nValue ) return i;
		}
		return initialValue;
	}
	
	public static int inArray( int[] ns, int nValue  ) {
		return XLet.inArray( ns, nValue, -1 );
	}

	public static int inArray( String[] strs, String str, int initialValue ) {
		for ( int i=0; i < strs.length; i++ ) {
			if( (strs[i].trim()).equals( str.trim() ) ) return i;
		}
		return initialValue;
	}
	
	public static int inArray( String[] strs, String str ) {
		return XLet.inArray( strs, str, -1 );
	}

	public static int[] getIntArray( String[] strs ) {
		int[] ns = new int[strs.length];
		for ( int i=0; i < strs.length; i++ ) {
			// Values go through XNum.parseLong and are narrowed to int; failures store 0.
			try { ns[i] = (int)(XNum.parseLong( strs[i] ) ); } catch( Exception e ) { ns[i] = 0; }
		}
		return ns;
	}

	public static String trimL( String str, char cChar ) {
		if( str == null ) return "";
		char[] chars = str.toCharArray();

		// Returns the text from the first char that differs from cChar; a string made only of
		// cChar gives "".
		for ( int i=0; i < chars.length; i++ ) {
			if( chars[i] != cChar ) {
				str = str.substring(i);
				return str;
			}
		}
		return "";
	}
	
	public static String trimR( String str, char cChar ) {
		if( str == null ) return "";
		char[] chars = str.toCharArray();

		for ( int i=chars.length-1; i >= 0; i-- ) {
			if( chars[i] != cChar ) {
				str = str.substring( 0, i+1 );
				return str;
			}
		}
		return "";
	}
	
	public static String trim( String str, char cChar ) {
		if( str == null ) return "";
		
		char[] chars = str.toCharArray();
		int i = 0, j = chars.length-1;
		for ( i=0; i < chars.length && chars[i] == cChar; i++ );
		for ( j=chars.length-1; j >= 0 && chars[j] == cChar; j-- );
		// When every char equals cChar the two scans cross and "" is returned.
		if( j >= i ) {
			return str.substring( i, j+1 );
		} else {
			return "";
		}
	}

	public static String getLocalIP( String localName ) {
		StringBuffer rst = new StringBuffer();
		try {
			localName = (localName==null) ? XLet.getLocalName() : localName;
			  // Joins every address of the host with commas. On failure, "localhost" is appended
			  // and the exception is reported without being thrown.
			  java.net.InetAddress[] ads = java.net.InetAddress.getAllByName(localName);
			  rst.append(ads[0].getHostAddress());	
			  for ( int i=1; i < ads.length ; i++ ) { rst.append(",")
				  .append(ads[i].getHostAddress());
			  }
		} catch(Exception e) {
			rst.append(strings[55]);
			XLet.debugEvent( e );	
		}
		return rst.toString();
	}

	public static String getLocalName() {
		try {
			java.net.InetAddress localHost = java.net.InetAddress.getLocalHost();
			return localHost.getHostName();
		} catch(Exception e) {
			XLet.debugEvent( e );	
		}

		return strings[55];
	}

	public static String getEAN( String s, boolean dotOk ) throws Exception {
		if( dotOk == false ) {
			return XLet.getEAN(s );
		}
		
		char[] chars = s.toCharArray();
		boolean isHasDot = false;
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < chars.length; i++ ) {
			if( chars[i] < '0' || chars[i] > '9' ) {
				// A dot only at index 7 or 12 marks the check-digit slot; every other non-digit is
				// treated as 0 for the calculation.
				if( chars[i] == '.' && ( i == 7 || i == 12 ) ) {
					isHasDot = true;
				} else {
					chars[i] = '0';
				}
			}	
			sb.append(chars[i]);
		}
		if( isHasDot == false ) {
			return s;
		}
		String ean = XLet.getEAN(sb.toString());
		int len = ean.length();
		// Keeps the caller's text and replaces only its last char. For example "1234567." becomes
		// "12345670", because the weighted sum 3×16 + 12 = 60 gives check digit 0.
		return XLet.add( s.substring(0, len-1), ean.substring(len-1), "" );
	}
	
	public static String getEAN( String s ) throws Exception {
		s = ( s == null ) ? "" : s.trim();
		if( s.length() < 8 ) return s;
		
		char[] c = s.toCharArray();
		// Text shorter than 8 chars, or without a dot at index 7 or 12, is returned trimmed but
		// otherwise unchanged.
		if( c.length > 7 && c[7] == '.'  ) return getEAN8(s);
		if( c.length > 12 && c[12] == '.' ) return getEAN13(s);
		return s;
	}

	public static String getEAN8( String s ) throws Exception {
		s = ( s == null ) ? "" : s.trim();
	    // Uses the first 7 chars, left-padding shorter text with zeros; each non-digit counts as
	    // 0.
	    if( s.length() > 7 ) s = s.substring(0, 7);
	    else if( s.length() < 7 ) s = XLet.getFixLeft( s, 7, "0" );
	    
		StringBuffer sb = new StringBuffer();
	    char[] chars = s.toCharArray();
	    byte[] digit = new byte[7];
	    
	    for ( int i=0; i < 7; i++ ) {
	        if( (chars.length) > i && chars[i] >= '0' && chars[i] <= '9' ) {
	            digit[i] = (byte)(chars[i] - '0');
	        } else {
	            digit[i] = 0;
	        }
	        sb.append(digit[i]);
	    }
	    
	    // 計算檢核碼
	    int j2 = 3 * (digit[0]+digit[2]+digit[4]+digit[6]) + (digit[1]+digit[3]+digit[5]);
	    // Odd positions weigh 3 and even positions 1; the check digit brings the total to a
	    // multiple of 10, and a remainder of 0 gives 0, not 10.
	    int jj = 10 - (j2 % 10); 
	    if( jj >= 10 ) jj = 0;
	    
	    sb.append(jj);
	    return sb.toString();
	}

	public static String getEAN8( long lEAN8Key ) throws Exception  {
		return XLet.getEAN8( String.valueOf(lEAN8Key) );
	}

	public static String getEAN13( String s ) throws Exception {
		s = ( s == null ) ? "" : s.trim();
	    if( s.length() > 12 ) s = s.substring(0, 12);
	    else if( s.length() < 12 ) s = XLet.getFixLeft( s, 12, "0" );
	    
		StringBuffer sb = new StringBuffer();
	    char[] chars = s.toCharArray();
	    byte[] digit = new byte[12];
	    
	    for ( int i=0; i < 12; i++ ) {
	        if( (chars.length) > i && chars[i] >= '0' && chars[i] <= '9' ) {
	            digit[i] = (byte)(chars[i] - '0');
	        } else {
	            digit[i] = 0;
	        }
	        sb.append(digit[i]);
	    }
	    
	    // 計算檢核碼
	    int j2 = 3 * (digit[1]+digit[3]+digit[5]+digit[7]+digit[9]+digit[11]) + (digit[0]+digit[2]+digit[4]+digit[6]+digit[8]+digit[10]);
	    int jj = 10 - (j2 % 10); 
	    if( jj >= 10 ) jj = 0;
	    
	    sb.append(jj);
	    return sb.toString();
	}

	public static String getEAN13( long lEAN13Key ) throws Exception  {
		return XLet.getEAN13( String.valueOf(lEAN13Key) );
	}

	/**
	 * 在 str 字串各字元之間加入 sp 字串
	 */
	public static String insertWordGap (String str, String sp) {
		if( str == null || sp == null || sp.equals("") ) return str;

		StringBuffer sb = new StringBuffer();
		int j = str.length();
		// Splits per UTF-16 char, so "abc" with "-" gives "a-b-c".
		for ( int i=0; i < j; i++ ) {
			if( sb.length() > 0 ) sb.append(sp);
			sb.append(str.substring(i, i+1));
		}
		return sb.toString();
	}

	public static String insSpace( String str ) {
		return XLet.insertWordGap( str, " " );
	}

	public static String insSpace( String str, int sp ) {
		// Widths below 2 use one space; otherwise sp spaces go between chars.
		return XLet.insertWordGap( str, (sp<2) ? " " : XLet.string( " ", sp ) );
	}

	public static String getAttr( String s, String pl, int index ) throws Exception {
		String[] strs = XLet.split( s, pl );
		if( index < 0 || index >= strs.length ) return null;

		return ( strs[index] == null ) ? null : strs[index].trim();
	}

	public static String getAttr( String s, int index ) throws Exception {
		// An empty delimiter splits per character, so getAttr("abc", 1) gives "b".
		return XLet.getAttr( s, "", index );
	}

	public static String getPrjClassName( Object obj, String projectPath ) throws Exception {
		String s = obj.getClass().getName();
		if( s.startsWith( projectPath ) ) s = s.substring( projectPath.length() );
		return s;
	}

	public static boolean isClassName( String clzName ) {
		try {
			// Class.forName also runs the class's static initializers. Only ClassNotFoundException
			// means false; other exceptions are reported and still count as found, and Errors
			// propagate.
			Class.forName( XLet.resolveClassName(clzName) );
		} catch( ClassNotFoundException ce ) {
			 return false;
		} catch( Exception e ) {
			XLet.debugEvent( e );
		}
		return true;
	}
	
	/**
	 * 是否在 Client 端執行
	 * 判斷方法: 指定的 Class 是否存在
	 */
	private static byte clientModeCache = -1;	// -1: 尚未判斷, 0: 非 Client, 1: Client
	
	public static boolean isClientMode() {
		if( clientModeCache == -1 ) {
			// The probe runs once and its result is kept for later calls.
			clientModeCache = (XLet.isClassName( strings[53] ) ) ? (byte)1 : (byte)0;
		}
		return (clientModeCache == 1) ? true : false;
	}

	public static String[] getParseIP( String PING_SERVER_IP, int port ) {
		if( PING_SERVER_IP == null || PING_SERVER_IP.trim().length() < 1 ) return null;

		String[] strs = null;
		try {
			String[] pis = PING_SERVER_IP.split(strings[32]);
			for ( int i=0; i < pis.length; i++ ) {
				String[] ss = pis[i].split(strings[33]);
				String[] adrs = ss[0].split(strings[34]);
				int ip_port = ( ss.length > 1 ) ? Integer.parseInt(ss[1]) : port;
				String ip = null;
				// When XNum.isNumberValue accepts the last dotted part, all four parts are
				// re-parsed to drop leading zeros; fewer than four parts throw and the whole
				// result becomes null.
				if( XNum.isNumberValue(adrs[adrs.length-1]) ) {
					ip = ( XLet.add( String.valueOf(Integer.parseInt(adrs[0])), ".", String.valueOf(Integer.parseInt(adrs[1])), "." ) );
					ip = ( XLet.add( ip, String.valueOf(Integer.parseInt(adrs[2])), ".", String.valueOf(Integer.parseInt(adrs[3])), "" ) );
				} else {
					ip = ss[0];
				}
				strs = XLet.addArray( strs, new String[]{ ip, String.valueOf(ip_port) } );
			}
			return strs;
		} catch( Exception e ) {
			return null;
		}
	}

	/**
	 * 產生亂數密碼
	 * 
	 * @param nLen 密碼長度( 3~20 )
	 * @param kind 1: 大寫, 2: 小寫, 4: 使用另一組字元
	 */
	public static String getPassword(int nLen, int kind ) throws Exception {
		// Lengths outside 3 to 20 fall back to 3.
		if( nLen < 3 || nLen > 20 ) nLen = 3;
		Thread.sleep( 9 ); // for creating password change
		java.security.SecureRandom rand = new java.security.SecureRandom();
		StringBuffer sb = new StringBuffer();
		// One extra char is generated and later dropped by substring(1).
		nLen++;
		do {
			sb.append(rand.nextLong());
		} while( sb.length() <= nLen * 2 );
		// ( - --> 1; . --> 9 )
		String ns = sb.toString().replace('-', '1').replace('.', '9');
		sb = new StringBuffer();
		char[] chars = ( kind == 4 ) ? strings[51].toCharArray() : strings[52].toCharArray();

		for ( int i=0; i < (nLen*2); i=i+2 ) {
			// Each two-digit pair from 00 to 99 picks chars[num % size], from 36 lowercase letters
			// and digits, or from 10 digits when kind is 4.
			int num = Integer.parseInt(ns.substring(i, i+2));
			sb.append(chars[num % chars.length ]);
		}
		// kind 1 uppercases and kind 2 lowercases the result; any other kind keeps lowercase
		// letters.
		if( kind == 1 ) return sb.substring(1).toUpperCase();
		if( kind == 2 ) return sb.substring(1).toLowerCase();
		return sb.substring(1);
	}

	public static long getMemoryUse() {
		final Runtime rt = Runtime.getRuntime();
		return ( rt.totalMemory() - rt.freeMemory() ); // Java 用掉的記憶體
	}
	
    public static long getMemoryFree() {
    	final Runtime rt = Runtime.getRuntime();
    	final long USE = rt.totalMemory() - rt.freeMemory(); // Java 用掉的記憶體
    	if( USE > maxUseMemory ) maxUseMemory = USE; 
		// Headroom is the heap limit minus bytes in use, which may exceed what is free in the
		// current heap.
		return rt.maxMemory() - USE; // Java 最大可用記憶體 - 用掉的記憶體
	}
    
    public static long getMemoryTotal() {
    	return Runtime.getRuntime().maxMemory();
    }

    /**
     * 記憶體是否不足( 扣除 gap 後 < 5M )
     */
    public static boolean isMemoryLow( long gap ) {
    	long free = XLet.getMemoryFree() - gap;
		// The threshold is 5,000,000 bytes after subtracting gap. For example 12,000,000 free with
		// gap 8,000,000 leaves 4,000,000, which counts as low.
		if( free < 5_000_000 ) { // 5M
			return true;
		}
		return false;
    }

    /**
     * 記憶體不足時拋出例外
     */
    public static void checkMemoryLow( long gap, String msg ) throws Exception {
		if ( isMemoryLow( gap ) ) {
			// The free amount is divided by 1000 before being labelled KB.
			msg = XLet.add( XLang.cls(strings[44]), strings[45], msg, strings[46], XNum.formatNum(XLet.getMemoryFree()/1000), strings[43] );
			throw new com.pelviren.work.err.XWorkException( msg );
		}
    }
    
    /**
     * 台灣居留證檢查碼驗證( 第二碼轉為數字後以身分證號方式檢查 )
     * 
     * @return 檢查碼錯誤時為 true, 格式不符時回傳 valErrGo
    */
    public static boolean isCheckTWRCErr( String val, boolean valErrGo ) {
    	// A true result means the check failed; a null val throws here.
    	if( val.length() != 10 ) {
    		return valErrGo;
    	}
    	
    	val = val.toUpperCase();
    	byte[] raw_data = val.getBytes();
    	// 第一碼強制為 A~Z
    	if( raw_data[0] < 'A' || raw_data[0] > 'Z' ) {
    		return valErrGo;
    	}
    	// 第二碼強制為 A~Z
    	if( raw_data[1] < 'A' || raw_data[1] > 'Z' ) {
    		return valErrGo;
    	}
    	
    	// The second letter is turned into its units digit after A=10, so 'B' (11) becomes '1',
    	// and the result is then checked with the national ID rule.
    	int num = raw_data[1] - 'A' + 10;
    	raw_data[1]= (byte)( (num%10) + '0' );	// 個位數
    	return XLet.isCheckTWIDErr( new String( raw_data ), valErrGo );
    }
    
    /**
     * 台灣身分證號檢查碼驗證
     * 
     * @return 檢查碼錯誤時為 true, 格式不符時回傳 idErrGo
    */
    public static boolean isCheckTWIDErr( String id, boolean idErrGo ) {
    	if( id.length() != 10 ) {
    		return idErrGo;
    	}
    	
    	String sID = id.toUpperCase();
    	byte[] raw_data = sID.getBytes();
    	// 第一碼強制為 A~Z
    	if( raw_data[0] < 'A' || raw_data[0] > 'Z' ) {
    		return idErrGo;
    	}

    	int[] num = new int[11];	// for check number 
    	int[] nw  = new int[]{ 10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21, 22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33 };	// A ~ Z
    	// The first letter becomes a two-digit code whose tens digit weighs 1 and units digit 9;
    	// the next eight digits weigh 8 down to 1 and the last 1. For example A123456789 sums 1 +
    	// 0 + 120 + 9 = 130, which is valid.
    	num[0] = nw[raw_data[0]-'A'] / 10;
    	num[1] = nw[raw_data[0]-'A'] % 10;
    	for( int i=1; i <= 9; i++ ) {
    		num[i+1] = raw_data[i]-'0';
    	}
    	// 開始計算
    	int ry = num[0] + num[1]*9 + num[10];
    	for( int i=2; i <= 9; i++ ) {
    		ry += num[i] * (10 - i);
    	}
    	// 判斷結果
    	if( ( ry %10 ) != 0 ) {
    		return true;
    	}
		return false;
    }
    
    /**
     * 台灣統一編號檢查碼驗證
     * 
     * @return 檢查碼錯誤時為 true, 格式不符時回傳 ucErrGo
    */
    public static boolean isCheckTWUCErr( String uc, boolean ucErrGo ) {
    	if( uc.length() != 8 ) {
    		return ucErrGo;
    	}
    	
    	int[] dd = new int[]{ 1, 2, 1, 2, 1, 2, 4, 1 };
    	char[] dc = uc.toCharArray();
    	
		int ry = 0;
    	for( int i=0; i < dd.length; i++ ) {
    		if( dc[i] < '0' || dc[i] > '9' ) {
    			return ucErrGo;
    		}
    		int md = ( dc[i]-'0' ) * dd[i];
    		// Each product's digits are added without further reduction, so 28 contributes 10. For
    		// example "12345675" sums 39; that fails the plain mod-10 test but passes because the
    		// seventh digit is 7 and 39 mod 10 is 9.
    		ry += md / 10 + md % 10;
    	}
    	// 判斷結果
		if( ( ry % 10 ) == 0 || ( dc[6] == '7' && ( ry % 10 ) == 9 ) ) {
    		return false;
    	}
		return true;
    }
	
    /**
     * 以 gap 字元遮蔽字串中自第 nLeft 個字元起的 nLen 個字元
     */
	public static String hideId( String v, char gap, int nLeft, int nLen ) {
		if( v == null || nLeft < 1 || nLen < 1 || nLeft > v.length() ) {
			return v;
		}

		// nLeft counts from 1. hideIdTW("A123456789") keeps "A12345" and masks the rest, giving
		// "A12345****"; with a longer input such as "ABCDEFGHIJK", the tail after the four masked
		// chars is kept, giving "ABCDEF****K".
		StringBuffer sb = new StringBuffer( v.substring( 0, nLeft-1 ) );
		if( v.length() < ( nLeft + nLen ) ) {
			sb.append( XLet.string( gap, (v.length()-nLeft+1) ) );
		} else {
			sb.append( XLet.string( gap, nLen ) );
			sb.append( v.substring( nLeft + nLen - 1 ) );
		}
		return sb.toString();
	}

	public static String hideIdTW( String v ) {
		return XLet.hideId( v, '*', 7, 4 );
	}
    
	/**
	 * 將 Map 依 key 排序後轉為字串
	 */
	public static String mapToString( Map map, String lineSeparator ) throws Exception {
		if( map == null ) return strings[7];

		if( lineSeparator==null ) lineSeparator = "\n";
		StringBuffer sb = new StringBuffer();
		Object[] keys = map.keySet().toArray();
		// Keys must be mutually comparable or Arrays.sort throws ClassCastException.
		java.util.Arrays.sort( keys );
		for ( int i=0; i < keys.length; i++ ) {
            if( sb.length() > 1 ) sb.append(lineSeparator);
            sb.append( keys[i] ).append("=").append(map.get(keys[i]));
        }
		return sb.toString();
	}

	/**
	 * 執行系統指令
	 */	
	public static Process exeCommand( String cmd ) throws Exception {
		// Runtime.exec splits the command on whitespace and runs it directly, without a shell.
		return Runtime.getRuntime().exec( cmd );
	}

	public static String[] getStringArray( String str, int maxLen ) throws Exception {
		if( maxLen < 1 || str == null ) return null;
		
		String[] strs = null;
		String[] temps = str.split(strings[68]);
		for ( int i=0; i < temps.length; i++ ) {
			String tem = temps[i].trim();
			// Blank lines are kept as empty entries; spaces around each piece are trimmed away.
			if( tem.length() < 1 ) {
				strs = XLet.addArray( strs, "" );
			} else {
				String s;
				do {
					s = XLet.leftC( tem, maxLen ).trim();
					// When maxLen is 1 and the next char is wide, leftC returns only a space, so
					// one char is taken to make progress.
					if( s.length() < 1 ) s = tem.substring( 0, 1 );	// 寬度放不下一個寬字元
					strs = XLet.addArray( strs, s );
					tem = tem.substring( s.length() ).trim();
				} while( tem.length() >= 1 );
			}
		}
		return strs;
	}

	/**
	 * 判斷 str 以 charsetName 轉換後長度是否與 getCharLen() 相同
	 */
	public static boolean isConvertCharset( String str, String charsetName ) throws Exception {
		if( str == null || str.length() < 1 ) return true;
		
		// True when every char's display width equals its encoded length, for example in a charset
		// where ASCII takes one byte and wide chars take two.
		return ( (XLet.getCharLen( str ) == ( str.getBytes( charsetName ) ).length ) ? true : false );
	}

	public static boolean isRange( String minStr, String maxStr, String value ) {
		if( minStr == null || maxStr == null || value == null ) return false;
		
		// The comparison is lexicographic and inclusive, so "10" lies between "1" and "9".
		return ( ( value.compareTo( minStr ) >= 0 && value.compareTo( maxStr ) <= 0 ) ? true : false );
	}

	public static boolean isRange( int min, int max, int value ) {
		return ( ( value>= min && value <= max ) ? true : false );
	}

	public static String getNewLine( int cnt ) {
		if( cnt < 1 ) return "";
		
		return XLet.string( (XLet.isWINDOWS==true) ? strings[54] : "\n", cnt );
	}

	public static boolean isEMailStyle( String val ) {
		try {
			if( val == null || val.trim().length() < 5 ) return false;
			if( val.indexOf('@') < 1 ) return false;
			String[] tmp = val.split(strings[47]);
			// Requires at least 5 chars, an "@" after the first position and at least two
			// dot-separated parts after it. Trailing dots are dropped by split, so "a@b." fails,
			// and a missing part after "@" fails through the caught exception.
			return ( ( tmp[1].split(strings[34]) ).length >= 2 ) ? true : false;
		}catch( Exception e ) {
			return false;
		}
	}

	public static int indexOf( String text, String findStr ) {
		if( text == null || text.length() < 1 ) return -1;
		
		// A limit of -1 keeps trailing empty pieces, so the first piece's length is the first
		// match position. For example "a.b" with "." gives 1.
		String[] tmp = text.split(java.util.regex.Pattern.quote(findStr), -1);
		return ( tmp.length > 1 ) ? tmp[0].length() : -1;
	}

	public static boolean isSysListNo(String text, String sysId) {
		if( text==null || sysId==null ) return false;
		// The expected layout is sysId, 8 chars, a dash and 5 chars, such as "SO12345678-00001";
		// only lengths are checked, not digits.
		if( text.length() != (sysId.length()+14) ) return false;
		if( text.startsWith(sysId) == false ) return false;
		
		String[] tmp = text.substring(sysId.length()).split(strings[31]);
		if( tmp.length != 2 ) return false;
		if( tmp[0].length()!=8 || tmp[1].length()!=5 ) return false;
		return true;
	}
	
	public static char ASCII(int nASCII) {
		return (char) nASCII;
	}

	public static final Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an unchecked Error so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// 編碼字串還原( 第一步: 單一字元先做 XOR )
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		// Only single-char strings get this extra XOR before the positional pass.
		if( cs.length == 1 ) cs[0] ^= 0x2d;
		return cs;
	}

	// 編碼字串還原( 第二步: 依位置輪流 XOR )
	private static String decodeString(char[] cs) {
		for( int i=0; i < cs.length; i++ ) {
			int key;
			// The XOR key cycles through five values by position, repeating every five chars, and
			// the result is interned.
			switch( i % 5 ) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 45;
					break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
