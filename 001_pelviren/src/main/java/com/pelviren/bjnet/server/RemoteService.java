package com.pelviren.bjnet.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <b>Rmi 서버 원격 인터페이스</b>
 */
public interface RemoteService extends Remote {

	/**
	 * @param request 입력정보 문자열
	 * @return 출력정보 문자열
	 */
	String doServer(String request) throws RemoteException;

	/**
	 * @return 서버 시각
	 */
	String getRemoteDate() throws RemoteException;

}
