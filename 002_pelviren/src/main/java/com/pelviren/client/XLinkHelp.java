package com.pelviren.client;

import java.awt.Desktop;
import java.net.URI;

/**
 * 프로젝트 Online Help 연결.
 */
public class XLinkHelp {

  // Online Help 이동 ID 가 있으면 도움말을 쓸 수 있다.
  public static boolean isLinkHelp() {
    String id = XSystem.getProjectHelpId();
    return id != null && id.trim().length() > 0;
  }

  // 도움말 주소( client.properties 의 help.url )와 이동 ID 의 페이지를 데스크톱의 브라우저로 연다.
  public static void doLinkHelp(String helpId) throws Exception {
    Desktop.getDesktop().browse(new URI(XSystem.getConfig("help.url") + helpId));
  }
}
