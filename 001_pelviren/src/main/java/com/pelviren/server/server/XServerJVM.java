package com.pelviren.server.server;

/**
 * <b>Jvm 처리기</b>
 */
public class XServerJVM {

	/**
     * 구동
     *
     * @param request 입력정보 문자열
     * @return 출력정보 문자열
     * @see XServer#process(String)
     */
	public static String doService( String request ) {

		return XServer.process( request );

	}

}
