package com.pelviren.bjnet.server;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

/**
 * 타이머가 실행할 콜백 메소드를 담아 두는 클래스.
 *
 * @see ScheduledCallbackTask
 */
public final class CallbackHolder
{
	/** 실행할 메소드 */
	public XMethod callback = null;

	/**
	 * 담아 둔 콜백 메소드를 실행한다. 오류는 {@link XLet#debugEvent(Exception)}로 보낸다.
	 *
	 * @param holder 콜백을 담은 객체
	 */
	public static void invoke(CallbackHolder holder) {
		try {
			XLet.doClassMethod(holder.callback);
		} catch (Exception e) {
			XLet.debugEvent(e);
		}
	}
}
