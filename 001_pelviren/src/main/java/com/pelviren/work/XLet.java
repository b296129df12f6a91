package com.pelviren.work;

import com.pelviren.bjnet.server.ScheduledMethodTask;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.work.err.XWorkException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class XLet {
	public static final String STOP_RUN_ID = xorDecode(toXorChars(""));
	public static String version	= xorDecode(toXorChars(""));	// version

	private static String[] strings = new String[] {
		xorDecode(toXorChars("")),	// 0
		xorDecode(toXorChars("")),	// 1
		xorDecode(toXorChars("")),	// 2
		xorDecode(toXorChars("")),	// 3
		xorDecode(toXorChars("")),	// 4
		xorDecode(toXorChars("")),	// 5
		xorDecode(toXorChars("")),	// 6
		xorDecode(toXorChars("")),	// 7
		xorDecode(toXorChars("")),	// 8
		xorDecode(toXorChars("")),	// 9
		xorDecode(toXorChars("")),	// 10
		xorDecode(toXorChars("")),	// 11
		xorDecode(toXorChars("")),	// 12
		xorDecode(toXorChars("")),	// 13
		xorDecode(toXorChars("")),	// 14
		xorDecode(toXorChars("")),	// 15
		xorDecode(toXorChars("")),	// 16
		xorDecode(toXorChars("")),	// 17
		xorDecode(toXorChars("")),	// 18
		xorDecode(toXorChars("")),	// 19
		xorDecode(toXorChars("")),	// 20
		xorDecode(toXorChars("")),	// 21
		xorDecode(toXorChars("")),	// 22
		xorDecode(toXorChars("")),	// 23
		xorDecode(toXorChars("")),	// 24
		xorDecode(toXorChars("")),	// 25
		xorDecode(toXorChars("")),	// 26
		xorDecode(toXorChars("")),	// 27
		xorDecode(toXorChars("")),	// 28
		xorDecode(toXorChars("")),	// 29
		xorDecode(toXorChars("")),	// 30
		xorDecode(toXorChars("")),	// 31
		xorDecode(toXorChars("")),	// 32
		xorDecode(toXorChars("")),	// 33
		xorDecode(toXorChars("")),	// 34
		xorDecode(toXorChars("")),	// 35
		xorDecode(toXorChars("")),	// 36
		xorDecode(toXorChars("")),	// 37
		xorDecode(toXorChars("")),	// 38
		xorDecode(toXorChars("")),	// 39
		xorDecode(toXorChars("")),	// 40
		xorDecode(toXorChars("")),	// 41
		xorDecode(toXorChars("")),	// 42
		xorDecode(toXorChars("")),	// 43
		xorDecode(toXorChars("")),	// 44
		xorDecode(toXorChars("")),	// 45
		xorDecode(toXorChars("")),	// 46
		xorDecode(toXorChars("")),	// 47
		xorDecode(toXorChars("")),	// 48
		xorDecode(toXorChars("")),	// 49
		xorDecode(toXorChars("")),	// 50
		xorDecode(toXorChars("")),	// 51
		xorDecode(toXorChars("")),	// 52
		xorDecode(toXorChars("")),	// 53
		xorDecode(toXorChars("")),	// 54
		xorDecode(toXorChars("")),	// 55
		xorDecode(toXorChars("")),	// 56
		xorDecode(toXorChars("")),	// 57
		xorDecode(toXorChars("")),	// 58
		xorDecode(toXorChars("")),	// 59
		xorDecode(toXorChars("")),	// 60
		xorDecode(toXorChars("")),	// 61
		xorDecode(toXorChars("")),	// 62
		xorDecode(toXorChars("")),	// 63
		xorDecode(toXorChars("")),	// 64
		xorDecode(toXorChars("")),	// 65
		xorDecode(toXorChars("")),	// 66
		xorDecode(toXorChars("")),	// 67
		xorDecode(toXorChars(""))	// 68
	};

	public static int debug			= 0;		// debug level
	public static int debugClass	= 0;	// debug class level
	public static long maxUseMemory	= 0L;	// 執行期間最大之記憶體使用量
	public static String JRE_VER	= System.getProperty(xorDecode(toXorChars("")),"");
	public static final String LS	= System.getProperty(xorDecode(toXorChars("")));
	public static final String OS_NAME	= System.getProperty(xorDecode(toXorChars("")), xorDecode(toXorChars(""))).trim();
	public static final byte OS_WINDOWS	= 1;
	public static final byte OS_LINUX	= 2;
	public static final byte OS_MAC		= 3;
	public static final byte OS_OTHER	= 99;
	public static final byte OS_TYPE	= (OS_NAME.toLowerCase().indexOf(xorDecode(toXorChars(""))) >= 0)?OS_WINDOWS
										: (OS_NAME.toLowerCase().indexOf(xorDecode(toXorChars(""))) >= 0)?OS_LINUX
										: (OS_NAME.toLowerCase().indexOf(xorDecode(toXorChars(""))) >= 0)?OS_MAC : OS_OTHER;
	public static final boolean isWINDOWS	= OS_TYPE == OS_WINDOWS;
	public static final boolean isLINUX		= OS_TYPE == OS_LINUX;
	public static final boolean isOTHER		= OS_TYPE == OS_OTHER;
	public static final String LOCAL_IP		= getLocalIP(null);
	public static final String LOCAL_NAME	= getLocalName();
	public static final char char39			= '\'';

	public static String left(String sWork, int nLen) throws Exception {
		if (sWork == null)
			return null;

		if (sWork.length() > nLen)
			return sWork.substring(0, nLen);
		else
			return sWork;
	}

	public static String leftC(String sWork, int nLen) throws Exception {
		if (sWork == null)
			return null;

		byte[] byTemp = sWork.getBytes(strings[36]);
		if (byTemp.length <= nLen)
			return sWork;

		int jj = 0;
		for (int ii = 0; ii < byTemp.length; ii += 2) {
			if (nLen < 1 || byTemp.length <= jj)
				break;

			if (byTemp[ii] > 0 && byTemp[ii + 1] == 0) {
				nLen--;	jj += 2;
			} else if (nLen > 1) {
				nLen -= 2;	jj += 2;
			} else {
				nLen--;	jj += 2;
				byTemp[ii] = 0x20;	byTemp[ii + 1] = 0x00;
			}
		}
		return sWork.substring(0, (jj / 2));
	}

	public static int getCharLen(String sWork) throws Exception {
		if (sWork == null || sWork.equals(""))
			return 0;

		int nCount = 0;
		byte[] byTemp = sWork.getBytes(strings[36]);
		for (int ii = 0; ii < byTemp.length; ii += 2) {
			if (byTemp[ii] > 0 && byTemp[ii + 1] == 0)
				nCount++;
			else
				nCount += 2;
		}
		return nCount;
	}

	public static String right(String sWork, int nLen) throws Exception {
		if (sWork == null)
			return null;

		if (sWork.length() > nLen)
			return sWork.substring(sWork.length() - nLen, sWork.length());
		else
			return sWork;
	}

	public static String string(String sWork, int nCount) {
		if (sWork.equals("") || nCount < 1)
			return "";

		StringBuffer oBuff = new StringBuffer();
		for (int ii = 0; ii < nCount; ii++)
			oBuff.append(sWork);
		return oBuff.toString();
	}

	public static String string(char chWork, int nCount) {
		if (nCount < 1)
			return "";

		StringBuffer oBuff = new StringBuffer();
		for (int ii = 0; ii < nCount; ii++)
			oBuff.append(chWork);
		return oBuff.toString();
	}

	public static boolean isNull(Object obj) throws Exception {
		if (obj == null)
			return true;
		else
			return false;
	}

	public static String getGrepString(String sDiv) throws Exception {
		String sMask		= "";
		String sGrep		= sDiv.replaceAll(sMask, strings[44]);
		return  sGrep.substring(1, (sGrep.length() - 1));
	}

	public static String[] split(String sWork, String sDiv, boolean isLastNull) throws Exception {
		String sGrep = (sDiv == null || (sDiv.length() <= 0))?"":getGrepString(sDiv);
		boolean isAdd = (isLastNull && sWork.endsWith(sDiv))?true:false;
		if (isAdd)
			sWork = sWork + "";

		String[] sString = sWork.split(sGrep);
		if (isAdd)
			sString[sString.length - 1] = "";
		return sString;
	}

	public static String[] split(String sWork, String sDiv) throws Exception {
		return XLet.split(sWork, sDiv, false);
	}

	public static String[] split(String sWork, int nSize) throws Exception {
		if (sWork == null)
			return null;

		if ((nSize < 1) || (sWork.length() <= nSize))
			return new String[] {sWork};

		int nLen = sWork.length();
		int iTotal = ((nLen % nSize == 0))?(nLen / nSize):((nLen / nSize) + 1);
		String sArray[] = new String[iTotal];
		for (int ii = 0; ii < iTotal; ii++) {
			int iStart	= ii * nSize;
			int iEnd 	= iStart + nSize;
			sArray[ii]	= (nLen < iEnd)?sWork.substring(iStart):sWork.substring(iStart, iEnd);
		}
		return sArray;
	}

	public static String[] splitC(String sWork, int nSize) throws Exception {
		if (sWork == null)
			return null;

		if ((nSize < 1) || (getCharLen(sWork) <= nSize))
			return new String[] {sWork};

		String[] sTemp = null;
		while (true) {
			String sSub = XLet.leftC(sWork, nSize);
			if ((sSub.length() < sWork.length())) {
				sTemp = (String[])XLet.addArray(sTemp, sSub);
				sWork = sWork.substring(sSub.length());
			} else {
				sTemp = (String[])XLet.addArray(sTemp, sSub);
				return sTemp;
			}
		}
	}

	public static Object[] addArray(Object[] oSrc, Object[] oDest) {
		if (oSrc == null)
			return oDest;
		if (oDest == null)
			return oSrc;

		Object[] oTemp = new Object[oSrc.length + oDest.length];
		System.arraycopy(oSrc, 0, oTemp, 0, oSrc.length);
		System.arraycopy(oDest, 0, oTemp, oSrc.length, oDest.length);
		return oTemp;
	}

	public static Object[] addArray(Object[] oSrc, Object obj) {
		if (oSrc == null)
			return new Object[] {obj};

		Object[] oTemp = new Object[oSrc.length + 1];
		System.arraycopy(oSrc, 0, oTemp, 0, oSrc.length);
		oTemp[oSrc.length] = obj;
		return oTemp;
	}

	public static Object[] addArray(Object[] oSrc, int nIndex, Object obj) {
		return XLet.addArray(oSrc, nIndex, new Object[] {obj});
	}

	public static Object[] addArray(Object[] oSrc, Object[] oDest, int start, int length) {
		if (oDest == null)
			return XLet.addArray(oSrc, (Object[])null);

		Object[] oTemp = new Object[length];
		System.arraycopy(oDest, start, oTemp, 0, length);
		return XLet.addArray(oSrc, oTemp);
	}

	public static Object[] addArray(Object[] oSrc, int nLoc, Object[] oDest) {
		if (oSrc == null)
			return oDest;
		if (oDest == null)
			return oSrc;

		Object[] oTemp = new Object[oSrc.length + oDest.length];
		if (nLoc < 0 || nLoc > oSrc.length)
			nLoc = oSrc.length;

		System.arraycopy(oSrc, 0, oTemp, 0, nLoc);
		if (nLoc < oSrc.length)
			System.arraycopy(oSrc,	nLoc, oTemp, (nLoc + oDest.length), (oSrc.length - nLoc));

		System.arraycopy(oDest, 0, oTemp, nLoc, oDest.length);
		return oTemp;
	}

	public static String[] addArray(String[] oSrc, String[] oDest) {
		if (oSrc == null)
			return oDest;

		if (oDest == null)
			return oSrc;

		String[] oTemp = new String[oSrc.length + oDest.length];
		System.arraycopy(oSrc, 0, oTemp, 0, oSrc.length);
		System.arraycopy(oDest, 0, oTemp, oSrc.length, oDest.length);
		return oTemp;
	}

	public static String[] addArray(String[] oSrc, int nLoc, String[] oDest, int start, int length) {
		if (oDest == null)
			return XLet.addArray(oSrc, (String[])null);

		String[] oTemp = new String[length];
		System.arraycopy(oDest, start, oTemp, 0, length);
		return XLet.addArray(oSrc, nLoc, oTemp);
	}

	public static String[] addArray(String[] oSrc, int nLoc, String[] oDest) {
		if (oSrc == null)
			return oDest;
		if (oDest == null)
			return oSrc;

		String[] oTemp = new String[oSrc.length + oDest.length];
		if (nLoc < 0 || nLoc > oSrc.length)
			nLoc = oSrc.length;

		System.arraycopy(oSrc, 0, oTemp, 0, nLoc);
		if (nLoc < oSrc.length)
			System.arraycopy(oSrc, nLoc, oTemp, (nLoc + oDest.length), (oSrc.length - nLoc));

		System.arraycopy(oDest, 0, oTemp, nLoc, oDest.length);
		return oTemp;
	}

	public static String[] deleteArray(String[] oSrc, int nIndex) {
//		oSrc	string[]陣列
//		nIndex	索引鍵
//		return	刪除後的陣列
		if (nIndex < 0 || nIndex >= oSrc.length || oSrc.length < 1)
			return oSrc;

		int ii = 0, jj = 0;
		String[] oDest = new String[oSrc.length - 1];
		for (ii = 0; ii < oSrc.length; ii++) {
			if (ii != nIndex) {
				oDest[jj++] = oSrc[ii];
			}
		}
		return oDest;
	}

	public static byte[] addArray(byte[] oSrc, byte[] oDest) {
		if (oSrc == null)
			return oDest;
		if (oDest == null)
			return oSrc;

		byte[] oTemp = new byte[oSrc.length + oDest.length];
		System.arraycopy(oSrc, 0, oTemp, 0, oSrc.length);
		System.arraycopy(oDest, 0, oTemp, oSrc.length, oDest.length);
		return oTemp;
	}

	public static byte[] addArray(byte[] oSrc, byte[] oDest, int start, int length) {
		if (oDest == null)
			return addArray(oSrc, (byte[])null);

		byte[] oTemp = new byte[length];
		System.arraycopy(oDest, start, oTemp, 0, length);
		return addArray(oSrc, oTemp);
	}

	public static byte[] addArray(byte[] oSrc, byte Dest) {
		if (oSrc == null)
			return new byte[] {Dest};

		byte[] oTemp = new byte[oSrc.length + 1];
		System.arraycopy(oSrc, 0, oTemp, 0, oSrc.length);
		oTemp[oSrc.length] = Dest;
		return oTemp;
	}

	public static int[] addArray(int[] nSrc, int[] nDest) {
		if (nSrc == null)
			return nDest;
		if (nDest == null)
			return nSrc;

		int[] nTemp = new int[nSrc.length + nDest.length];
		System.arraycopy(nSrc, 0, nTemp, 0, nSrc.length);
		System.arraycopy(nDest, 0, nTemp, nSrc.length, nDest.length);
		return nTemp;
	}

	public static int[] addArray(int[] nSrc, int[] nDest, int start, int length) {
		if (nDest == null)
			return XLet.addArray(nSrc, (int[])null);

		int[] nTemp = new int[length];
		System.arraycopy(nDest, start, nTemp, 0, length);
		return XLet.addArray(nSrc, nTemp);
	}

	public static int[] addArray(int[] nSrc, int nDest) {
		if (nSrc == null)
			return new int[] {nDest};

		int[] nTemp = new int[nSrc.length + 1];
		System.arraycopy(nSrc, 0, nTemp, 0, nSrc.length);
		nTemp[nSrc.length] = nDest;
		return nTemp;
	}

	public static double[] addArray(double[] nSrc, double nDest) {
		if (nSrc == null)
			return new double[] {nDest};

		double[] nTemp = new double[nSrc.length + 1];
		System.arraycopy(nSrc, 0, nTemp, 0, nSrc.length);
		nTemp[nSrc.length] = nDest;
		return nTemp;
	}

	public static long[] addArray(long[] nSrc, long nDest) {
		if (nSrc == null)
			return new long[] {nDest};

		long[] nTemp = new long[nSrc.length + 1];
		System.arraycopy(nSrc, 0, nTemp, 0, nSrc.length);
		nTemp[nSrc.length] = nDest;
		return nTemp;
	}

	public static char[] addArray(char[] oSrc, int nLoc, char[] oDest) {
		if (oSrc == null) {
			return oDest;
		}
		if (oDest == null) {
			return oSrc;
		}

		char[] oTemp = new char[oSrc.length + oDest.length];
		if (nLoc < 0 || nLoc > oSrc.length) {
			nLoc = oSrc.length;
		}

		System.arraycopy(oSrc, 0, oTemp, 0, nLoc);
		if (nLoc < oSrc.length)
			System.arraycopy(oSrc, nLoc, oTemp, (nLoc + oDest.length), (oSrc.length - nLoc));

		System.arraycopy(oDest, 0, oTemp, nLoc, oDest.length);
		return oTemp;
	}

	public static char[] addArray(char[] oSrc, int nLoc, char oDest) {
		return addArray(oSrc, nLoc, new char[] {oDest});
	}

	public static XMethod[] addXMethodArray(XMethod[] oSrc, Object oClass, String sMethod, Object oParam, String sWork) throws Exception {
		if (oSrc == null) {
			oSrc = new XMethod[0];
		}

		int nCount = oSrc.length;
		XMethod[] oDest = new XMethod[nCount + 1];
		if (nCount > 0)
			System.arraycopy(oSrc, 0, oDest, 0, nCount);

		oDest[nCount] = new XMethod(oClass, sMethod, oParam, sWork);
		return oDest;
	}

	public static XMethod[] addXMethodArray(XMethod[] oSrc, Object oClass, String sMethod, Object oParam) throws Exception {
		return XLet.addXMethodArray(oSrc, oClass, sMethod, oParam, null);
	}

	public static boolean isFindXMethod(XMethod[] oList, String sWorkId) throws Exception {
		if (oList == null)
			return false;

		for (int ii = 0; ii < oList.length; ii++) {
			if (oList[ii].isWorkId(sWorkId))
				return true;
		}
		return false;
	}

	public static XClassField getClassField(Object oClass, String sName) throws Exception {
		Class cls;
		if (oClass instanceof java.lang.String)
			cls = Class.forName(XLet.resolveClassName(oClass));
		else
			cls = oClass.getClass();

		Field field = cls.getField(sName.trim());
		return new XClassField(field, oClass);
	}

	public static Timer doClassMethod(Object oClass, String sMethod, Object oParam, int nDelay) throws Exception {
//		xxxClass	類別名或物件
//		xxxMethod	方法名
//		xxxParam	參數
//		xxxDelay	延遲幾m/s後再執行
//		return 回傳 java.util.Timer

		if (nDelay < 1)
			nDelay = 1;

		Timer time = new Timer();
		time.schedule(
			new ScheduledMethodTask(oClass, sMethod, oParam),
			nDelay
		);
		return time;
	}

	public static Timer doClassMethod(Object oClass, String sMethod, Object oParam, int nDelay, int nTime) throws Exception {
//		xxxClass	類別名或物件
//		xxxMethod	方法名
//		xxxParam	參數
//		xxxDelay	延遲幾m/s後再執行
//		nTime		間隔時間
//		return 回傳 java.util.Timer

		if (nDelay < 0)
			nDelay = 0;

		Timer time = new Timer();
		time.schedule(
			new ScheduledMethodTask(oClass, sMethod, oParam),
			nDelay,
			nTime
		);
		return time;
	}

	public static Object doClassMethod(Object oClass, String sMethod, Object oParam, boolean isFindKill) throws Exception {
//		xxxClass	類別名或物件
//		xxxMethod	方法名
//		xxxParam	參數
//		isFindKill	遇找不到方法時是否要忽略
//
//		參數結構	1. (parm1, param2, ..., object array)
//					2. (class1, param1, ....object array, class2, param2)

		Class[] cParamClass;
		Object[] oParams = XLet.getObjectArray(oParam);
		cParamClass = new Class[oParams.length];

		Object[] oParamArray = new Object[oParams.length];
		int iCount = 0, iParam = 0;
		for (int ii = 0; ii < oParams.length; ii++) {
			Object obj = oParams[ii];

			if ((obj instanceof Class)) {
				cParamClass[iParam++] = (Class)obj;
				oParamArray[iCount++] = oParams[++ii];
			} else {
				cParamClass[iParam++] = (obj == null?XLet.classForName(strings[18]):obj.getClass());
				oParamArray[iCount++] = obj;
			}
		}

		if (iParam != iCount)
			throw new Exception(strings[42]);


		Class[] cClass;
		Object[] oSendObjArray;
		if (iCount > 0) {
			oSendObjArray = new Object[iCount];
			System.arraycopy(oParamArray, 0, oSendObjArray, 0, iCount);
			cClass = new Class[iCount];
			System.arraycopy(cParamClass, 0, cClass, 0, iCount);
		} else {
			oSendObjArray = new Object[0];
			cClass	= new Class[0];
		}

		try {
			Method methobj = XLet.getClassMethod(oClass, sMethod, cClass);
			return methobj.invoke(oClass, oSendObjArray);
		} catch(NoSuchMethodException e) {
			if (!isFindKill)
				throw e;

			return null;
		} catch(Exception e) {
			if (XLet.debug > 0) {
				StringBuffer oBuff = new StringBuffer();

				for (int ii = 0; ii < cClass.length; ii++)
					oBuff.append((oBuff.length() > 0?"":"") + cClass[ii].getName());

				System.out.println(strings[40] + ((oClass instanceof java.lang.String)?oClass.toString():oClass.getClass().getName()) + strings[41] + sMethod + strings[43] + oBuff);
			}
			throw e;
		}
	}

	public static Method getClassMethod(Object oClass, String sMethod, Class[] cParams) throws Exception {
		Method methobj = null;
		Class oRefClass;
		if ((oClass instanceof java.lang.String))
			oRefClass = Class.forName(XLet.resolveClassName(oClass));
		else {
			oRefClass = oClass.getClass();
		}
		try {
			methobj = oRefClass.getMethod(sMethod, cParams);
		} catch(Exception ex) {
		}

		if (methobj == null)
			try {
				methobj = oRefClass.getDeclaredMethod(sMethod, cParams);
			} catch(Exception ex) {
			}
		if (methobj != null) {
			return methobj;
		}
		Method[] oList = oRefClass.getMethods();
		Method[] oFound = new Method[oList.length];

		int iFound = 0;
		int nLast = 0;
		for (int ii = 0; ii < oList.length; ii++) {
			if (!(oList[ii].getName().equals(sMethod)) || oList[ii].getParameterTypes().length != cParams.length)
				continue;

			iFound++;	nLast = ii;
			oFound[ii] = oList[ii];
		}

		if (iFound == 1) {
			return oList[nLast];
		}
		if (iFound > 1) {
			for (int ii = 0; ii < oFound.length; ii++) {
				if (oFound[ii] == null)
					continue;

				if (!isParamsCompatible(cParams, oFound[ii].getParameterTypes()))
					continue;

				return oFound[ii];
			}

		}

		methobj = oRefClass.getMethod(sMethod, cParams);

		return null;
	}

	private static boolean isParamsCompatible(Class[] cAsk, Class[] cCompare) throws Exception {
		for (int ii = 0; ii < cAsk.length; ii++) {
			String sAsk = cAsk[ii].getName();
			String sCompare = cCompare[ii].getName();

			if (!(sAsk.equals(sCompare)) && !(sAsk.equals(strings[18]))
				&& (!(sAsk.equals(strings[25])) || !(sCompare.equals(strings[28])))
				&& (!(sAsk.equals(strings[22])) || !(sCompare.equals(strings[29])))
				&& (!(sAsk.equals(strings[19])) || !(sCompare.equals(strings[20])))
				&& (!(sAsk.equals(strings[23])) || !(sCompare.equals(strings[27])))
				&& (!(sAsk.equals(strings[26])) || !(sCompare.equals(strings[21])))
				&& (!(sAsk.equals(strings[24])) || !(sCompare.equals(strings[30])))
			)
			{
				// compare interface
				if (!cCompare[ii].isAssignableFrom(cAsk[ii])
					&& !isInterfaceImplemented(cCompare[ii], cAsk[ii]))
					return false;
			}
		}
		return true;
	}

	private static boolean isInterfaceImplemented(Class InterfaceName, Class ChildClass) throws Exception {
		if (InterfaceName == null || ChildClass == null || !InterfaceName.isInterface())
			return false;

		Class[] Interfaces = ChildClass.getInterfaces();
		if (Interfaces == null || Interfaces.length < 1)
			return false;

		String sInterfaceName = InterfaceName.getName();
		for (int ii = 0; ii < Interfaces.length; ii++) {
			if (Interfaces[ii].getName().equals(sInterfaceName))
				return true;
		}
		return false;
	}

	public static Object doClassMethod(Object oClass, String sMethod, Object oParam) throws Exception {
		return XLet.doClassMethod(oClass, sMethod, oParam, false);
	}

	public static Object doClassMethod(XMethod xMethod, boolean isFindKill) throws Exception {
		try {
			return XLet.doClassMethod(xMethod.work, xMethod.fun, xMethod.param);
		} catch(NoSuchMethodException e) {
			if (isFindKill)
				return null;

			throw e;
		}
	}

	public static Object doClassMethod(XMethod xMethod) throws Exception {
		return XLet.doClassMethod(xMethod, false);
	}

	public static Object[] doClassMethod(XMethod[] xMethod) throws Exception {
		Object[] oResult = new Object[xMethod.length];

		for (int ii = 0; ii < xMethod.length; ii++) {
			oResult[ii] = XLet.doClassMethod(xMethod[ii]);
		}
		return oResult;
	}

	public static Object doClassMethod(Object oXMethod) throws Exception {
		if (!(oXMethod.getClass().isArray())) {
			XMethod xMethod = (XMethod)oXMethod;
			return XLet.doClassMethod(xMethod);
		} else {
			XMethod[] xWork = (XMethod[])oXMethod;
			return XLet.doClassMethod(xWork);
		}
	}

	// work -------------------------------------------------------------------
	public static Object[] getObjectArray(Object obj) {
		if (obj == null)
			return new Object[0];

		if (obj.getClass().isArray())
			return (Object[])((Object[])obj).clone();
		else
			return new Object[] {obj};
	}

	public static String[] getStringArray(Object obj) throws Exception {
		if (obj.getClass().isArray()) {
			Object[] oObject = (Object[])((Object[])obj).clone();
			String[] sResult = new String[oObject.length];
			for (int ii = 0; ii < oObject.length; ii++)
				sResult[ii] = (String)oObject[ii];
			return sResult;
		} else {
			return new String[] {(String)obj};
		}
	}

	public static String add(String sWork1, String sWork2, String sWork3) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4
							) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6, String sWork7) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.append(sWork7)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6, String sWork7, String sWork8) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.append(sWork7)
			.append(sWork8)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6, String sWork7, String sWork8,
							 String sWork9) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.append(sWork7)
			.append(sWork8)
			.append(sWork9)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6, String sWork7, String sWork8,
							 String sWork9, String sWork10) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.append(sWork7)
			.append(sWork8)
			.append(sWork9)
			.append(sWork10)
			.toString();
	}

	public static String add(String sWork1, String sWork2, String sWork3, String sWork4,
							 String sWork5, String sWork6, String sWork7, String sWork8,
							 String sWork9, String sWork10, String sWork11) throws Exception {
		return new StringBuffer(sWork1)
			.append(sWork2)
			.append(sWork3)
			.append(sWork4)
			.append(sWork5)
			.append(sWork6)
			.append(sWork7)
			.append(sWork8)
			.append(sWork9)
			.append(sWork10)
			.append(sWork11)
			.toString();
	}

	public static void debug(String sWork) throws Exception {
		if (debug >= 1)
			System.out.println(sWork);
	}

	public static void debugEvent(String sContext, Exception ex, boolean isWarn) {
		if (debugClass > 0)
			isWarn = true;

		int dddd = XLet.debug;
		try {
			Throwable oWork = ex;
			while (oWork.getCause() != null) {
				oWork = oWork.getCause();
			}

			boolean isWarning = false;
			String sPrefix = "";
			String sMessage = "";

			if (oWork instanceof XWorkException) {
				if (((XWorkException)oWork).isServer())
					sPrefix = strings[59];

				if (!((XWorkException)oWork).isError())
					isWarning = true;
			}
			try {
				sMessage = XLet.getExceptionMessage(oWork, isWarn, debugClass);

				if (sMessage.trim().startsWith(strings[59])
				 || sMessage.trim().startsWith(strings[61]))
					sPrefix = "";

				if (sMessage == null)
					sMessage = sPrefix + strings[57];
				else
					sMessage = sPrefix + sMessage;

				if (!sMessage.startsWith(strings[56])) {
					XLet.logMessage(sContext, sMessage, isWarning);
				}
			} catch(Exception e1) {
				System.out.println(strings[62]);
				dddd = 1;
			}

			if (dddd == -999
			 || dddd > 0 && (!sMessage.startsWith(strings[59]) && !isWarning)) {
				oWork.printStackTrace();
				System.out.println(sPrefix + strings[58]);
			}
		} catch(Exception e2) {
			System.out.println(strings[60]);
			ex.printStackTrace();
		}
	}

	public static void debugEvent(Exception ex) {
		XLet.debugEvent(null, ex, false);
	}

	public static void debugEvent(Exception ex, int status) {
		XLet.debugEvent(ex);
		System.exit(status);
	}

	private static void logMessage(String sContext, String sBuffer, boolean isWarn) throws Exception {
		if (sContext != null && !(sContext.equals(""))) {
			if (sBuffer.startsWith(strings[3]))
				sBuffer = XLet.replace(sBuffer, strings[2], strings[2] + sContext, 1);
			else
				sBuffer = sContext + sBuffer;
		}

		if (XLet.isClassName(strings[4])) {
			if (isWarn)
				XMessage.getSelf().war(sBuffer, null);
			else
				XMessage.getSelf().err(sBuffer, null);
		} else {
			System.out.println(sBuffer);
		}
	}

	public static Object Char(char nValue) throws Exception {
		return new Character(nValue);
	}

	public static Object Int(int nValue) throws Exception {
		return new Integer(nValue);
	}

	public static Object Long(long nValue) throws Exception {
		return new Long(nValue);
	}

	public static Object Boolean(boolean nValue) throws Exception {
		return new Boolean(nValue);
	}

	public static Object Double(double nValue) throws Exception {
		return new Double(nValue);
	}

	public static int getInt(Object obj, int nDefault) {
		if (obj == null)
			return nDefault;
		if (obj instanceof Number)
			return ((Number)obj).intValue();
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return nDefault;
		}
	}

	public static int getInt(Object obj) {
		return XLet.getInt(obj, 0);
	}

	public static long getLong(Object obj, long nDefault) {
		if (obj == null)
			return nDefault;
		if (obj instanceof Number)
			return ((Number)obj).longValue();
		try {
			return Long.parseLong(obj.toString());
		} catch (Exception e) {
			return nDefault;
		}
	}

	public static long getLong(Object obj) {
		return XLet.getLong(obj, 0);
	}

	public static double getDouble(Object obj, double nDefault) {
		if (obj == null)
			return nDefault;
		if (obj instanceof Number)
			return ((Number)obj).doubleValue();
		try {
			return Double.parseDouble(obj.toString());
		} catch (Exception e) {
			return nDefault;
		}
	}

	public static double getDouble(Object obj) {
		return XLet.getDouble(obj, 0);
	}

	public static boolean getBoolean(Object obj, boolean nDefault) {
		if (obj == null)
			return nDefault;

		try {
			if (obj instanceof Boolean)
				return ((Boolean)obj).booleanValue();

			if (obj instanceof String) {
				String sString = obj.toString().trim();
				if (sString.equals("") || sString.equalsIgnoreCase(strings[45])
				 || sString.equalsIgnoreCase(""))
					return true;

				if (sString.equals("")
				 || sString.equalsIgnoreCase(strings[46])
				 || sString.equalsIgnoreCase(""))
					return false;

				return nDefault;
			}

			if (XLet.getInt(obj) != 0)
				return true;

			return false;
		} catch (Exception e) {
			return nDefault;
		}
	}

	public static boolean getBoolean(Object obj) {
		return XLet.getBoolean(obj, true);
	}

	public static String replace(String sString, String sFrom, String sTo) throws Exception {
		return XLet.replace(sString, sFrom, sTo, 0);
	}

	public static String replace(String sString, String sFrom, String sTo, int nCounter) throws Exception {
		if (sString == null || sString.trim().equals(""))
			return "";

		if (sTo == null)
			sTo = "";
		if (nCounter < 0)
			nCounter = 0;

		int nCount = 0;
		for (int ii = 0; (ii = sString.indexOf(sFrom, ii)) >= 0; ) {
			sString = add(sString.substring(0, ii),
						  sTo,
						  sString.substring(ii + sFrom.length()));
			ii++;
			ii = (ii + sTo.length()) - 1;

			nCount++;
			if (nCounter > 0 && nCounter <= nCount)
				return sString;
		}
		return sString;
	}

	public static String getString(Object obj, String sDefault) {
		if (obj == null)
			return sDefault;
		if (obj instanceof String)
			return (String)obj;
		if (obj instanceof Number)
			return XNum.format(((Number)obj).doubleValue());
		if (obj instanceof byte[])
			return new String((byte[])obj);

		return obj.toString();
	}

	public static String getString(Object obj) {
		return XLet.getString(obj, "");
	}

	public static String getString(String[] sArray, String sDiv) throws Exception {
		if (sArray == null || sArray.length < 1)
			return "";

		if (sDiv == null)
			sDiv = "";

		StringBuffer oBuff = new StringBuffer();
		for (int ii = 0; ii < sArray.length; ii++) {
			if (sArray[ii] != null)
				oBuff.append(sArray[ii]).append(sDiv);
		}
		return oBuff.toString();
	}

	public static String getStringSql(String oBlob, boolean isXGCall) throws Exception {
		if (oBlob == null)
			return "";

		String sBlob = XLet.replace(oBlob, "", strings[54]);
		if (isXGCall)
			sBlob = XLet.replace(sBlob, "\n", strings[55]);

		return sBlob;
	}

	public static String getStringSql(String oBlob) throws Exception {
		return XLet.getStringSql(oBlob, false);
	}
	
	// find word
	public static boolean isFindId(String sWork, String sIndex, boolean ignore) throws Exception {
		if (sWork == null || sIndex == null || sWork.length() < 1)
			return false;

		if (ignore) {
			sWork = sWork.toLowerCase();
			sIndex = sIndex.toLowerCase();
		}

		if (!sWork.startsWith(""))
			sWork = XLet.add("", sWork, "");

		if (sWork.indexOf(XLet.add("", sIndex, "")) >= 0)
			return true;

		return false;
	}

	public static boolean isFindId(String sWork, String sIndex) throws Exception {
		return XLet.isFindId(sWork, sIndex, false);
	}

	public static String[] addArray(String[] oSrc, int nLoc, String oDest) throws Exception {
		if (oSrc == null)
			oSrc = new String[0];

		String[] oTemp = new String[oSrc.length + 1];
		if (nLoc < 0 || nLoc > oSrc.length)
			nLoc = oSrc.length;

		System.arraycopy(oSrc, 0, oTemp, 0, nLoc);
		if (nLoc < oSrc.length)
			System.arraycopy(oSrc,	nLoc, oTemp, (nLoc + 1), (oSrc.length - nLoc));

		oTemp[nLoc] = oDest;
		return oTemp;
	}

	public static String[] addArray(String[] oSrc, String oDest) throws Exception {
		return XLet.addArray(oSrc, -1, oDest);
	}

	public static String getFixLeft(String sWork, int nSize, String sFill) throws Exception {
		if (sWork == null)
			return null;

		int nLen = sWork.length();
		if (nLen > nSize)
			return sWork;

		return (XLet.string(sFill, (nSize - nLen))
				+ sWork);
	}

	public static String getFixLeft(String sWork, int nSize) throws Exception {
		return XLet.getFixLeft(sWork, nSize, " ");
	}

	public static String getFixLeft(int nValue, int nLen) throws Exception {
		return XLet.getFixLeft(String.valueOf(nValue), nLen, "");
	}

	public static String getFixLeft(int nValue, int nLen, String sFill) throws Exception {
		return XLet.getFixLeft(String.valueOf(nValue), nLen, sFill);
	}

	public static String getFixLeft(double nValue, int nLen) throws Exception {
		return XLet.getFixLeft(XNum.format(nValue), nLen, "");
	}

	public static String getFixLeftC(String sWork, int nSize, String sFill) throws Exception {
		if (sWork == null)
			return null;

		int nLen = XLet.getCharLen(sWork);
		if (nLen > nSize)
			return sWork;

		return (XLet.string(sFill, (nSize - nLen))
				+ sWork);
	}

	public static String getFixLeftC(String sWork, int nSize) throws Exception {
		return XLet.getFixLeftC(sWork, nSize, " ");
	}

	public static String getFixRight(String sWork, int nSize, String sFill) throws Exception {
		if (sWork == null)
			return null;

		int nLen = sWork.length();
		if (nLen > nSize)
			return sWork;

		return sWork + XLet.string(sFill, (nSize - nLen));
	}

	public static String getFixRight(String sWork, int nSize) throws Exception {
		return XLet.getFixRight(sWork, nSize, " ");
	}

	public static String getFixRightC(String sWork, int nSize, String sFill) throws Exception {
		if (sWork == null)
			return null;

		int nLen = XLet.getCharLen(sWork);
		if (nLen > nSize)
			return sWork;

		return (sWork
				+ XLet.string(sFill, (nSize - nLen)));
	}

	public static String getFixRightC(String sWork, int nSize) throws Exception {
		return XLet.getFixRightC(sWork, nSize, " ");
	}

	public static int parseInt(String sInput) throws Exception {
		return XLet.parseInt(sInput, 0);
	}

	public static int parseInt(String sInput, int nDefault) throws Exception {
		try {
			return Integer.parseInt(sInput.trim());
		} catch (Exception e) {
			return nDefault;
		}
	}

	public static String replace(String sString, String[] sPattern) throws Exception {
		if (sPattern == null || sPattern.length < 1)
			return sString;

		if ((sString == null) || (sString.equals("")))
			return sString;

		for (int ii = 0; ii < sPattern.length; ii += 2) {
			sString = XLet.replace(sString, sPattern[ii], sPattern[ii + 1]);
		}
		return sString;
	}

	public static String replace(String sString, HashMap hash) throws Exception {
		return XLet.replace(sString, XLet.mapToStringArray(hash));
	}

	public static String[] mapToStringArray(Map map) throws Exception {
		Object[] oObjectArray = map.keySet().toArray();
		String sArray[] = new String[oObjectArray.length * 2];

		for (int ii = 0; ii < oObjectArray.length; ii++) {
			sArray[ii * 2] = oObjectArray[ii].toString();
			sArray[ii * 2 + 1] = map.get(oObjectArray[ii]).toString();
		}
		return sArray;
	}

	public static HashMap objectArrayToMap(Object[] oObjectArray) throws Exception {
		HashMap hash = new HashMap();

		for (int ii = 0; ii < oObjectArray.length; ii += 2)
			hash.put(oObjectArray[ii], oObjectArray[ii + 1]);

		return hash;
	}

	public static String getMidst(String sString, String sBegin, String sEnd) throws Exception {
		if (sBegin != null && sBegin.length() > 0 && sString.startsWith(sBegin))
			sString = sString.substring(sBegin.length());

		if (sEnd != null && sEnd.length() > 0 && sString.endsWith(sEnd))
			sString = sString.substring(0, (sString.length() - sEnd.length()));

		return sString;
	}
	

	public static String kRead2(String sOcc, String sId, String sDefault, String sFrom, String sTo) throws Exception {
		if (sOcc == null || sId == null || sOcc.trim().length() < 1 || sId.trim().length() < 1)
			return sDefault;

		sOcc = sOcc.trim();

		String[] sArray = XLet.split(sOcc, sFrom);

		sId = sId.trim().toLowerCase() + sTo;

		for (int ii = 0; ii < sArray.length; ii++) {
			sOcc = sArray[ii].trim();

			if (sOcc.toLowerCase().indexOf(sId) == 0)
				return sOcc.substring(sId.length()).trim();
		}
		return sDefault;
	}

	public static String kRead2(String sOcc, String sId, String sDefault) throws Exception {
		return XLet.kRead2(sOcc, sId, sDefault, "", "");
	}

	public static int kRead2(String sOcc, String sId, int nDefault, String sFrom, String sTo) throws Exception {
		return Integer.parseInt(XLet.kRead2(sOcc, sId, String.valueOf(nDefault), sFrom, sTo));
	}

	public static int kRead2(String sOcc, String sId, int nDefault) throws Exception {
		return XLet.kRead2(sOcc, sId, nDefault, "", "");
	}

	public static String kRead(String sOcc, String sId, String sDefault, boolean isIgnoreCase) throws Exception {
		if (sOcc == null || sId == null || sOcc.trim().length() < 1 || sId.trim().length() < 1)
			return sDefault;

		sOcc = sOcc.trim();
		sId = (isIgnoreCase)?(sId.trim().toLowerCase()):sId.trim();

		int nIndex = XLet.kIndex(((isIgnoreCase)?sOcc.toLowerCase():sOcc),
								  sId);
		if (nIndex < 0)
			return sDefault;

		nIndex += sId.length() + 2;
		int nEnd = sOcc.indexOf('}', nIndex);
		if (nEnd < 0)
			return sDefault;

		return sOcc.substring(nIndex, nEnd).trim();
	}

	public static String kRead(String sOcc, String sId, String sDefault) throws Exception {
		return XLet.kRead(sOcc, sId, sDefault, false);
	}

	public static int kRead(String sOcc, String sId, int nDefault, boolean isIgnoreCase) throws Exception {
		return XLet.getInt(XLet.kRead(sOcc,
									  sId,
									  String.valueOf(nDefault),
									  isIgnoreCase));
	}

	public static int kRead(String sOcc, String sId, int nDefault) throws Exception {
		return XLet.getInt(XLet.kRead(sOcc,
									  sId,
									  String.valueOf(nDefault),
									  false));
	}

	public static String kRead(String sOcc, String sId) throws Exception {
		return XLet.kRead(sOcc, sId, "", false);
	}

	public static int kReadMin(String sOcc, String sId, int nMin) throws Exception {
		int nFound = XLet.getInt(XLet.kRead(sOcc,
											sId,
											String.valueOf(nMin),
											false));
		if (nFound < nMin)
			return nMin;

		return nFound;
	}

	public static String kWrite(String sOcc, String sId, String sValue) throws Exception {
		if (sOcc == null)
			sOcc = "";
		else
			sOcc = sOcc.trim();

		if (sId == null || sValue == null)
			return sOcc;

		if ((sId = sId.trim()).length() < 1)
			return sOcc;

		sValue = sValue.replace('{', ' ').replace('}', ' ').trim();

		int nIndex = XLet.kIndex(sOcc, sId);
		String sMiss = XLet.add("", sId, "");

		if (nIndex < 0)
			return XLet.add(sOcc,
							sMiss,
							sValue, "");

		int nEnd = sOcc.indexOf('}', (nIndex + sMiss.length()));

		String sBefore = XLet.add(sOcc.substring(0, nIndex),
								  sMiss,
								  sValue, "");
		if (nEnd < 0)
			return sBefore;
		else
			return sBefore
					+ sOcc.substring(nEnd + 1);
	}

	public static String kWrite(String sOcc, String sId, int sValue) throws Exception {
		return XLet.kWrite(sOcc, sId, String.valueOf(sValue));
	}

	public static String kAdd(String sOcc, String sId, String sValue) throws Exception {
		String sTemp = XLet.kRead(sOcc, sId, "");
		return XLet.kWrite(sOcc, sId, sTemp + sValue);
	}

	public static int kIndex(String sOcc, String sId) throws Exception {
		if (sOcc == null || sId == null || sOcc.trim().length() < 1 || sId.trim().length() < 1)
			return -1;

		sOcc = sOcc.trim().toLowerCase();
		sId  = XLet.add("", sId.trim().toLowerCase(), "");

		return sOcc.indexOf(sId);
	}

	public static boolean kFind(String sOcc, String sId) throws Exception {
		int nIndex = XLet.kIndex(sOcc, sId);

		if (nIndex > -1)
			return true;

		return false;
	}

	public static String[] kArray(String sOcc, String sBegin, String sEnd) throws Exception {
		sOcc = XLet.getMidst(sOcc.trim(), sBegin, sEnd).trim();

		String sArray[] = null;
		String sArrayNew[] = XLet.split(sOcc,
										sEnd
										+ sBegin);
		for (int ii = 0; ii < sArrayNew.length; ii++) {
			int nIndex = 0;

			if ((nIndex = sArrayNew[ii].indexOf('=')) < 1)
				continue;

			sArray = XLet.addArray(sArray,
								   sArrayNew[ii].substring(0, nIndex).trim());
			sArray = XLet.addArray(sArray,
								   sArrayNew[ii].substring(nIndex + 1).trim());
		}
		return sArray;
	}

	public static String[] kArray(String sOcc) throws Exception {
		return XLet.kArray(sOcc, "", "");
	}

	public static HashMap kMap(String sOcc, String sBegin, String sEnd) throws Exception {
		String sArray[] = XLet.kArray(sOcc, sBegin, sEnd);
		if (sArray == null)
			return null;

		HashMap hRtn = new HashMap();
		for (int ii = 0; ii < sArray.length; ii += 2)
			hRtn.put(sArray[ii], sArray[ii + 1]);

		return hRtn;
	}

	public static HashMap kMap(String sOcc) throws Exception {
		return XLet.kMap(sOcc, "", "");
	}

	public static String kInsert(String sArgs, String sAdd) throws Exception {
		if (sArgs == null || sArgs.length() < 1)
			return sAdd;

		if (sAdd == null || sAdd.length() < 1)
			return sArgs;

		String[] sArray = XLet.kArray(sAdd);
		for (int ii = 0; ii < sArray.length; ii += 2)
			sArgs = XLet.kWrite(sArgs, sArray[ii], sArray[ii + 1]);

		return sArgs;
	}

	public static String kDelete(String sArgs, String sName) throws Exception {
		int nIndex = XLet.kIndex(sArgs, sName);
		if (nIndex < 0)
			return sArgs;

		int nRear = sArgs.indexOf('}', (nIndex + sName.length() + 2));
		if (nRear < 1)
			return sArgs.substring(0, nIndex);

		return sArgs.substring(0, nIndex)
				+ sArgs.substring(nRear + 1);
	}

	public static boolean isKStyle(String sWord) throws Exception {
		if (sWord == null)
			return false;
		else if (sWord.startsWith("") && sWord.endsWith(""))
			return true;
		else
			return false;
	}

	public static String getFileExtName(String sFileName) throws Exception {
		return XFio.getFileExtName(sFileName);
	}

	public static int getArrayLen(Object oArray) throws Exception {
		if (oArray == null)
			return 0;

		return ((Object[])oArray).length;
	}

	public static String getArrayJoin(int[] nArray) throws Exception {
		if (nArray == null)
			return "";

		StringBuffer oBuff = new StringBuffer();
		for (int ii = 0; ii < nArray.length; ii++) {
			oBuff.append((oBuff.length() > 0)?"":"").append(nArray[ii]);
		}
		return oBuff.toString();
	}

	public static String getArrayJoin(byte[] oArray) throws Exception {
		StringBuffer oBuff = new StringBuffer();
		for (int ii = 0; ii < oArray.length; ii++) {
			oBuff.append((oBuff.length() > 0)?"":"").append(oArray[ii]);
		}
		return oBuff.toString();
	}

	public static String getArrayJoin(String[] oArray, String sDiv, String sPrefix, String sPost, boolean isTrim) throws Exception {
		if (oArray == null)
			return "";

		if (sDiv == null)
			sDiv = "";

		StringBuffer oBuff = new StringBuffer(sPrefix);
		for (int ii = 0; ii < oArray.length; ii++) {
			if (oArray[ii] != null) {
				if (ii > 0)
					oBuff.append(sDiv);
				oBuff.append(isTrim ? oArray[ii].trim() : oArray[ii]);
			}
		}
		oBuff.append(sPost);
		return oBuff.toString();
	}

	public static String getArrayJoin(String[] oArray, String sDiv, String sPrefix, String sPost) throws Exception {
		return XLet.getArrayJoin(oArray, sDiv, sPrefix, sPost, true);
	}

	public static String getArrayJoin(String[] oArray, String sDiv) throws Exception {
		return XLet.getArrayJoin(oArray, sDiv, "", "");
	}

	public static String getArrayJoin(String[] oArray, String sDiv, int nStart, int nLen) throws Exception {
		if (oArray == null || nStart >= oArray.length || nLen < 1)
			return "";

		String[] newArray = new String[nLen];
		for (int ii = 0; ii < nLen; ii++) {
			newArray[ii] = oArray[nStart + ii];
		}
		return XLet.getArrayJoin(newArray, sDiv, "", "");
	}

	public static String getArrayJoin(String[] oArray, String sDiv, int nStart) throws Exception {
		return XLet.getArrayJoin(oArray, sDiv, nStart, (oArray.length - nStart));
	}

	public static String splitMessage(String sEntry, int nWide, String sHard) throws Exception {
		if (sEntry == null)
			return "";

		if (nWide < 1 || sEntry.length() <= nWide)
			return sEntry;

		sHard = (sHard == null)?"\n":sHard;

		if (nWide < 10)
			nWide = 66;

		String sHooks = strings[17];
		String[] sStrs = XLet.split(sEntry, sHard);

		for (int ii = 0; ii < sStrs.length; ii++) {
			sStrs[ii] = XLet.wrapLines(sStrs[ii], sHooks, nWide, sHard);
		}
		return XLet.getArrayJoin(sStrs, sHard);
	}

	private static String wrapLines(String sLines, String sHooks, int nWide, String sHard) throws Exception {
		StringBuffer oBuff = new StringBuffer();
		int nOld = 0, nNew = 0, nIndex = 0;
		int nLen = sLines.length();

		while (true) {
			if ((nNew = nOld + nWide) < nLen) {
				for (nIndex = nNew; nIndex < nLen; nIndex++) {
					if (sHooks.indexOf(sLines.charAt(nIndex)) > -1) {
						nNew = nIndex + 1;
						break;
					}
				}
			}

			if (oBuff.length() > 0)
				oBuff.append(sHard);

			if (nNew >= nLen) {
				oBuff.append(sLines.substring(nOld));
				break;
			}

			oBuff.append(sLines.substring(nOld, nNew));
			nOld = nNew;
		}
		return oBuff.toString();
	}

	public static String getExceptionMessage(Throwable ex, boolean isStackTrace, int nLevel) {
		try {
			while (ex.getCause() != null)
				ex = ex.getCause();

			String sMessage = getString(ex.getMessage());
				   sMessage = XLet.splitMessage(sMessage, 0, null);
			if (sMessage.equals(""))
				sMessage = XLet.add(strings[53], ex.getClass().getName(), strings[51]);

			if (!(ex instanceof XWorkException))
				sMessage = sMessage + strings[49] + ex.getClass().getName() + "";

			if (isStackTrace) {
				StringBuffer oBuff		= new StringBuffer("\n");
				StackTraceElement[] aa	= ex.getStackTrace();
				String sName			= null;

				int nMax = ((nLevel < aa.length)?nLevel:aa.length);
				for (int ii = 0; ii < nMax; ii++) {
					sName = (aa[ii].getClassName()).startsWith(strings[52])?(aa[ii].getClassName()).substring(10):aa[ii].getClassName();

					oBuff.append("\n")
						 .append("")
						 .append(sName)
						 .append("")
						 .append(aa[ii].getLineNumber())
						 .append("");
				}
				return (new StringBuffer(sMessage)
							.append(oBuff))
							.toString();
			} else {
				return (new StringBuffer(sMessage)
							.append("\n")
							.toString());
			}
		} catch(Exception e) {
			return strings[50] + e.getMessage();
		}
	}


	public static String getExceptionMessage(Exception oEx) {
		try {
			Throwable oSrc = (Throwable)oEx;
			while (oSrc.getCause() != null)
				oSrc = oSrc.getCause();

			if (oSrc == null)
				return strings[32];
			else {
				String sMessage = (oSrc.toString()).trim();
				String sError = (oSrc.getMessage() == null)?"":(oSrc.getMessage()).trim();
				if (sError.length() > 0
				&& !sMessage.endsWith(sError))
					sMessage = sMessage + "" + sError;

				return sMessage;
			}
		} catch(Exception e) {
			return strings[31];
		}
	}

	public static int division(int nNumber1, int nNumber2) throws Exception {
		if (nNumber1 == 0 || nNumber2 == 0)
			return 0;

		if ((nNumber1 % nNumber2) == 0)
			return nNumber1 / nNumber2;
		else
			return (nNumber1 / nNumber2) + 1;
	}

	public static HashMap addMapData(HashMap hMaster, HashMap hData) throws Exception {
		if (hMaster == null) {
			if (hData == null)
				return null;
			return new HashMap(hData);
		}
		if (hData == null)
			return hMaster;

		Object[] oObject = hData.keySet().toArray();
		for (int ii = 0; ii < oObject.length; ii++)
			hMaster.put(oObject[ii], hData.get(oObject[ii]));

		return hMaster;
	}

	public static boolean isInArray(int[] nArray, int nCode) {
		if (nArray == null)
			return false;

		int nIndex = inArray(nArray, nCode);
		if (nIndex > -1)
			return true;
		else
			return false;
	}

	public static boolean isInArray(char[] oArray, char oCode) {
		if (oArray == null)
			return false;

		for (int ii = 0; ii < oArray.length; ii++) {
			if (oArray[ii] == oCode)
				return true;
		}
		return false;
	}

	public static boolean isInArray(String[] oArray, String sCode, int nStart) {
		if (oArray == null)
			return false;

		for (int ii = nStart; ii < oArray.length; ii++) {
			if ((oArray[ii].trim()).equals(sCode.trim()))
				return true;
		}
		return false;
	}

	public static boolean isInArray(String[] oArray, String sCode) {
		return XLet.isInArray(oArray, sCode, 0);
	}

	public static boolean isInArray(Object[] oArray, Object obj) {
		if (oArray == null)
			return false;

		for (int ii = 0; ii < oArray.length; ii++) {
			if (oArray[ii].equals(obj))
				return true;
		}
		return false;
	}

	public static int inArray(int[] nArray, int nCode, int nNoFound) {
		for (int ii = 0; ii < nArray.length; ii++) {
			if (nArray[ii] == nCode)
				return ii;
		}
		return nNoFound;
	}

	public static int inArray(int[] nArray, int nCode) {
		return XLet.inArray(nArray, nCode, -1);
	}

	public static int inArray(String[] oArray, String sCode, int nNoFound) {
		for (int ii = 0; ii < oArray.length; ii++) {
			if ((oArray[ii].trim()).equals(sCode.trim()))
				return ii;
		}
		return nNoFound;
	}

	public static int inArray(String[] oArray, String sCode) {
		return XLet.inArray(oArray, sCode, -1);
	}

	public static int[] getIntArray(String[] sArray) {
		int[] nArray = new int[sArray.length];

		for (int ii = 0; ii < sArray.length; ii++) {
			try {
				nArray[ii] = (int)XNum.parseLong(sArray[ii]);
			} catch (Exception e) {
				nArray[ii] = 0;
			}
		}
		return nArray;
	}

	public static String trimL(String sWord, char sTag) {
		if (sWord == null)
			return "";

		char[] sChar = sWord.toCharArray();
		for (int ii = 0; ii < sChar.length; ii++) {
			if (sChar[ii] != sTag)
				return sWord.substring(ii);
		}
		return "";
	}

	public static String trimR(String sWord, char sTag) {
		if (sWord == null)
			return "";

		char[] sChar = sWord.toCharArray();
		for (int ii = (sChar.length - 1); ii >= 0; ii--) {
			if (sChar[ii] != sTag)
				return sWord.substring(0, ii + 1);
		}
		return "";
	}

	public static String trim(String sWord, char sTag) {
		if (sWord == null)
			return "";

		char[] sChar = sWord.toCharArray();
		int nStart = 0;
		int nEnd = sChar.length - 1;

		for (; nStart < sChar.length; nStart++) {
			if (sChar[nStart] != sTag)
				break;
		}

		for (; nEnd >= 0; nEnd--) {
			if (sChar[nEnd] != sTag)
				break;
		}

		if (nEnd >= nStart)
			return sWord.substring(nStart, nEnd + 1);
		else
			return "";
	}

	public static String getLocalIP(String sHost) {
		StringBuffer oBuff = new StringBuffer();
		try {
			if (sHost == null)
				sHost = XLet.getLocalName();
			InetAddress[] oAddress = InetAddress.getAllByName(sHost);

			oBuff.append(oAddress[0].getHostAddress());

			for (int ii = 1; ii < oAddress.length; ii++) {
				oBuff.append("").append(oAddress[ii].getHostAddress());
			}
		} catch(Exception e) {
			oBuff.append(strings[1]);
			XLet.debugEvent(e);
		}
		return oBuff.toString();
	}

	public static String getLocalName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch(Exception e) {
			XLet.debugEvent(e);
			return strings[1];
		}
	}

	public static String getEAN(String oBlue, boolean isStrict) throws Exception {
		if (!isStrict)
			return XLet.getEAN(oBlue);

		char[] sChar = oBlue.toCharArray();
		StringBuffer oBuff = new StringBuffer();

		boolean isPoint = false;
		for (int ii = 0; ii < sChar.length; ii++) {
			if (sChar[ii] < ((char)0x30) || sChar[ii] > ((char)0x39)) {
				if (sChar[ii] == '.'
				 && (ii == 7 || ii == 12))
					isPoint = true; // EAN8, EAN13
				else
					sChar[ii] = '0';
			}
			oBuff.append(sChar[ii]);
		}

		if (!isPoint)
			return oBlue;

		// 含分隔符 只回傳格式相同之值
		String oEAN		= XLet.getEAN(oBuff.toString());
		int nLen	= oEAN.length();
		return oBlue.substring(0, (nLen - 1))
				+ oEAN.substring((nLen - 1));
	}

	public static String getEAN(String oBlue) throws Exception {
		String sBlue = oBlue == null?"":oBlue.trim();
		if (sBlue.length() < 8)
			return sBlue;

		char[] sChar = sBlue.toCharArray();
		if (sChar.length > 7 && sChar[7] == '.')
			return XLet.getEAN8(sBlue);
		if (sChar.length > 12 && sChar[12] == '.')
			return XLet.getEAN13(sBlue);

		return sBlue;
	}

	public static String getEAN8(String oBlue) throws Exception {
		String sBlue = oBlue == null?"":oBlue.trim();
		if (sBlue.length() > 7)
			sBlue = sBlue.substring(0, 7);
		else if (sBlue.length() < 7)
			sBlue = XLet.getFixLeft(sBlue, 7, "");

		StringBuffer oBuff = new StringBuffer();
		char[] sChar = sBlue.toCharArray();
		byte[] oNum = new byte[7];
		for (int ii = 0; ii < 7; ii++) {
			if (sChar.length > ii && sChar[ii] >= '0' && sChar[ii] <= '9')
				oNum[ii] = (byte)(sChar[ii] - '0');
			else
				oNum[ii] = 0;

			oBuff.append(oNum[ii]);
		}

		int nEAN = 0;
		nEAN = (oNum[0] + oNum[2] + oNum[4] + oNum[6]) * 3 + oNum[1] + oNum[3] + oNum[5];
		nEAN = (10 - (nEAN % 10)) % 10;

		return oBuff.append(nEAN).toString();
	}

	public static String getEAN8(long nValue) throws Exception {
		return XLet.getEAN8(String.valueOf(nValue));
	}

	public static String getEAN13(String oBlue) throws Exception {
		String sBlue = oBlue == null?"":oBlue.trim();
		if (sBlue.length() > 12)
			sBlue = sBlue.substring(0, 12);
		else if (sBlue.length() < 12)
			sBlue = XLet.getFixLeft(sBlue, 12, "");

		StringBuffer oBuff = new StringBuffer();
		char[] sChar = sBlue.toCharArray();
		byte[] oNum = new byte[12];
		for (int ii = 0; ii < 12; ii++) {
			if (sChar.length > ii && sChar[ii] >= '0' && sChar[ii] <= '9')
				oNum[ii] = (byte)(sChar[ii] - '0');
			else
				oNum[ii] = 0;

			oBuff.append(oNum[ii]);
		}

		int nEAN = 0;
		nEAN = (oNum[1] + oNum[3] + oNum[5] + oNum[7] + oNum[9] +oNum[11]) * 3
				+ oNum[0] + oNum[2] + oNum[4] + oNum[6] + oNum[8] +oNum[10];
		nEAN = (10 - (nEAN % 10)) % 10;

		return oBuff.append(nEAN).toString();
	}

	public static String getEAN13(long nValue) throws Exception {
		return XLet.getEAN13(String.valueOf(nValue));
	}

	public static String insertWordGap(String sWord, String sGap) {
		if (sWord == null || sGap == null || sGap.equals(""))
			return sWord;

		StringBuffer oBuff = new StringBuffer();
		int nLen = sWord.length();

		for (int ii = 0; ii < nLen; ii++) {
			if (oBuff.length() > 0)
				oBuff.append(sGap);
			oBuff.append(sWord.substring(ii, (ii + 1)));
		}
		return oBuff.toString();
	}

	public static String insSpace(String sWord) {
		return XLet.insertWordGap(sWord, " ");
	}

	public static String insSpace(String sWord, int nSpace) {
		return XLet.insertWordGap(sWord, (nSpace > 1)?string(" ", nSpace):" ");
	}

	public static String getAttr(String sAttr, String sDiv, int nIndex) throws Exception {
		String[] sArray = XLet.split(sAttr, sDiv);
		if (nIndex < 0 || nIndex >= sArray.length)
			return null;
		else if (sArray[nIndex] == null)
			return null;
		else
			return sArray[nIndex].trim();
	}

	public static String getAttr(String sAttr, int nIndex) throws Exception {
		return getAttr(sAttr, "", nIndex);
	}

	public static String getPrjClassName(Object oObj, String sPrefix) throws Exception {
		String sClass = oObj.getClass().getName();
		if (sClass.startsWith(sPrefix))
			sClass = sClass.substring(sPrefix.length());

		return sClass;
	}

	public static boolean isClassName(String sClassName) {
		try {
			Class.forName(resolveClassName(sClassName));
		} catch (ClassNotFoundException ce) {
			return false;
		} catch (Exception e) {
			XLet.debugEvent(e);
		}
		return true;
	}

	private static byte clientModeCache = -1;	// 0:Server, 1:Client
	public static boolean isClientMode() {
		if (clientModeCache == -1)
			clientModeCache = XLet.isClassName(strings[33])?(byte)1:(byte)0;

		if (clientModeCache == (byte)1)
			return true;
		else
			return false;
	}

	private static String resolveClassName(Object oObj) throws Exception {
		String sName = (String)oObj;
		if (sName.equals(strings[9]))		sName = strings[6];
			else if (sName.equals(strings[11]))	sName = strings[5];
			else if (sName.equals(strings[15]))	sName = strings[13];
			else if (sName.equals(strings[12]))	sName = strings[14];
			else if (sName.equals(strings[10]))	sName = strings[7];
			else if (sName.equals(strings[8]))	sName = strings[16];
			else if (sName.startsWith(""))
				sName = XSystem.getClass(sName.substring(1));
		return sName;
	}

	public static String[] getParseIP(String sIPList, int nDefaultPort) {
		if (sIPList == null || sIPList.trim().length() < 1)
			return null;

		String[] sIpArray = null;
		try {
			String[] sList = sIPList.split(strings[38]);
			for (int ii = 0; ii < sList.length; ii++) {
				String[] sTemp = sList[ii].split(strings[37]);
				String[] sIP = sTemp[0].split(strings[39]);
				int nPort = (sTemp.length > 1)?Integer.parseInt(sTemp[1]):nDefaultPort;
				String sWork = null;

				if (!XNum.isNumberValue(sIP[(sIP.length - 1)])) {
					sWork = sTemp[0];	// 網址
				} else {
					sWork = String.valueOf(Integer.parseInt(sIP[0])) // IP
						  + "" + String.valueOf(Integer.parseInt(sIP[1]))
						  + "" + String.valueOf(Integer.parseInt(sIP[2]))
						  + "" + String.valueOf(Integer.parseInt(sIP[3]));
				}
				sIpArray = (String[])XLet.addArray(sIpArray,
													new String[] {
														sWork,
														String.valueOf(nPort)
													});
			}
			return sIpArray;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPassword(int nLen, int nStyle) throws Exception {
//		nStyle	1 All Upper
//				2 All Lower

		if (nLen < 3 || nLen > 20)
			nLen = 3;

		Thread.sleep(9);

		Random oRan = new SecureRandom();
		StringBuffer oBuff = new StringBuffer();

		nLen++;
		do {
			oBuff.append(oRan.nextLong());
		} while (oBuff.length() <= (nLen * 2));

		String sValue = oBuff.toString().replace('-', '1').replace('.', '9');
		int ii = 0, nDice = 0;

		oBuff = new StringBuffer();
		char[] oChar = (nStyle == 4)?(strings[35].toCharArray()):(strings[34].toCharArray());
		for (ii = 0; ii < (nLen * 2); ii += 2) {
			nDice = Integer.parseInt(sValue.substring(ii, (ii + 2)));
			oBuff.append(oChar[(nDice % oChar.length)]);
		}

		if (nStyle == 1)
			return oBuff.substring(1).toUpperCase();
		else if (nStyle == 2)
			return oBuff.substring(1).toLowerCase();
		else
			return oBuff.substring(1);
	}

	public static long getMemoryUse() {
		long total = 0L;
		Runtime rt = Runtime.getRuntime();
		total = rt.totalMemory() - rt.freeMemory();
		return total;
	}

	public static long getMemoryFree() {
		long total = 0L;
		Runtime rt = Runtime.getRuntime();
		total = rt.totalMemory() - rt.freeMemory();
		if (total > XLet.maxUseMemory)
			XLet.maxUseMemory = total;
		return rt.maxMemory() - total;
	}

	public static long getMemoryTotal() {
		return Runtime.getRuntime().maxMemory();
	}

	public static boolean isMemoryLow(long nAvailableMemory) {
		if (XLet.getMemoryFree() - nAvailableMemory < 5*1000*1000)
			return true;

		return false;
	}

	public static void checkMemoryLow(long nAvailableMemory, String sMessage) throws Exception {
		if (XLet.isMemoryLow(nAvailableMemory)) {
			sMessage = XLet.add(
				XLang.cls(strings[67]),
				strings[66],
				sMessage,
				strings[65],
				XNum.formatNum(XLet.getMemoryFree() / 1000L),
				strings[68]
			);
			throw new XWorkException(sMessage);
		}
	}

	public static boolean isCheckTWRCErr(String sValue, boolean isError) {
		if (sValue.length() != 10)
			return isError;

		sValue = sValue.toUpperCase();
		byte[] oByte = sValue.getBytes();
		if (oByte[0] < 65 || oByte[0] > 90)
			return isError;

		if (oByte[1] < 65 || oByte[1] > 90)
			return isError;

		oByte[1] = (byte)(0x30 + (((int)oByte[1]) - 0x37) % 10);
		sValue = new String(oByte);

		return XLet.isCheckTWIDErr(sValue, isError);
	}

	public static boolean isCheckTWIDErr(String sValue, boolean isError) {
		if (sValue.length() != 10)
			return isError;

		sValue = sValue.toUpperCase();
		byte[] oByte = sValue.getBytes();

		if (oByte[0] < 65 || oByte[0] > 90) {
			return isError;
		}

		int[] nChar	= new int[11];
		int[] nLeft	= {};
		nChar[0] = nLeft[((int)oByte[0]) - 65] / 10;
		nChar[1] = nLeft[((int)oByte[0]) - 65] % 10;
		for (int ii = 1; ii <= 9; ii++) {
			nChar[ii + 1] = oByte[ii] - 0x30;
		}

		int nValue = nChar[0] + (nChar[1] * 9) + nChar[10];
		for (int ii = 2; ii <= 9; ii++) {
			nValue += (nChar[ii] * (10 - ii));
		}

		if (nValue % 10 != 0)
			return true;
		else
			return false;
	}

	public static boolean isCheckTWUCErr(String sValue, boolean isError) {
		if (sValue.length() != 8)
			return isError;

		int[] nVerify = {};
		int nChar	= 0;
		int nValue	= 0;
		char[] sChar = sValue.toCharArray();

		for (int ii = 0; ii < nVerify.length; ii++) {
			if (sChar[ii] < '0' || sChar[ii] > '9')
				return isError;

			nChar = (sChar[ii] - '0') * nVerify[ii];
			nValue += (nChar / 10) + (nChar % 10);
		}

		if (nValue % 10 != 0
		 && (sChar[6] != '7' || nValue % 10 != 9))	// a '7' in the seventh digit also passes with remainder 9
			return true;
		else
			return false;
	}

	public static String hideId(String sId, char sMask, int nStart, int nLen) {
		if (sId == null || nStart < 1 || nLen < 1 || nStart > sId.length())
			return sId;

		StringBuffer oBuff = new StringBuffer(sId.substring(0, (nStart - 1)));
		if (sId.length() < (nStart + nLen))
			oBuff.append(XLet.string(sMask, (sId.length() - nStart + 1)));
		else {
			oBuff.append(XLet.string(sMask, nLen));
			oBuff.append(sId.substring(nStart + nLen - 1));
		}
		return oBuff.toString();
	}

	public static String hideIdTW(String sId) {
		return XLet.hideId(sId, '*', 7, 4);
	}

	public static String mapToString(Map hash, String sDiv) throws Exception {
		if (hash == null)
			return strings[48];
		if (sDiv == null)
			sDiv = "\n";

		Object oObject[] = hash.keySet().toArray();
		StringBuffer oBuff = new StringBuffer();
		Arrays.sort(oObject);

		for (int ii = 0; ii < oObject.length; ii++) {
			if (oBuff.length() > 1)
				oBuff.append(sDiv);
			oBuff.append(oObject[ii])
				 .append("")
				 .append(hash.get(oObject[ii]));
		}
		return oBuff.toString();
	}

	public static Process exeCommand(String oCmd) throws Exception {
		Process oProc;
		try {
			oProc = Runtime.getRuntime().exec(oCmd);
		} catch (Exception ex) {
			throw ex;
		}
		return oProc;
	}

	public static String[] getStringArray(String sData, int nLen) throws Exception {
		if (nLen < 1 || sData == null)
			return null;

		String[] sArray = null;
		String[] sLine = sData.split(strings[63]);

		for (int ii = 0; ii < sLine.length; ii++) {
			sData = sLine[ii].trim();

			if (sData.length() < 1)
				sArray = (String[])XLet.addArray(sArray, "");
			else
				do {
					String sTemp = XLet.leftC(sData, nLen).trim();
					sArray = (String[])XLet.addArray(sArray, sTemp);

					sData = sData.substring(sTemp.length()).trim();
				} while (sData.length() >= 1);
		}
		return sArray;
	}

	public static boolean isConvertCharset(String oValue, String sCharsetName) throws Exception {
		if (oValue == null || oValue.length() < 1)
			return true;

		int nRead = XLet.getCharLen(oValue);
		int nNew = oValue.getBytes(sCharsetName).length;

		if (nRead == nNew)
			return true;

		return false;
	}

	public static boolean isRange(String sMin, String sMax, String sEntry) {
		if (sMin != null && sMax != null && sEntry != null) {
			if ((sEntry.compareTo(sMin) >= 0)
			 && (sEntry.compareTo(sMax) <= 0))
				return true;
			else
				return false;
		} else
			return false;
	}

	public static boolean isRange(int nMin, int nMax, int nEntry) {
		if ((nEntry >= nMin) && (nEntry <= nMax))
			return true;
		else
			return false;
	}

	public static String getNewLine(int nSize) {

		if (nSize < 1)
			return "";

		String sRtn;
		if (isWINDOWS)
			sRtn = strings[64];
		else
			sRtn = "\n";
		return XLet.string(sRtn, nSize);
	}

	public static boolean isEMailStyle(String oEntry) {
		try {
			if (oEntry == null || oEntry.trim().length() < 5)
				return false;

			if (oEntry.indexOf('@') < 1)
				return false;

			if (oEntry.split(strings[47])[1].split(strings[39]).length >= 2)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static int indexOf(String sString, String sRegexp) {
		if (sString == null || sString.length() < 1)
			return -1;

		String[] sArray = sString.split(sRegexp);
		if (sArray.length <= 1)
			return -1;
		return sArray[0].length();
	}

	public static boolean isSysListNo(String oQr, String oValue) {
		if (oQr == null || oValue == null || oQr.length() != (oValue.length() + 14)
		|| !oQr.startsWith(oValue)) {
			return false;
		}

		String[] sArray = oQr.substring(oValue.length()).split(strings[0]);
		if (sArray.length != 2)
			return false;

		if (sArray[0].length() == 8 && sArray[1].length() == 5)
			return true;
		else
			return false;
	}

	public static char ASCII(int code) {
		return ((char)code);
	}
	
	public static final Class classForName(String sClassName) {
		try {
			return Class.forName(sClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// single-character strings get an extra xor on their first char
	private static char[] toXorChars(String str)
	{
		char[] buf = str.toCharArray();
		char[] chars = buf;
		do
		{
			if (chars.length >= 2) {
				return buf;
			}
			chars = buf;
		}while (chars.length == 0);
		buf[0] = (char)(buf[0] ^ 0x45);
		return buf;
	}
	
	private static String xorDecode(char[] encoded)
	{
		char[] chars = encoded;
		int n = chars.length;
		int i = 0;
		do
		{
			if (n <= i) {
				return new String(encoded).intern();
			}
			chars = encoded;
			chars[i] ^= (char)(i % 5 == 0 ? 106 : i % 5 == 1 ? 116 : i % 5 == 2 ? 103 : i % 5 == 3 ? 56 : 69);
			i++;
		}while (true);
	}

}
