/*
 * Servlet whose container lifecycle starts the XServerSTM servlet logic on init and stops it on
 * destroy.
 */
package com.pelviren.server.server;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class XServerSTM2 extends HttpServlet {

  public XServerSTM2() {
    super();
  }
  public void init() throws ServletException {
    XServerSTM.startServlet();
  }
  public void destroy() {
    XServerSTM.stopServlet();
  }
}
