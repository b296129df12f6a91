package com.pelviren.client.system;

import com.pelviren.client.XSystem;
import com.pelviren.client.link.XClient;

/**
 * 클라이언트 시작 : 설정을 읽고, 메인프레임과 로그인 창을 만듭니다.
 *
 * <p>java com.pelviren.client.system.XLoginFrame</p>
 */
public class XLoginFrame extends LoginFrameBase {

  public XLoginFrame() throws Exception {
    super();
  }

  /** 설정의 작업 호스트목록으로 서버 연결( XClient )을 만듭니다. */
  public boolean isGetWorkHost() throws Exception {
    if (XClient.getSelf() == null)
      XClient.createSelf(XSystem.getConfig("work.hostList", XSystem.workHostList));
    return true;
  }

  public static void main(String[] args) throws Exception {
    XSystem.loadConfigFile();
    XSystem.setSystemConfig(null);
    // 제품 Edition( 라이선스의 프로젝트 ID ) 확인 : 없으면 여기서 끝납니다
    XSystem.isXEdition();
    LoginFrameBase.doWork(new XMainFrame(), new XLoginFrame());
  }
}
