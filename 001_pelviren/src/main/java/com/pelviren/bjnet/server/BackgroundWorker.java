package com.pelviren.bjnet.server;

import com.pelviren.server.server.XServerRMI;

import java.rmi.registry.LocateRegistry;

/**
 * 백그라운드 보조 스레드 : Rmi 서버 포트에 Rmi Registry 기동
 */
public final class BackgroundWorker implements Runnable {

	public final void run() {
		try {
			LocateRegistry.createRegistry(XServerRMI.PORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
