package com.pelviren.work;

import java.util.Timer;

/**
 * 시간 조절 작업을 수행하는 클래스.
 * 
 * <p>시작과 정지 기능, 반복 작업 추가 기능과 조건에 따라 작업을 중단하는 기능이 있으며
 * <code>Timer</code>를 기반으로 작업을 처리한다.</p>
 * 
 * @see Timer
 * @see XLet
 */
public class XTimer {
public boolean isWorking = false;
private static String timerMethodName = "scanTimer";

	/**
	 * 클래스에 감춰 둔 문자열을 위치별 XOR 값으로 복원한다.
	 * 
	 * @param text 감춰 둔 문자열
	 * @return 복원된 문자열
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 90; break;
				case 1: chars[i] ^= 57; break;
				case 2: chars[i] ^= 37; break;
				case 3: chars[i] ^= 26; break;
				default: chars[i] ^= 102; break;
			}
		}

		return new String(chars).intern();
	}

	/**
	 * 스케줄 작업 처리 명령 객체.
	 */
	public Timer autoTimer = null;

	/**
	 * 주기 작업 시간(초 단위).
	 */
	public int scanTime;

	/**
	 * 원시 작업 시간. 작업 시간 설정값.
	 * 
	 * <p>매 작업마다 이 값이 남은 시간으로 재등록된다.</p>
	 */
	public int workTime;

	/** 작업 대기를 위해 유닛 타임값. 대기 시간값. */
	public int runTime = 0;

	/**
	 * 시간 작업 목록.
	 * 
	 * <p>남은 시간이 다 되면 실행되는 작업 목록이다.</p>
	 * 
	 * @see #addWorkAction(Object,String,Object)
	 */
	public XMethod[] workAction = null;

	/**
	 * 정지 작업 목록.
	 * 
	 * <p>시간 조절 작업이 정지될 때 사용되는 메소드 목록이다.</p>
	 * 
	 * @see #addStopAction(Object,String,Object)
	 */
	public XMethod[] stopAction = null;

	/**
	 * 주기 작업 처리시 수행하는 메소드.
	 * 
	 * <p>배치 작업 시간(기본 1초, 설정 가능)마다 실행할 기능을 의미한다.</p>
	 * 
	 * @see #addScanAction(Object,String,Object)
	 */
	public XMethod[] scanAction = null;

	/**
	 * 시간 조절 작업을 수행하는 객체.
	 * 
	 * @param scanTime 처리 작업에 대한 유닛 시간.
	 * @param workTime 원시 시간 값으로 작업이 진행되는 시간.
	 */
	public XTimer(int scanTime, int workTime) {
		this.scanTime = 1;
		this.workTime = 1;

		setWorkTime(workTime);
		setScanTime(scanTime);
	}

	/**
	 * 작업 중인지 알려주는 것.
	 * 
	 * @return 작업 중일 경우 <code>true</code>값이 빠져나온다.
	 * @see #start(XTimer)
	 */
	public boolean isWorking() {
		return isWorking;
	}

	/**
	 * 작업 시간을 변경하는 작업.
	 * 
	 * @param sec 작업 처리 시간(1 초단위). 0이나 음수일 때 이 작업은 적용되지 않음.
	 */
	public void setWorkTime(final int sec) {
		if (sec > 0) workTime = sec;
	}

	/**
	 * 반복 작업시 주기적으로 처리될 시간을 설정하는 작업.
	 * 
	 * @param time 1초 단위의 작업 수행 시간을 지정한다.(0나 음수일 때 이 작업은 적용되지 않음.)
	 * @see #addScanAction(Object,String,Object)
	 */
	public void setScanTime(final int time) {
		if (time > 0) scanTime = time;
	}

	/**
	 * 스캔 작업 처리 시간을 설정하여 <code>XTimer</code>를 시작한다.
	 * 
	 * @exception Exception 작업 시간 설정 중 오류 발생시.
	 * @see #start(XTimer)
	 * @see #stop()
	 */
	public void start() throws Exception {
		start(this);
	}

	/**
	 * 스캔 작업 처리를 수행하고 유닛 작업 시간을 설정한다.
	 * 
	 * @param work 처리할 타이머 작업 객체.
	 * @exception Exception 작업 시간 설정 중 오류 발생시.
	 * @see #start()
	 * @see #stop()
	 */
	public void start(final XTimer work) throws Exception {
		isWorking = false;
		// 첫 주기 작업이 바로 실행되며 유닛 시간을 빼므로 그만큼 더한다
		runTime = workTime + scanTime;

		autoTimer = XLet.doClassMethod(work, timerMethodName, null, 0, 1000 * scanTime);
	}

	/**
	 * 스캔 작업 타이머 로직 처리
	 * 
	 * <p>주기 작업을 모두 실행하고, 남은 시간이 다 되면 시간 작업 목록을 실행한다.
	 * 시간 작업이 <code>false</code>를 반환하면 {@link #stop()}이 수행된다.</p>
	 * 
	 * @exception Exception 작업 처리 중 오류 발생시. 주기 작업에서 오류가 나면 자동적으로 {@link #stop()}이 수행됨.
	 * @see #addWorkAction(Object,String,Object)
	 * @see #addScanAction(Object,String,Object)
	 * @see #stop()
	 */
	public void scanTimer() throws Exception {

		runTime -= scanTime;

		// 반복 작업이 설정될 때
		if (scanAction != null) {
			for (int i = 0; i < scanAction.length; i++) {
				try {
					XLet.doClassMethod(scanAction[i]);
				} catch (Exception exc) {
					XLet.debugEvent(exc);
					// 오류가 나면 관리 작업 자동으로 종료
					stop();
					return;
				}
			}
		}

		// 설정 시간이 지나면
		if( runTime <= 0 ) {
			try {
				runTime = workTime;

				// 작업 중인 것을 의미
				isWorking = true;
				for( int i = 0; workAction != null && i < workAction.length; i++ ) {
					final Object result = XLet.doClassMethod( workAction[ i ] );

					// false를 반환하면 정지시킨다
					if( result instanceof Boolean ) {
						if( ( (Boolean) result ).booleanValue() == false ) {
							stop();
						}
					}
				}
			} finally {
				// 작업이 끝난 것을 의미
				isWorking = false;
			}
		}
	}

	/**
	 * <code>workAction</code>에 메소드를 추가한다. 세 인자가 모두 <code>null</code>이면 목록을 비운다.
	 * 
	 * @param work 메소드의 클래스 이름이나 클래스
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @exception Exception 작업 수행 중 오류 발생시.
	 * @see #start(XTimer)
	 * @see #addScanAction(Object,String,Object)
	 * @see #addStopAction(Object,String,Object)
	 */
	public void addWorkAction(final Object work, final String fun, final Object param) throws Exception {
		if (work == null && fun == null && param == null) workAction = null;
		else workAction = XLet.addXMethodArray(workAction, work, fun, param);
	}

	/**
	 * 반복 작업 수행시 같이 처리될 작업을 등록하는 작업. 세 인자가 모두 <code>null</code>이면 목록을 비운다.
	 * 
	 * @param work 메소드의 클래스 이름이나 클래스
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @exception Exception 작업 설정 중 오류 발생시.
	 * @see XTimer
	 * @see XLet#addXMethodArray(XMethod[],Object,String,Object)
	 */
	public void addScanAction(final Object work, final String fun, final Object param) throws Exception {
		if (work == null && fun == null && param == null) scanAction = null;
		else scanAction = XLet.addXMethodArray(scanAction, work, fun, param);
	}

	/**
	 * <code>XTimer</code>를 소멸시켜서 시간 처리 작업을 종료하는 작업.
	 * 
	 * @exception Exception 작업 종료 중 오류 발생시.
	 * @see #start()
	 */
	public void stop() throws Exception {
		if (autoTimer == null) return;

		autoTimer.cancel();
		autoTimer = null;

		for( int i = 0; stopAction != null && i < stopAction.length; i++ )
			XLet.doClassMethod( stopAction[ i ] );
	}

	/**
	 * <code>stopAction</code>에 메소드를 추가한다. 세 인자가 모두 <code>null</code>이면 목록을 비운다.
	 * 
	 * @param work 메소드의 클래스 이름이나 클래스
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @exception Exception 작업 수행 중 오류 발생시.
	 * @see #start(XTimer)
	 * @see #addScanAction(Object,String,Object)
	 * @see #addWorkAction(Object,String,Object)
	 */
	public void addStopAction(final Object work, final String fun, final Object param) throws Exception {
		if (work == null && fun == null && param == null) stopAction = null;
		else stopAction = XLet.addXMethodArray(stopAction, work, fun, param);
	}
}
