/*
 * Defines classes from raw bytecode, read from a file or passed as an array, each in a new loader
 * instance. The first attempt parents the loader on the thread's context class loader. If that
 * throws an Exception, it is reported through XLet or XServer and definition is retried under the
 * loader of the class named by loaderClassName, resolved once and cached.
 */
package com.pelviren.work.tool;

import com.pelviren.client.XSystem;
import com.pelviren.server.server.XServer;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

public class XClassLoader
  extends ClassLoader
{
  private static String loaderClassName;
  /**
   * Filled on the first failed definition and reused afterwards.
   */
  public static Class cachedClass;
  private static boolean clientWork;
  
  public XClassLoader(ClassLoader parent)
  {
    super(parent);
  }
  
  public static void setClientWork(boolean work)
  {
    clientWork = work;
  }
  
  public static Class loadClassFromFile(String className, String fileName)
    throws Exception
  {
    return loadClassFromBytes(XFio.readFile(fileName));
  }
  
  public static Class loadClassFromFile(String fileName)
    throws Exception
  {
    return loadClassFromFile(null, fileName);
  }
  
  public static Class loadClassFromBytes(String className, byte[] bytes)
  {
    // Captured at entry; zero means the clientWork flag picks the reporter, any other value
    // reports through XServer.
    int step = XSystem.stepIndex;
    if (bytes == null) {
      return null;
    }
    try
    {
      // A null className lets defineClass take the name from the bytecode.
      return new XClassLoader(Thread.currentThread().getContextClassLoader()).defineClass(className, bytes, 0, bytes.length);
    }
    catch (Exception e)
    {
      if (step == 0)
      {
        if (clientWork) {
          XLet.debugEvent(e);
        } else {
          XServer.debugEvent(e);
        }
      }
      else {
        XServer.debugEvent(e);
      }
      // Retry with the class loader of the configured loader class
      if (bytes != null)
      {
        if (cachedClass == null) {
          cachedClass = classForName(loaderClassName);
        }
        return new XClassLoader(cachedClass.getClassLoader()).defineClass(className, bytes, 0, bytes.length);
      }
      return null;
    }
  }
  
  public static Class loadClassFromBytes(byte[] bytes)
  {
    return loadClassFromBytes(null, bytes);
  }
  
  public static final Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked lookup failure into an unchecked error, so callers need no throws
      // clause.
      throw new NoClassDefFoundError(e.getMessage());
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
