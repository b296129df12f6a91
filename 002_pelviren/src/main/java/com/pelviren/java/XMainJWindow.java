package com.pelviren.java;

import java.util.HashMap;

import javax.swing.JWindow;

/**
 * <p>Description: 하위 클래스에서 재정의하는 작업 처리 메서드를 제공하는 기본 윈도우입니다.</p>
 */
public class XMainJWindow extends JWindow {

  public void doWorkItem(String methodName) throws Exception {

  }

  public void doWorkItem(String methodName, HashMap map) throws Exception
  {

  }

  public void doWorkItem(String methodName, String value) throws Exception {

  }

  public XMainJWindow()
  {

  }
}
