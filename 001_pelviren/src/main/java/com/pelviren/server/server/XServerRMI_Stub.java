package com.pelviren.server.server;

import com.pelviren.bjnet.server.XServerRemote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;

public final class XServerRMI_Stub extends java.rmi.server.RemoteStub  implements XServerRemote  {
    private static final java.rmi.server.Operation[] operations;
    private static final long interfaceHash = 4945705869437342332L;
    public static final long serialVersionUID = 2L;
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method methodDoServer;
    private static java.lang.reflect.Method methodGetRemoteDate;
    public static Class classRemote;
    public static Class classMethod;
    public static Class classObjectArray;
    public static Class classRemoteRef;
    public static Class classString;
    public static Class classXServerInterface;

    public XServerRMI_Stub() {
    }

    public XServerRMI_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    public final java.lang.String doServer(java.lang.String s) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object obj;
                obj = super.ref.invoke(this, methodDoServer, new Object[]{s}, -5446689105121529802L);
                return (java.lang.String)obj;
            }
            else {
                java.rmi.server.RemoteCall call;
                call = super.ref.newCall(this, operations, 0, 4945705869437342332L);
                try {
                    ObjectOutput out;
                    out = call.getOutputStream();
                    out.writeObject(s);
                }
                catch (IOException ex) {
                    throw new MarshalException(strings[2], ex);
                }
                super.ref.invoke(call);
                try {
                    Object obj;
                    ObjectInput in;
                    in = call.getInputStream();
                    obj = in.readObject();
                    return (java.lang.String)obj;
                }
                catch (IOException ex) {
                    throw new UnmarshalException(strings[1], ex);
                }
                catch (ClassNotFoundException ex) {
                    throw new UnmarshalException(strings[1], ex);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException(strings[0], ex);
        }
    }

    public final java.lang.String getRemoteDate() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object obj;
                obj = super.ref.invoke(this, methodGetRemoteDate, null, 8059392478479496432L);
                return (java.lang.String)obj;
            }
            else {
                java.rmi.server.RemoteCall call;
                call = super.ref.newCall(this, operations, 1, 4945705869437342332L);
                super.ref.invoke(call);
                try {
                    Object obj;
                    ObjectInput in;
                    in = call.getInputStream();
                    obj = in.readObject();
                    return (java.lang.String)obj;
                }
                catch (IOException ex) {
                    throw new UnmarshalException(strings[1], ex);
                }
                catch (ClassNotFoundException ex) {
                    throw new UnmarshalException(strings[1], ex);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException(strings[0], ex);
        }
    }

    public static final Class loadClass(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

    private static String[] strings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    // First decoding step: only single-character strings are altered
    private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 88;
      }
      return chars;
    }

    // Second decoding step: XORs every character with a rotating five-value key
    private static String fromXorChars(char[] chars) {
      for (int i = 0, j = chars.length; j > 1 ? i < j : i < 1; ++i) {
        switch (i % 5) {
          case 0:
            chars[i] ^= 82;
            break;
          case 1:
            chars[i] ^= 32;
            break;
          case 2:
            chars[i] ^= 9;
            break;
          case 3:
            chars[i] ^= 46;
            break;
          default:
            chars[i] ^= 88;
        }
      }
      return new String(chars).intern();
    }

    static {
        operations = new java.rmi.server.Operation[] {
            new java.rmi.server.Operation(strings[3]),
            new java.rmi.server.Operation(strings[4])
        };
        try {
            if (classRemoteRef == null) {
                classRemoteRef = loadClass(fromXorChars(toXorChars("")));
            }
            Class cl = classRemoteRef;
            java.lang.Class[] paramTypes = new java.lang.Class[4];
            if (classRemote == null) {
                classRemote = loadClass(fromXorChars(toXorChars("")));
            }
            paramTypes[0] = classRemote;
            if (classMethod == null) {
                classMethod = loadClass(fromXorChars(toXorChars("")));
            }
            paramTypes[1] = classMethod;
            if (classObjectArray == null) {
                classObjectArray = loadClass(fromXorChars(toXorChars("")));
            }
            paramTypes[2] = classObjectArray;
            paramTypes[3] = Long.TYPE;
            // The reflective call path is used only if the reference offers the (Remote, Method, Object[], long) signature
            cl.getMethod(fromXorChars(toXorChars("")), paramTypes);
            useNewInvoke = true;
            if (classXServerInterface == null) {
                classXServerInterface = loadClass(fromXorChars(toXorChars("")));
            }
            cl = classXServerInterface;
            paramTypes = new java.lang.Class[1];
            if (classString == null) {
                classString = loadClass(fromXorChars(toXorChars("")));
            }
            paramTypes[0] = classString;
            methodDoServer = cl.getMethod(fromXorChars(toXorChars("")), paramTypes);
            if (classXServerInterface == null) {
                classXServerInterface = loadClass(fromXorChars(toXorChars("")));
            }
            cl = classXServerInterface;
            methodGetRemoteDate = cl.getMethod(fromXorChars(toXorChars("")), new java.lang.Class[0]);
        }
        catch (java.lang.NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }
}
