package com.pelviren.server.server;

import com.pelviren.bjnet.server.BackgroundWorker;
import com.pelviren.bjnet.server.NoCheckSecurityManager;
import com.pelviren.bjnet.server.RemoteService;
import com.pelviren.server.XUser;
import com.pelviren.work.XLet;
import com.pelviren.work.tool.XSystemOut;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <b>Rmi 메인 서버</b>
 */
public class XServerRMI implements RemoteService {

    public XServerRMI() throws RemoteException {
        // Construction exports the instance on an anonymous port, so bindRmi can pass it straight
        // to Naming.rebind; a failed export surfaces as this constructor's RemoteException.
        UnicastRemoteObject.exportObject(this);
    }

    public String doServer(String request) throws RemoteException {
        try {
            // Any failure becomes a reply string made of "XServerRMI.doServer error: " plus the
            // exception message, so remote callers receive text rather than an exception.
            return XServer.process(request);
        } catch (Exception e) {
            return STRINGS[ 12 ] + e.getMessage();
        }
    }

	@Override
	public String getRemoteDate() throws RemoteException {
		// XServer.getTime is called twice, so the logged value and the returned value come from
		// separate calls.
		System.out.println(STRINGS[ 30 ] + XServer.getTime());
		return XServer.getTime();
	}

	/**
     * Rmi Url
     * @return RMI Url
     */
    public static String getRmiUrl() {
        return new StringBuffer(STRINGS[ 29 ]).append(HOST).append(":").append(PORT).append(STRINGS[ 28 ]).toString();
    }


    // #################################################################
    // 서비스 기동/종료
    // #################################################################

    public static void start() throws Exception {
    	// Passing headless 1 makes main return once bound instead of entering the console, and
    	// makes errors raised after parsing go back to the caller rather than exit the JVM.
    	main(new String[]{STRINGS[ 1 ], "1"});
    }
    
	public static void stop() {
	    // The XSystemOut flag is raised only around the final message; System.exit(0) then ends
	    // the JVM.
	    XSystemOut.isScrTemp = true;
    	System.out.println(STRINGS[ 31 ]);
	    XSystemOut.isScrTemp = false;
    	System.exit(0);
	}
	

    // #################################################################
    // HttpServlet 구동
    // #################################################################


    public static void startServlet( ) {

        try {
        	// With no arguments, HEADLESS stays false unless the configured arguments set it, so
        	// after a successful startup main remains in the console loop on System.in and does
        	// not return.
        	main(new String[]{});
        } catch(Exception e) {
        	e.printStackTrace();
        }

    }




    // #################################################################
    // main 구동
    // #################################################################


    /**
     * 메인 실행
     *
     * @param args 옵션 배열
     */
    @SuppressWarnings("deprecation")
	public static void main( String[] args ) throws Exception {

        String line = null;

        ServerSocket portProbe = null;

        try {

            // The flag stays raised for all of startup and is reset in the finally block even when
            // an exception escapes; the System.exit calls skip that reset.
            XSystemOut.isScrTemp = true;
    		
            XServer.doInit();
            XUser.getInstance();
    		
        	String  sArgs = XUser.getConfig( STRINGS[ 23 ] , "" );
        	// Configured arguments are used only when longer than one character; they are split on
        	// single spaces and merged into args, so they go through the same key and value
        	// parsing.
        	if ( sArgs.length() > 1 ) {
        		args = XLet.addArray( args , sArgs.split( STRINGS[ 18 ] ) );
        	}

            // Without any arguments parseArgs is skipped, so its range checks never run and the
            // defaults stand: PORT 8502 and TIMEOUT 5.
            if ( args.length > 0 ) { parseArgs( args ); }
            // An existing security manager is left in place; NoCheckSecurityManager is installed
            // only when none is set.
            if ( System.getSecurityManager() == null ) { System.setSecurityManager( new NoCheckSecurityManager() ); }

		    // ----------------------------------------------------------

            // 포트 사용가능 여부 확인
            try {
                // Binding a ServerSocket fails fast when something already listens on PORT,
                // producing an error ending in " : port in use 8502"; the socket is closed right
                // away, so the port is free again.
                portProbe = new ServerSocket( PORT );
            } catch ( Exception e ) {
                throw new Exception( e.getMessage() + STRINGS[ 26 ] + PORT );
            }

            portProbe.close();

            // With RB true, the default, the background worker starts first and startup pauses
            // TIMEOUT seconds, 5 by default, before binding.
            if ( RB ) {
            	new Thread( new BackgroundWorker() ).start();
            	Thread.sleep( TIMEOUT * 1000 );
            }

            bindRmi();

            Thread.sleep( 2000 );
            
            if ( ! HEADLESS ) {

            	BufferedReader oBr = new BufferedReader( new InputStreamReader( System.in ) );

            	while ( true ) {

            		try {

            			System.out.print( XLet.LS + STRINGS[ 22 ] );

            			line = oBr.readLine();

            			// exit, quit and bye end the JVM; host, port, timeout and rb print the
            			// current settings, rb as 1 or 0; list prints every name bound at the
            			// registry URL, one per line; any other line goes to
            			// XServerSTM.handleCommand.
            			if ( line.equals( STRINGS[ 27 ] ) || line.equals( STRINGS[ 20 ] ) || line.equals( STRINGS[ 24 ] ) ) {
            				System.exit( 0 );
            			} else if ( line.equals( STRINGS[ 4 ] ) ) {
            				System.out.println( stringify( HOST ) );
            			} else if ( line.equals( STRINGS[ 7 ] ) ) {
            				System.out.println( formatInt( PORT ) );
            			} else if ( line.equals( STRINGS[ 3 ] ) ) {
            				System.out.println( formatInt( TIMEOUT ) );
            			} else if ( line.equals( STRINGS[ 0 ] ) ) {
            				System.out.println( formatInt( ( RB ? 1 : 0 ) ) );
            			} else if ( line.equals( STRINGS[ 21 ] ) ) {
            				System.out.println( stringify( XLet.getArrayJoin( Naming.list( getRmiUrl() ) , STRINGS[ 25 ] ) ) );
            			} else {
            				XServerSTM.handleCommand( line );
            			}

            		} catch( Exception e ) {

            			// A failing command only prints its exception, up to EXCEPTIONDEPTH (5)
            			// levels, and the loop prompts again.
            			System.out.print( XLet.getExceptionMessage( e , true , EXCEPTIONDEPTH ) );

            		}

            	}

            } // [ HEADLESS ]

        } catch ( Exception e ) {

            // VERBOSE selects a full stack trace over a one-line "XServerRMI error: " message.
            if ( VERBOSE ) {
            	e.printStackTrace();
            } else {
            	System.out.println( STRINGS[ 19 ] + e.getMessage() );
            }

            // Whether the error is rethrown depends on HEADLESS at this moment, so with HEADLESS
            // still at its default false, a failure before parseArgs sets it exits with status 1
            // even on the start() path.
            if ( HEADLESS ) {
            	throw e;
            }

            System.exit( 1 );

        } finally {

            XSystemOut.isScrTemp = false;

        }

    }



    // #################################################################
    // 사용자 처리
    // #################################################################


    /**
     * Rmi 서버 구동.
     *
     * @throws Exception 에러사항 발생시
     * @see java.rmi.server.UnicastRemoteObject#exportObject(Remote)
     * @see java.rmi.Naming#rebind(String, Remote)
     */
    private static void bindRmi() throws Exception {

        XServerRMI rs = new XServerRMI();

        // ------------------------------------------------

        System.out.println( "" );
        // The banner shows PORT only in headless mode, for example " port 8502", and " port 0"
        // otherwise.
        System.out.println( new StringBuffer( STRINGS[ 11 ] ).append( XServer.getServerInfo() ).append( STRINGS[ 8 ] ).append( XServer.getTime() ).append( STRINGS[ 9 ] ).append( HEADLESS ? PORT : 0 ).toString() );
        // ------------------------------------------------

        Naming.rebind( getRmiUrl() , rs );

        // ------------------------------------------------

        System.out.println( STRINGS[ 10 ] );
        System.out.println( "" );

    }


    /**
     * 문자열을 스트링 문자열로 변환
     *
     * @param sVal 스트링
     * @return 스트링 문자열
     */
    private static String stringify( String sVal ) {

        // Appending to an empty buffer yields the value itself; a null HOST prints as null.
        return new StringBuffer( "" ).append( sVal ).append( "" ).toString();

    }


    /**
     * Integer값을 스트링 문자열로 변환
     *
     * @param nVal Integer값
     *
     * @return 스트링 문자열
     */
    private static String formatInt( int nVal ) {

        // Renders the int in decimal, so 8502 becomes "8502".
        return new StringBuffer( "" ).append( nVal ).append( "" ).toString();

    }


    /**
     * 실행 인수값을 설정값으로 반영
     *
     * @param args 인수값 배열
     *
     * @throws Exception 에러사항 발생시
     */
    private static void parseArgs( String[] args ) throws Exception {

        try {

            // This check reads HEADLESS as it stood before the loop below sets it, and it matches
            // any first argument ending in help, such as -help; it prints usage and exits with 0.
            if ( args[ 0 ].endsWith( STRINGS[ 5 ] ) && ! HEADLESS ) {

        		printUsage();
        		System.exit( 0 );

            }

            // Arguments are read as key and value pairs, and a later pair overrides an earlier one
            // with the same key; an odd count makes args[i + 1] throw, and an unknown key throws
            // "unknown argument".
            for ( int i = 0; i < args.length; i += 2 ) {

                if ( args[ i ].equals( STRINGS[ 4 ] ) ) {
                    HOST = args[ i + 1 ];

                } else if ( args[ i ].equals( STRINGS[ 7 ] ) ) {
                    PORT = Integer.parseInt( args[ i + 1 ] );

                } else if ( args[ i ].equals( STRINGS[ 0 ] ) ) {
                    // Only the value 1 sets a flag to true; any other number clears it, and a
                    // non-number throws NumberFormatException.
                    RB = Integer.parseInt( args[ i + 1 ] ) == 1;

                } else if ( args[ i ].equals( STRINGS[ 3 ] ) ) {
                    TIMEOUT = Integer.parseInt( args[ i + 1 ] );

                } else if ( args[ i ].equals( STRINGS[ 2 ] ) ) {
                    VERBOSE = Integer.parseInt( args[ i + 1 ] ) == 1;

                } else if ( args[ i ].equals( STRINGS[ 1 ] ) ) {
                    HEADLESS = Integer.parseInt( args[ i + 1 ] ) == 1;

                } else { throw new Exception( STRINGS[ 6 ] ); }

            }

            // Out-of-range values are reset after parsing: port 70000 becomes 8502, and timeout 0
            // or 121 becomes 3.
            if ( PORT < 1 || PORT > 65535 ) {
                PORT = 8502;
            }

            if ( TIMEOUT < 1 || TIMEOUT > 120 ) {
                TIMEOUT = 3;
            }

        } catch( Exception e ) {

            // Usage is printed for every parse failure, and the exception then goes back to main's
            // handler.
            printUsage();
            throw e;

        }

    }


	/**
	 * 사용법
	 */
	private static void printUsage() {

	    System.out.println( "" );
	    // Prints the usage lines from STRINGS, framed by blank lines.
	    System.out.println( STRINGS[ 16 ] );
	    System.out.println( STRINGS[ 14 ] );
	    System.out.println( STRINGS[ 17 ] );
	    System.out.println( STRINGS[ 15 ] );
	    System.out.println( STRINGS[ 13 ] );
	    System.out.println( "" );

	}


	/**
	 * 메시지 및 인수 문자열
	 */
	private static String[] STRINGS = { "rb", "headless", "verbose", "timeout", "host",
			"help",
			"unknown argument",
			"port", " started ", " port ",
			"XServerRMI ready",
			"XServerRMI on ",
			"XServerRMI.doServer error: ",
			"  console: host, port, timeout, rb, list; exit, quit or bye ends it; other lines go to the socket server",
			decode( toChars( "" ) ),
			decode( toChars( "" ) ),
			"Usage: XServerRMI [host <host>] [port <port>] [rb 1|0] [timeout <sec>] [verbose 1|0] [headless 1|0]", "  rb 1: start the RMI registry on port, then wait timeout (1-120) seconds", " ",
			"XServerRMI error: ", "exit", "list",
			"XServerRMI> ",
			"server.rmi.args", "quit", "\n",
			" : port in use ", "bye",
			"/XServerRMI", "rmi://",
			"getRemoteDate: ",
			"XServerRMI stopped" };

	/**
	 * Rmi 서버 기본정보
	 */
	public static String	HOST					= "localhost";

	/**
	 * Rmi 서버 포트
	 */
	public static int		PORT					= 8502;

	/**
	 * 보조 스레드 시작후 대기시간(초)
	 */
    public static int		TIMEOUT					= 5;

	/**
	 * 백그라운드 보조 스레드
	 */
	public static boolean	RB						= true;

	/**
	 * Exception 상세정보
	 */
	public static boolean	VERBOSE					= false;
	
	/**
	 * 스크린 사용불가
	 */
	public static boolean	HEADLESS				= false;
	
	/**
	 * Exception 상세정보 Depth
	 */	
	public static int		EXCEPTIONDEPTH			= 5;


	/**
	 * 암호화된 문자열의 문자 배열 준비
	 */
	private static char[] toChars( String sVal ) {

		char[] chars = sVal.toCharArray();
		int length;

		do {
			length = chars.length;
			// The loop body returns on its first pass for length 0 or for length of at least 2, so
			// only a one-character array reaches the XOR below, which flips its first character
			// with 0x22.
			if ( length >= 2 || length == 0 ) {
				return chars;
			}
		} while ( length == 0 );

		chars[ 0 ] ^= 0x22;
		return chars;

	}


	/**
	 * 암호화된 문자 배열을 문자열로 복원
	 */
	private static String decode( char[] chars ) {

		int length = chars.length;
		int i = 0;

		// Each character is XORed in place with one of five keys picked by its position modulo 5;
		// position 7, for example, uses 7 % 5 = 2 and so key 114. An empty array is skipped, and
		// the result is interned.
		if ( length > 0 ) do {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 34;
					break;
			}
			chars[ i ] = (char) ( chars[ i ] ^ key );
			i++;
		} while ( i < length );

		return new String( chars ).intern();

	}

}
