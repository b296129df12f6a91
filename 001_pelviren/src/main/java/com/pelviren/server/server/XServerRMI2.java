/*
 * Servlet that starts the RMI server through XServerRMI.startServlet when the container calls
 * init.
 */
package com.pelviren.server.server;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * <b>서블릿 초기화시 Rmi 서버 기동</b>
 */
public class XServerRMI2 extends HttpServlet {

	@Override
	public void init() throws ServletException {
		XServerRMI.startServlet();
	}

}
