package com.pelviren.client.system;

/**
 * POS 용 로그인 화면 구성의 상태값
 */
public class LoginFramePos {
  /** 내부 흐름 제어용 상태값 */
  public static boolean modeFlag;
}
