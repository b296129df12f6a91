package com.pelviren.server.server;

import com.pelviren.server.XUser;
import com.pelviren.server.service.XService;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;
import com.pelviren.work.tool.XClassLoader;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * <b>서버 요청 처리기</b> : 요청(HashMap 직렬화 문자열)을 받아 세션을 열고 서비스를 실행한 결과를 돌려준다.
 */
public class XServer {

	/** 서비스 키 ( "서비스" 또는 "서비스.기능" ) */
	private static final String SERVICE_ID = "serviceId";

	/** 사용자 키 */
	private static final String USER_ID = "userId";

	/** 결과 코드 키 ( 0 : 정상, 51 : 거부/에러 ) */
	private static final String ERR = "err";

	/** 에러 메시지 키 */
	private static final String MSG = "msg";

	/** 확장 메시지 키 ( 에러 클래스명 ) */
	private static final String EXT_MSG = "extMsg";

	/** 서버 처리 시간(ms) 키 ( 클라이언트 ResponseTimeTracker 의 응답 시간에서 뺀다 ) */
	private static final String SERVER_TIME = "serverTime";

	/** 거부/에러 코드 */
	private static final int ERR_CODE = 51;

	/** 기본 서비스 패키지 */
	private static final String SERVICE_PACKAGE = "com.pelviren.server.service.";

	/** 직렬화 문자열이 아닌 에러 응답의 접두어 */
	private static final String ERR_PREFIX = "ERROR:";

	/**
	 * Set when the class loads and reset by doInit. getServerInfo reports it as the start time.
	 */
	private static long startTime = System.currentTimeMillis();

	/**
	 * 서버 초기화 : 서버 작업 모드, 기동 시각
	 */
	public static void doInit() {
		XClassLoader.setClientWork(false);
		startTime = System.currentTimeMillis();
	}

	/**
	 * @return 서버 정보 ( 호스트, Java, OS, 기동 시각 )
	 */
	public static String getServerInfo() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			host = "localhost";
		}
		return new StringBuffer(host).append(" (Java ").append(System.getProperty("java.version")).append(", ")
				.append(System.getProperty("os.name")).append(", since ").append(formatTime(startTime)).append(")").toString();
	}

	/**
	 * @return 현재 서버 시각
	 */
	public static String getTime() {
		return formatTime(System.currentTimeMillis());
	}

	private static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 요청 처리 ( 예외 없이 항상 응답 )
	 *
	 * @param request 입력정보 문자열
	 * @return 출력정보 문자열
	 */
	public static String process(String request) {
		// Never throws. A request that cannot be read still gets a serialized error reply.
		try {
			return processRequest(request);
		} catch (Exception e) {
			debugEvent(e);
			return buildMessage(getMessage(e));
		}
	}

	/**
	 * 요청 처리
	 *
	 * @param request 입력정보 문자열
	 * @return 출력정보 문자열
	 * @throws Exception 요청을 읽을 수 없을 때
	 */
	public static String processRequest(String request) throws Exception {
		// Only an empty or unreadable request throws. Service failures become an error map with
		// err 51 and are still serialized.
		HashMap params = (HashMap) XFio.serStringToObject(request);
		if (params == null) {
			throw new Exception("empty request");
		}
		long start = System.currentTimeMillis();
		HashMap reply;
		try {
			reply = doService(params);
		} catch (Exception e) {
			reply = errorMap(e);
		}
		// Added to success and error replies alike. The time is measured after deserialization.
		reply.put(SERVER_TIME, Long.valueOf(System.currentTimeMillis() - start));
		return XFio.serObjectToString(reply);
	}

	/**
	 * 세션을 열고 요청의 서비스를 실행
	 */
	private static HashMap doService(HashMap params) throws Exception {
		// Split at the first dot, so "Order.save.all" gives service "Order" and function
		// "save.all".
		String serviceId = XLet.getString(params.remove(SERVICE_ID));
		String functionId = "";
		int i = serviceId.indexOf('.');
		if (i > -1) {
			functionId = serviceId.substring(i + 1);
			serviceId = serviceId.substring(0, i);
		}

		// User checks run only when userId is present. The project id check in XUser always runs.
		boolean check = params.get(USER_ID) != null;
		XUser user = new XUser(params, check, check, check);

		Class c;
		try {
			c = Class.forName(user.getClassName(serviceId));
		} catch (ClassNotFoundException e) {
			c = Class.forName(SERVICE_PACKAGE + serviceId);
		}

		XService service = (XService) c.getDeclaredConstructor().newInstance();
		service.functionId = functionId;
		service.user = user;

		HashMap reply = new HashMap();
		try {
			HashMap result = service.defaultFunctions(params);
			if (result != null) {
				reply.putAll(result);
			}
		} finally {
			// Runs even when defaultFunctions throws.
			service.close();
		}
		// Put after the service result, so a result containing err cannot replace the 0.
		reply.put(ERR, Integer.valueOf(0));
		return reply;
	}

	/**
	 * Both the message and the class name come from the innermost cause.
	 */
	private static HashMap errorMap(Exception e) {
		Throwable t = e;
		while (t.getCause() != null) {
			t = t.getCause();
		}
		HashMap reply = new HashMap();
		reply.put(ERR, Integer.valueOf(ERR_CODE));
		reply.put(MSG, getMessage(t));
		reply.put(EXT_MSG, t.getClass().getName());
		return reply;
	}

	private static String getMessage(Throwable e) {
		while (e.getCause() != null) {
			e = e.getCause();
		}
		return e.getMessage() == null ? e.getClass().getName() : e.getMessage();
	}

	/**
	 * 에러 응답 생성
	 *
	 * @param msg 메시지
	 * @return 출력정보 문자열
	 */
	public static String buildMessage(String msg) {
		HashMap reply = new HashMap();
		reply.put(ERR, Integer.valueOf(ERR_CODE));
		reply.put(MSG, msg);
		reply.put(EXT_MSG, "");
		try {
			return XFio.serObjectToString(reply);
		} catch (Exception e) {
			// Plain text fallback, which the client has to tell apart from a serialized reply.
			return ERR_PREFIX + msg;
		}
	}

	/**
	 * 서버 에러 기록
	 *
	 * @param e Exception
	 */
	public static void debugEvent(Exception e) {
		System.out.println(new StringBuffer(getTime()).append(" ")
				.append(XLet.getExceptionMessage(e, XServerSTM.debugLevel > 1, 5)).toString());
	}

}
