package com.pelviren.server.service;

import com.pelviren.work.XLet;

import java.util.HashMap;

// 서버 정보 조회 : the main status bar's server information (CommandLine.doServerService)
public class XServiceInfo extends XService {

  public HashMap defaultFunctions(HashMap p) throws Exception {
    if (functionId.equals("getServerInfo")) {
      addReturnMap("hostName", XLet.LOCAL_NAME);
      return addReturnMap("hostIP", XLet.LOCAL_IP);
    }
    return functionNameError();
  }
}
