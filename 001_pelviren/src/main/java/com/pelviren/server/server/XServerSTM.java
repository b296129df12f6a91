package com.pelviren.server.server;

import com.pelviren.bjnet.server.SocketSession;
import com.pelviren.server.XUser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <b>Socket(STM) 서버</b> : 접속마다 {@link SocketSession} 스레드로 처리
 */
public class XServerSTM implements Runnable {

	/** 디버그 수준 ( 1 초과 : 에러 스택 출력 ) */
	public static int debugLevel = 0;

	/** 포트 설정키 */
	private static final String PORT_KEY = "server.stm.port";

	/** 접속 주소 설정키 */
	private static final String HOST_KEY = "server.stm.host";

	private static ServerSocket serverSocket = null;

	private static Thread listenerThread = null;

	private final ServerSocket listener;

	private XServerSTM(ServerSocket listener) {
		this.listener = listener;
	}

	/**
	 * 접속 대기 : 접속마다 SocketSession 스레드 기동
	 */
	public void run() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				socket.setSoTimeout(9000); // a stalled client ends in SocketSession's read timeout
				new Thread(new SocketSession(socket)).start();
			} catch (Exception e) {
				if (!listener.isClosed()) {
					XServer.debugEvent(e);
				}
			}
		}
	}

	// #################################################################
	// 서비스 기동/종료
	// #################################################################

	public static synchronized void start() throws Exception {
		XServer.doInit();
		XUser.getInstance();
		int port = XUser.getConfig(PORT_KEY, 8503);
		String host = XUser.getConfig(HOST_KEY, "localhost");
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		listenerThread = new Thread(new XServerSTM(serverSocket), "XServerSTM");
		listenerThread.start();
		System.out.println("XServerSTM " + XServer.getServerInfo() + " listening on " + host + ":"
				+ serverSocket.getLocalPort() + " at " + XServer.getTime());
	}

	public static synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
				listenerThread.join(); // the socket is closed for good once its accept has returned
				System.out.println("XServerSTM stopped at " + XServer.getTime());
			}
		} catch (Exception e) {
			XServer.debugEvent(e);
		}
		serverSocket = null;
	}

	// #################################################################
	// HttpServlet 구동
	// #################################################################

	public static void startServlet() {
		try {
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopServlet() {
		stop();
	}

	// #################################################################
	// 콘솔 명령
	// #################################################################

	/**
	 * 콘솔 명령 처리 : debug [수준], start, stop
	 *
	 * @param command 명령
	 * @throws Exception 알 수 없는 명령
	 */
	public static void handleCommand(String command) throws Exception {
		String[] words = command.trim().split("\\s+");
		if (words[0].equals("debug")) {
			if (words.length > 1) {
				debugLevel = Integer.parseInt(words[1]);
			}
			System.out.println(debugLevel);
		} else if (words[0].equals("start")) {
			start();
		} else if (words[0].equals("stop")) {
			stop();
		} else {
			throw new Exception("unknown command: " + command);
		}
	}
}
