package com.pelviren.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.FontUIResource;

/**
 * 화면 스타일( Look &amp; Feel ), 기본 글꼴 및 편집 컴포넌트의 색상/테두리를 관리합니다.
 */
public class XLookFeel {
  /** 화면 스타일 번호 : 0. Java 기본 스타일, 1. 시스템 스타일 */
  public static int UI_STYLE = 0;
  /** 화면 기본 글꼴명 */
  public static String UI_FONT_NAME = "Dialog";
  /** 화면 기본 글꼴크기 */
  public static int UI_FONT_SIZE = 12;
  /** POS 화면 구성 여부 */
  public static boolean IS_XPOS = false;
  /** 편집 가능여부에 따라 테두리를 바꿀지 여부 */
  public static boolean isChangeEnableBorder = true;

  public static Color EDIT_FONT_COLOR = Color.BLACK;
  public static Color LABEL_FONT_COLOR = new Color(0, 0, 90);
  public static Color ENABLE_BACKGROUND = Color.WHITE;
  public static Color DISABLE_BACKGROUND = new Color(236, 236, 236);
  public static Border ENABLE_BORDER = getLineBorder(new Color(122, 138, 153), 1, false);
  public static Border DISABLE_BORDER = getLineBorder(new Color(184, 184, 184), 1, false);

  /** 시스템 변수값 파일에 저장되는 화면 스타일의 Key ( Project ID 뒤에 붙음 ) */
  public static final String UI_STYLE_KEY = ".uiStyle";

  /** 저장된 화면 스타일을 적용 */
  public static void doSystemUIStyle() throws Exception {
    if (XSystem.sysParam != null)
      UI_STYLE = XSystem.sysParam.getInt(XSystem.getProjectId() + UI_STYLE_KEY, UI_STYLE);
    UIManager.setLookAndFeel(UI_STYLE == 1 ? UIManager.getSystemLookAndFeelClassName()
            : UIManager.getCrossPlatformLookAndFeelClassName());
    doInitUIStyle();
  }

  /** 기본 글꼴을 모든 화면 컴포넌트에 적용하고 열려있는 창들을 갱신 */
  public static void doInitUIStyle() throws Exception {
    Object[] keys = UIManager.getDefaults().keySet().toArray();
    for (int i = 0; i < keys.length; i++) {
      if (UIManager.get(keys[i]) instanceof FontUIResource)
        UIManager.put(keys[i], new FontUIResource(UI_FONT_NAME, Font.PLAIN, UI_FONT_SIZE));
    }
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].isDisplayable())
        SwingUtilities.updateComponentTreeUI(frames[i]);
  }

  /**
   * 화면 스타일을 다음 스타일로 바꾸어 저장하고 적용
   *
   * @param reset true 이면 기본 스타일(0)로 되돌림
   * @return 스타일이 적용되었으면 true
   */
  public static boolean setUIStyle(boolean reset) throws Exception {
    int style = reset ? 0 : (UI_STYLE + 1) % 2;
    XSystem.sysParam.setInt(XSystem.getProjectId() + UI_STYLE_KEY, style);
    doSystemUIStyle();
    return true;
  }

  public static void setFontAndColor(JComponent com, Color color, Font font) {
    com.setForeground(color);
    com.setFont(font);
  }

  public static Color getColor(int r, int g, int b) {
    return new Color(r, g, b);
  }

  public static Border getEmptyBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }

  public static Border getEtchedBorder() {
    return BorderFactory.createEtchedBorder();
  }

  public static Border getLineBorder(Color color, int thickness, boolean rounded) {
    return new LineBorder(color, thickness, rounded);
  }

  public static Border getLineBorder(int r, int g, int b) {
    return new LineBorder(getColor(r, g, b));
  }
}
