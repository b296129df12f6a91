package com.pelviren.work.err;

/**
 * 로그인 거부 : 사용자의 로그인 스위치가 켜져 있다( 다른 곳에서 로그인 중 ).
 * 클라이언트는 이 클래스명( 응답의 extMsg )을 보고 강제 로그인( XServiceLogin.forceLogin )을 묻는다.
 */
public class XLoginException extends XWorkException {
	public XLoginException(String msg) {
		super(msg);
	}
}
