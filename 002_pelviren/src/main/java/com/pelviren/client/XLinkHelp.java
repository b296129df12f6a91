package com.pelviren.client;

/**
 * 프로젝트 Online Help 연결.
 */
public class XLinkHelp {

  // Online Help 이동 ID 가 있으면 도움말을 쓸 수 있다.
  public static boolean isLinkHelp() {
    String id = XSystem.getProjectHelpId();
    return id != null && id.trim().length() > 0;
  }
}
