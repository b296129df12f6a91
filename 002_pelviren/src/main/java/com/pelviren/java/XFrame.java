package com.pelviren.java;

import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * 메인 작업창(XDesktopPane) 안에 열리는 작업 화면.
 */
public class XFrame extends JInternalFrame {

  /** 화면 ID (메뉴 ID), 사용자 설정값의 키로 쓴다 */
  public Object nameId = null;

  public XFrame() {
    super("", true, true, true, true);
  }

  public XFrame(String title) {
    super(title, true, true, true, true);
  }

  /**
   * 내용에 맞추어 다시 크기를 잡는다. w, h 가 0 보다 크면 그 값을 쓰고,
   * inDesk 이면 작업창 크기를 넘지 않게 한다.
   */
  public void viewPack(int w, int h, boolean inDesk) {
    pack();
    Dimension d = getSize();
    if (w > 0)
      d.width = w;
    if (h > 0)
      d.height = h;
    if (inDesk && getDesktopPane() != null) {
      Dimension desk = getDesktopPane().getSize();
      if (desk.width > 0 && d.width > desk.width)
        d.width = desk.width;
      if (desk.height > 0 && d.height > desk.height)
        d.height = desk.height;
    }
    setSize(d);
  }

  // 현재 크기를 화면 크기로 정하고 다시 배치한다.
  public void setViewSize() {
    setPreferredSize(getSize());
    revalidate();
  }
}
