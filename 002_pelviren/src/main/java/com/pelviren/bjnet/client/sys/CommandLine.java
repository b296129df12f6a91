package com.pelviren.bjnet.client.sys;

import com.pelviren.client.XMessage;
import com.pelviren.client.link.XClient;

import java.util.HashMap;

/**
 * 이름으로 서버 서비스를 실행한다.
 */
public class CommandLine {

  /**
   * 서버 서비스를 실행하고 응답 Map 을 돌려준다.
   * 실패하면 showError 일 때 오류를 보여 주고 빈 Map 을, 아니면 예외를 던진다.
   */
  public static HashMap doServerService(String service, boolean showError) throws Exception {
    XClient client = XClient.getSelf();
    HashMap reply = client.doWork(service, new HashMap());
    if (reply != null)
      return reply;
    if (!showError)
      throw new Exception(client.getExtMsg());
    XMessage.getSelf().err(client.getExtMsg(), null);
    return new HashMap();
  }
}
