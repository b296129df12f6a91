package com.pelviren.work.tool;

import com.pelviren.client.XSystem;
import com.pelviren.server.server.XServer;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

public class XClassLoader
  extends ClassLoader
{
  private static String loaderClassName;
  public static Class cachedClass;
  private static boolean clientWork;
  
  public XClassLoader(ClassLoader paramClassLoader)
  {
    super(paramClassLoader);
  }
  
  public static void setClientWork(boolean paramBoolean)
  {
    clientWork = paramBoolean;
  }
  
  public static Class loadClassFromFile(String paramString1, String paramString2)
    throws Exception
  {
    byte[] arrayOfByte = XFio.readFile(paramString2);
    return loadClassFromBytes(arrayOfByte);
  }
  
  public static Class loadClassFromFile(String paramString)
    throws Exception
  {
    return loadClassFromFile(null, paramString);
  }
  
  public static Class loadClassFromBytes(String paramString, byte[] paramArrayOfByte)
  {
    int step = XSystem.stepIndex;
    if (paramArrayOfByte == null) {
      return null;
    }
    try
    {
      return new XClassLoader(Thread.currentThread().getContextClassLoader()).defineClass(paramString, paramArrayOfByte, 0, paramArrayOfByte.length);
    }
    catch (Exception localException)
    {
      if (step == 0)
      {
        if (clientWork) {
          XLet.debugEvent(localException);
        } else {
          XServer.debugEvent(localException);
        }
      }
      else {
        XServer.debugEvent(localException);
      }
      // Retry with the class loader of the configured loader class
      if (paramArrayOfByte != null)
      {
        if (cachedClass == null) {
          cachedClass = classForName(loaderClassName);
        }
        return new XClassLoader(cachedClass.getClassLoader()).defineClass(paramString, paramArrayOfByte, 0, paramArrayOfByte.length);
      }
      return null;
    }
  }
  
  public static Class loadClassFromBytes(byte[] paramArrayOfByte)
  {
    return loadClassFromBytes(null, paramArrayOfByte);
  }
  
  public static final Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  static
  {
    char[] arrayOfChar = "".toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ "\027]g6\n".charAt(i % 5)));
    }
    loaderClassName = "com.pelviren.work.tool.XClassLoader";
    clientWork = true;
  }
}
