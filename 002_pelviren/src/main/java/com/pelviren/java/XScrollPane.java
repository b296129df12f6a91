package com.pelviren.java;

import com.pelviren.bjnet.client.HorizontalScrollListener;
import com.pelviren.bjnet.client.VerticalScrollListener;
import com.pelviren.client.XSystem;
import com.pelviren.work.XLet;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * <p>Description: 스크롤 단위를 75로 지정하고 스크롤 리스너를 등록하는 스크롤 패널입니다.</p>
 */
public class XScrollPane extends JScrollPane {
  /**
   * Sets both scroll bars to a unit increment of 75 and, depending on mode, attaches scroll
   * listeners from the bjnet client package. Web mode adds only the horizontal listener. Otherwise
   * both are added when XLet.isClassName accepts the stored class name, and none when it does not.
   */
  public XScrollPane(Component component) throws Exception {
    super(component);

    // The increments are set before the early return, so every instance gets them.
    getVerticalScrollBar().setUnitIncrement(75);
    getHorizontalScrollBar().setUnitIncrement(75);

    if(XSystem.webFlag == false) {
      // When this check fails outside web mode, no listener is attached at all, not even the
      // horizontal one.
      if(XLet.isClassName(className) == false) {
        return;
      }

      getVerticalScrollBar().addAdjustmentListener(new VerticalScrollListener(this));
    }

    getHorizontalScrollBar().addAdjustmentListener(new HorizontalScrollListener(this));
  }

  /**
   * The class name given to XLet.isClassName.
   */
  private static String className = "javax.jnlp.ServiceManager";

  // 문자열 상수를 복원합니다.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 2; break;
        case 1: key = 109; break;
        case 2: key = 44; break;
        case 3: key = 4; break;
        default: key = 115; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
