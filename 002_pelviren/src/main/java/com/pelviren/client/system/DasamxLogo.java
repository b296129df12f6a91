package com.pelviren.client.system;

import com.pelviren.bjnet.client.LogoLabel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XMainJWindow;
import com.pelviren.java.XPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

/**
 * 시작 로고창 : 로그인 창을 만들 때 화면에 띄우고, 로그인 창이 열리면 뒤로 보냅니다.
 * ( Ctrl+Delete 로 감춤 )
 */
public class DasamxLogo extends XMainJWindow {
  private static DasamxLogo self = null;

  /** 로고 글자 상태 : 1 이면 붉은 글자 */
  private int state = 0;
  /** 로고에 표시하는 값 ( 프로그램 Version ) */
  private Object captionValue = null;

  private DasamxLogo(String imageName) throws Exception {
    getContentPane().add(new LogoLabel(this, new ImageIcon(XTool.getImage(imageName))),
            BorderLayout.CENTER);
    captionValue = XSystem.getProjectVersion();
    pack();
    setLocation(XTool.getScreenCenterPoint(getSize()));
  }

  public static DasamxLogo getSelf() {
    return self;
  }

  /** 로그인 창을 만들 때 로고창을 띄움 */
  public static void doWork(LoginFrameBase frame, XPanel panel, String imageName) throws Exception {
    if (self == null)
      self = new DasamxLogo(imageName);
    self.setVisible(true);
  }

  /** 로그인 창이 열리면 로고창을 뒤로 보냄 */
  public static void doWork(WindowEvent e, LoginFrameBase frame) throws Exception {
    if (self != null)
      self.toBack();
    frame.toFront();
  }

  public static int getState(DasamxLogo logo) {
    return logo.state;
  }

  public static Object getCaptionValue(DasamxLogo logo) {
    return logo.captionValue;
  }

  public static String formatCaption(DasamxLogo logo, Object value) {
    return "Version " + value;
  }
}
