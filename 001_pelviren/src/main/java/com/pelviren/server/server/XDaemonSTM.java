package com.pelviren.server.server;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class XDaemonSTM implements WrapperListener {
	
	
	// #################################################################
	// JavaService 구동
	// #################################################################


	/**
	 * XServerSTM 시작시 호출
	 * @param args Wrapper에서 설정
	 * @return 없으면 null (정상 초기화)
	 */
	public Integer start(String[] args) {
		try {
			XServerSTM.start();
		} catch (Exception e) {
            return new Integer(1);
		}

		return null;
	}

    /**
     * XServerSTM 종료시 호출
     */
    public int stop(int exitCode) {
    	XServerSTM.stop();
		return exitCode;
    }

	/**
	 * @param controlCode 이벤트 타입
	 */
    public void controlEvent(int controlCode) {
    	if (WrapperManager.isControlledByNativeWrapper()) {
			// Wrapper로 부터 구동된경우 처리하지 않음
        } else {
            if (   controlCode == WrapperManager.WRAPPER_CTRL_C_EVENT
                || controlCode == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT
                || controlCode == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT ) {
                WrapperManager.stop(0);
            }
        }
    }

    
    /**
     * 메인 실행
     * 
     * @param args 옵션 배열
     */
    public static void main( String[] args )  {
		WrapperManager.start( new XDaemonSTM(), args );
    }

    

}
