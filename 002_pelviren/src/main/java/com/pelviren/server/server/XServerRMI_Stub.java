/*
 * Client-side RMI stub for RemoteService that forwards doServer(String) and getRemoteDate() to the
 * remote object through the inherited ref. At class load it checks whether RemoteRef offers the
 * four-argument invoke. When it does, each call is made through that invoke with a Method and a
 * per-method hash; otherwise the stub uses newCall, writes the arguments, calls invoke, reads the
 * String result and calls done. Only the fallback path reaches the code after the try, which
 * updates shared XSystem state.
 */
package com.pelviren.server.server;

import com.pelviren.bjnet.server.RemoteService;
import com.pelviren.client.XSystem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;


public final class XServerRMI_Stub
    extends RemoteStub implements RemoteService {

	 /**
	  * Fallback operation table; an entry's position is the operation number passed to newCall, 0
	  * for doServer and 1 for getRemoteDate.
	  */
	 private static final Operation[] operations;
	
	  /**
	   * Interface hash sent with every fallback call.
	   */
	  private static final long interfaceHash = 4945705869437342332L;
	
	  public static final long serialVersionUID = 2;
	  
	  /**
	   * Set by the static block, true only when RemoteRef has invoke(Remote, Method, Object[],
	   * long) and both Method lookups succeed.
	   */
	  private static boolean useNewInvoke;
	  private static Method $method_doServer_0;
	  private static Method $method_getRemoteDate_1;
	  /**
	   * Class objects that class$ caches the first time each name is needed.
	   */
	  public static Class class$java$rmi$Remote;
	  public static Class class$java$lang$reflect$Method;
	  public static Class array$Ljava$lang$Object;
	  public static Class class$java$rmi$server$RemoteRef;
	  public static Class class$java$lang$String;
	  public static Class class$com$pelviren$bjnet$server$RemoteService;

	  // operation signatures and error messages, decoded at class load
	  private static String[] stubStrings = new String[] {
		       decodeString(xorChars("")),
		       decodeString(xorChars("")),
		       decodeString(xorChars("")),
		       decodeString(xorChars("")),
		       decodeString(xorChars(""))
		  };
	    
	   static {
		     // stubStrings entries 4 and 3 give the signatures of operations 0 and 1.
		     operations = new Operation[]{
		       new Operation(stubStrings[4]),
		       new Operation(stubStrings[3])
		     };
		     try {
		       Class refClass;
		       if ((refClass = class$java$rmi$server$RemoteRef) == null) {
		         class$java$rmi$server$RemoteRef = refClass =
		         class$("java.rmi.server.RemoteRef");
		       }
		       String methodName = "invoke";
		       Class[] invokeTypes = new Class[4];
		       invokeTypes[0] = class$java$rmi$Remote == null ?
		           (class$java$rmi$Remote = class$("java.rmi.Remote")) :
		           class$java$rmi$Remote;
		       invokeTypes[1] = class$java$lang$reflect$Method == null ?
		           (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")) :
		           class$java$lang$reflect$Method;
		       invokeTypes[2] = array$Ljava$lang$Object == null ?
		           (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) :
		           array$Ljava$lang$Object;
		       invokeTypes[3] = long.class;
		       // This call only checks that the method exists; the result is discarded, and a
		       // NoSuchMethodException leaves useNewInvoke false.
		       refClass.getMethod(methodName, invokeTypes);
		       useNewInvoke = true;
		       Class interfaceClass = class$com$pelviren$bjnet$server$RemoteService == null ?
		           (class$com$pelviren$bjnet$server$RemoteService = class$("com.pelviren.bjnet.server.RemoteService")) :
		           class$com$pelviren$bjnet$server$RemoteService;
		       methodName = "doServer";
		       Class[] paramTypes = new Class[1];
		       paramTypes[0] = class$java$lang$String == null ?
		           (class$java$lang$String = class$("java.lang.String")) :
		           class$java$lang$String;
		       $method_doServer_0 = interfaceClass.getMethod(methodName, paramTypes);
		       interfaceClass = class$com$pelviren$bjnet$server$RemoteService == null ?
		           (class$com$pelviren$bjnet$server$RemoteService = class$("com.pelviren.bjnet.server.RemoteService")) :
		           class$com$pelviren$bjnet$server$RemoteService;
		       methodName = "getRemoteDate";
		       $method_getRemoteDate_1 = interfaceClass.getMethod(methodName);
		     } catch (NoSuchMethodException e) {
		       // A missing doServer or getRemoteDate on the interface also lands here, after
		       // useNewInvoke was already set, so the fallback path is then used.
		       useNewInvoke = false;
		     }    
		  }

	public XServerRMI_Stub() {
	}

	public XServerRMI_Stub(RemoteRef ref) {
		super(ref);
	}
	   
	public final String doServer(String message)
            throws RemoteException {
		  int retries = XSystem.retryCount;
		  String response;
		  try {
		      if (useNewInvoke) {
			  Object result = ref.invoke(this, $method_doServer_0, new Object[] {message},
					  	-5446689105121529802L);
			  return((String)result);
		      } else {
			RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	
			try {
		              ObjectOutput oOut = call.getOutputStream();
			      oOut.writeObject(message);
			} catch (IOException e) {
		              // A failure while writing the argument becomes a MarshalException with
		              // stubStrings[2] as its message.
		              throw new MarshalException(stubStrings[2], e);
			}
	
			ref.invoke(call);
	
			try {
	                    ObjectInput oIn = call.getInputStream();
			    response = (String) oIn.readObject();
		        } catch (IOException e) {
	                    throw new UnmarshalException(stubStrings[0],e);
		        } catch (ClassNotFoundException e) {
			    throw new UnmarshalException(stubStrings[0],e);
			} finally {
			    ref.done(call);
			}
	
		    }
		    } catch (RuntimeException e) {
			    // RuntimeException and RemoteException pass through unchanged; any other exception
			    // is wrapped in UnexpectedException with stubStrings[1].
			    throw e;
		    } catch (RemoteException e) {
			    throw e;
		    } catch (Exception e) {
			    throw  new UnexpectedException(stubStrings[1], e);
		    }
      // retries holds retryCount as read on entry. When it is nonzero, reloaded flips, for example
      // from false to true.
      if(retries != 0)XSystem.reloaded = (XSystem.reloaded) ? false : true; 
      return response;
	}

	public final String getRemoteDate()
            throws RemoteException {
    	    int retries = XSystem.retryCount;
    	    String response;
    	    try {
    		if (useNewInvoke) {
    		    Object result = ref.invoke(this, $method_getRemoteDate_1, null, 8059392478479496432L);
    		    return((String)result);
    		} else {
    		    // getRemoteDate takes no arguments, so nothing is written before invoke.
    		    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
    
    		    ref.invoke(call);
    
    		    try {
                        ObjectInput oIn = call.getInputStream();
    		        response = (String) oIn.readObject();
                    } catch (IOException e) {
                        throw new UnmarshalException(stubStrings[0],e);
                    } catch (ClassNotFoundException e) {
    		        throw new UnmarshalException(stubStrings[0],e);
    		    } finally {
    			ref.done(call);
    		    }
    
    		    }
    		} catch (RuntimeException e) {
    			throw e;
    		} catch (RemoteException e) {
    			throw e;
    		} catch (Exception e) {
    			throw  new UnexpectedException(stubStrings[1], e);
    		}
          // With retryCount 0 on entry and reloaded true, retryCount becomes 1; when reloaded is
          // false, retryCount is left unchanged.
          if (XSystem.reloaded) {
            retries++;
            XSystem.retryCount = retries;
          }
          return response;
    }

	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so a
	 * failure during static initialisation surfaces as a linkage error.
	 */
	public static final Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	  private static char[] xorChars(String s) {
	    char[] chars = s.toCharArray();
	    // Only a one-character string is altered, by XORing its character with 0x4c; strings of
	    // other lengths are returned as they are.
	    if (chars.length == 1) {
	      chars[0] ^= 0x4c;
	    }
	    return chars;
	  }

	  private static String decodeString(char[] chars) {
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      // The key cycles through five values by position, so position 7 uses the same key as
	      // position 2.
	      switch (i % 5) {
	        case 0:
	          key = 8;
	          break;
	        case 1:
	          key = 74;
	          break;
	        case 2:
	          key = 57;
	          break;
	        case 3:
	          key = 56;
	          break;
	        default:
	          key = 76;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    // Interning makes equal results share one String instance.
	    return new String(chars).intern();
	  }
}
