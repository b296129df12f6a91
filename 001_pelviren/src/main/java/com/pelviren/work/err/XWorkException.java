package com.pelviren.work.err;

/**
 * 작업 중에 발생하는 예외. 메시지와 함께 오류/경고 구분과 서버 발생 여부를 가진다.
 *
 * @see com.pelviren.work.XLet#debugEvent(String,Exception,boolean)
 */
public class XWorkException extends Exception {
	/** <code>true</code>: 오류, <code>false</code>: 경고 */
	private final boolean error;

	/** 서버 쪽 코드에서 발생한 예외인지 여부 */
	private final boolean server;

	/**
	 * 오류 메시지로 예외를 생성한다. 예외를 만든 곳이 서버 패키지의 클래스이면 서버 예외가 된다.
	 *
	 * @param msg 오류 메시지
	 */
	public XWorkException(String msg) {
		super(msg);
		this.error = true;

		StackTraceElement[] stack = getStackTrace();
		String origin = stack.length > 0 ? stack[0].getClassName() : "";
		this.server = origin.startsWith("com.pelviren.server.") || origin.startsWith("com.pelviren.bjnet.server.");
	}

	/**
	 * @return 오류이면 <code>true</code>, 경고이면 <code>false</code>
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @return 서버에서 발생한 예외이면 <code>true</code>
	 */
	public boolean isServer() {
		return server;
	}
}
