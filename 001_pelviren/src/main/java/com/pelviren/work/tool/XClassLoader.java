package com.pelviren.work.tool;

import com.pelviren.server.server.XServer;
import com.pelviren.server.service.XServiceEditBase;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

public class XClassLoader extends ClassLoader {
	private static boolean clientWork = true;
	
	public static Class cachedClass;
	private static String loaderClassName = getStr("");

	public XClassLoader(ClassLoader parent) {
		super(parent);
	}
	
	public static void setClientWork(boolean work) {
		clientWork = work;
	}

	public static Class loadClassFromFile(String className, String fileSrc) throws Exception {
		return loadClassFromBytes(XFio.readFile(fileSrc));
	}

	public static Class loadClassFromFile(String fileSrc) throws Exception {
		return loadClassFromFile(null, fileSrc);
	}

	public static Class loadClassFromBytes(String className, byte[] arrBytes) {
		boolean debug = XServiceEditBase.D;
		if (arrBytes == null) {
			return null;
		}
		try {
			return new XClassLoader(Thread.currentThread().getContextClassLoader()).defineClass(className, arrBytes, 0,
					arrBytes.length);
		} catch (Exception ex) {
			if (!debug) {
				if (!clientWork) {
					XServer.debugEvent(ex);
				} else {
					XLet.debugEvent(ex);
				}
			}
			if(debug) XServer.debugEvent(ex);
		}

		// fall back to the class loader of the configured loader class
		if (arrBytes != null) {
			if (cachedClass == null) {
				cachedClass = loadClassByName(loaderClassName);
			}
			return new XClassLoader(cachedClass.getClassLoader()).defineClass(className, arrBytes, 0, arrBytes.length);
		}

		return null;
	}

	public static Class loadClassFromBytes(byte[] arrBytes) {
		return loadClassFromBytes(null, arrBytes);
	}

	public final static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private static String getStr(String encoded) {
		char[] chars = encoded.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 14);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 5);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 34);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 104);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 66);
			}
		}
		return new String(chars).intern();
	}
	
}
