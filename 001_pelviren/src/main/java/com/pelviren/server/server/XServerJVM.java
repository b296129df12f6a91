package com.pelviren.server.server;

/**
 * <b>Jvm 처리기</b>
 */
public class XServerJVM {

	/**
     * 구동
     *
     * @param sXml 입력정보 Xml 문자열
     * @return 출력정보 Xml 문자열
     * @see XServer#process(String)
     */
	public static String doService( String sXml ) {

		return XServer.process( sXml );

	}

}
