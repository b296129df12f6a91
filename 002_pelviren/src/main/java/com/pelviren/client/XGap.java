package com.pelviren.client;

/**
 * XLayout 에서 쓰는 간격(왼쪽, 위쪽 픽셀).
 */
public class XGap {
  public int left = 0;
  public int top = 0;

  public XGap(int left, int top) {
    this.left = left;
    this.top = top;
  }

  // 가로 간격만
  public XGap(int width) {
    this(width, 0);
  }
}
