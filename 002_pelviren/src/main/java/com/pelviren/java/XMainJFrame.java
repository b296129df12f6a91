/*
 * Gives a main frame default hooks for subclasses: isHelp and isWorkItem always answer false and
 * each doWorkItem overload does nothing.
 */
package com.pelviren.java;

import java.util.HashMap;

import javax.swing.JFrame;

/**
 * <p>Description: 메인 프레임에서 필요한 인터페이스를 지원합니다.</p>
 */
public class XMainJFrame extends JFrame  {

  public boolean isHelp() {
    return false;
  }

  public boolean isWorkItem(String methodName) throws Exception {
    return false;
  }

  public void doWorkItem(String methodName) throws Exception {

  }

  public void doWorkItem(String methodName, HashMap map) throws Exception {

  }

  public void doWorkItem(String methodName, String value) throws Exception {

  }
}
