package com.pelviren.work.tool;

/**
 * 시스템 출력 설정.
 */
public class XSystemOut {
	/**
	 * 출력을 잠시 화면에 보이는 중인지 여부. 서버가 기동/종료 메시지를 출력하는 동안 <code>true</code>.
	 */
	public static boolean isScrTemp = false;
}
