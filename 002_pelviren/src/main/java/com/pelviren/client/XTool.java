/*
 * Builds buttons and labels wired through XEvent, loads icons from the program's image resources
 * and places windows on screen. Every image goes through getIcon, which builds a path under
 * images/ and adds .png when the name has no extension.
 */
package com.pelviren.client;

import com.pelviren.java.XButton;
import com.pelviren.java.XButton2;
import com.pelviren.java.XLabel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * 버튼, 그림, 창 위치 등 화면 구성에 쓰이는 도구 모음입니다.
 */
public class XTool {
  public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

  /** 프로그램 그림 폴더 ( XSystem 기준 ) 와 기본 확장자 */
  private static final String IMAGE_DIR = "images/";
  private static final String IMAGE_EXT = ".png";
  /** 창/메뉴 아이콘 그림이 있는 폴더 */
  private static final String FRAME_ICON_DIR = "frame/";

  /** 버튼 : 누르면 target 의 method 를 data 와 함께 호출 */
  public static XButton getButton(String icon, String text, String tip, Object target,
          String method, Object data) throws Exception {
    // A null or empty icon name gives a button with text only, and the method name is also passed
    // as the button's first argument.
    XButton button = new XButton(method, text, icon == null || icon.length() < 1 ? null : getIcon(null, icon));
    if (tip != null)
      button.setToolTipText(tip);
    button.addActionListener(XEvent.getAction(target, method, data));
    return button;
  }

  /** 그림만 있는 작은 버튼 */
  public static JButton getViewButton(String icon, String tip, Object target, String method,
          Object data) throws Exception {
    XButton2 button = new XButton2(getIcon(null, icon));
    button.setToolTipText(tip);
    button.addActionListener(XEvent.getAction(target, method, data));
    return button;
  }

  public static XLabel getTipLabel(String tip) {
    XLabel label = new XLabel(tip);
    label.setForeground(XLookFeel.LABEL_FONT_COLOR);
    return label;
  }

  public static Image getImage(String name) throws Exception {
    return getIcon(null, name).getImage();
  }

  public static boolean isFrameIcon(String id) {
    try {
      // Any failure while loading counts as no icon.
      return getIcon(FRAME_ICON_DIR, id) != null;
    } catch (Exception ex) {
      return false;
    }
  }

  public static Icon getFrameIcon(String id) throws Exception {
    return getIcon(FRAME_ICON_DIR, id);
  }

  public static Image getFrameIconImage(String id) throws Exception {
    return getIcon(FRAME_ICON_DIR, id).getImage();
  }

  /** 화면 가운데에 크기 size 인 창을 놓을 위치 */
  public static Point getScreenCenterPoint(Dimension size) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Centering is clamped at 0 for windows larger than the screen: a 1920x1080 screen and an
    // 800x600 window give (560, 240).
    return new Point(Math.max(0, (screen.width - size.width) / 2),
            Math.max(0, (screen.height - size.height) / 2));
  }

  /** 창을 메인프레임의 가운데에 놓음 ( 메인프레임이 없으면 화면 가운데 ) */
  public static void setMainFrameCenter(Window win) {
    win.setLocationRelativeTo(XSystem.mainFrame);
  }

  private static ImageIcon getIcon(String dir, String name) throws Exception {
    // With dir "frame/" and name "main" the path is "images/frame/main.png", while "logo.gif"
    // keeps its own extension because it contains a dot.
    return new ImageIcon(XSystem.getSysResource(IMAGE_DIR + (dir == null ? "" : dir) + name
            + (name.indexOf('.') < 0 ? IMAGE_EXT : "")));
  }
}
