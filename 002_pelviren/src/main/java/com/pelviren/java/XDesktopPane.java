package com.pelviren.java;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * 메인 작업창(XSystem.mainDesk). 작업 화면(XFrame)이 이 안에 열린다.
 */
public class XDesktopPane extends JDesktopPane {

  // 선택된 작업 화면이 최대화되어 있는지
  public boolean isMaxFrame() {
    JInternalFrame frame = getSelectedFrame();
    return frame != null && frame.isMaximum();
  }
}
