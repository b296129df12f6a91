/*
 * A JPanel that lays itself out with an XLayout by default, carries an identifying name and can
 * paint a background image behind its children. setBackGroundImage stores a path and mode and
 * makes the panel non-opaque. paint reloads the image through XTool.getImage on each call, may
 * resize it, and draws it centred or tiled. It calls super.paint last so children and borders land
 * on top. A failed load is reported through XMessage and clears the image setting.
 */
package com.pelviren.java;

import com.pelviren.client.XLayout;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEImage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class XPanel extends javax.swing.JPanel {

  private String nameId = null;
  /**
   * Set by the XLayout constructors; the LayoutManager constructor leaves it null.
   */
  public XLayout xlay = null;

  private String backGroundImage = null;
  /**
   * Outside web mode 0 centres the image and any other value tiles it; web mode always tiles.
   */
  private int backGroundImageMode = 0;
  /**
   * When both width and height are below 1 the image is drawn at its natural size.
   */
  private int backGroundImageHeight = 0;
  private int backGroundImageWidth = 0;

  //생성자
  public XPanel() throws Exception {
    this(0, null);
  }

  //생성자
  public XPanel(String nameId) throws Exception {
    this(0, nameId);
  }

  public XPanel(int layMode, String nameId) throws Exception  {
    super();
    xlay = new XLayout(this, layMode);
    this.setLayout(xlay);
    this.nameId = nameId;
  }


  /**
   * Uses the given layout instead of XLayout and leaves the name unset.
   */
  public XPanel(LayoutManager layout) throws Exception  {
    super(layout);
  }

  public String getNameId() {
    return nameId == null ? "" : nameId;
  }

  public void setNameId(String name) {
    this.nameId = name;
  }
	//-------------------------------------------------------
  // Background 이미지 지원 시작
	//-------------------------------------------------------

  private static String errorPrefix = decode("");

  // 문자열 상수를 복원합니다.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 127; break;
        case 1: key = 47; break;
        case 2: key = 92; break;
        case 3: key = 50; break;
        default: key = 1; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public void paint(Graphics g) {
    boolean webFlag = XSystem.webFlag;

    // Outside web mode a panel with no path paints normally at once; in web mode the same result
    // comes from loadBackGroundImage returning null.
    if (webFlag == false) {
      if (this.backGroundImage == null) {
        super.paint(g);
        return;
      }
    }

    Image source = loadBackGroundImage();

    if (source == null) {
      super.paint(g);
      return;
    }

    // Resizing applies only outside web mode.
    if (webFlag == false) {
      source = resizeImage(source);
    } 

    Graphics2D g2 = (Graphics2D)g;
    int heightImage = source.getHeight(this);
    int widthImage = source.getWidth(this);

    if (webFlag == false && backGroundImageMode == 0) {
      // Centring example: a 300 by 200 panel and a 100 by 50 image put the image at (100, 75); a
      // larger image gets negative offsets and is clipped on all sides.
      g2.drawImage(source, (getWidth() - widthImage) / 2, (getHeight() - heightImage) / 2, this);
      super.paint(g);
      return;
    }

    // 이미지를 패널 전체에 바둑판 형태로 채웁니다.
    int y = 0;
    // Tiles start at the top-left corner, so on a 250-pixel-wide panel a 100-pixel image is drawn
    // at x 0, 100 and 200, and the last tile is clipped.
    while(y < this.getHeight()) {
      
      int x = 0;
      
      while(x < this.getWidth()) {
        g2.drawImage(source, x, y, this);
        x += widthImage;
      }
      y += heightImage;
    }
    // Drawn after the image so children and borders appear over it.
    super.paint(g);
  }

  /**
   * 백그라운드로 사용할 이미지를 지정합니다.
   * @param image String 이미지 패스
   * @param mode int
   */
  public void setBackGroundImage(String image, int mode) {
    backGroundImage = image;
    backGroundImageMode = mode;

    // A non-empty path makes the panel non-opaque, so normal painting does not fill the background
    // over the image; a null or empty path restores opacity.
    setOpaque(image == null || image.length() < 1); //투명도 처리
  }

  /**
   * 백그라운드로 설정된 이미지 Path를 얻습니다.
   */
  public String getBackGroundImage() {
  	return this.backGroundImage;
  }

  public int getBackGroundImageMode() {
  	return this.backGroundImageMode;
  }

  /**
   * 백그라운드 이미지 크기를 설정합니다.
   * @param width int
   * @param height int
   */
  public void setBackGroundImageSize(int width, int height) {
    this.backGroundImageWidth = width;
    this.backGroundImageHeight = height;
  }

  private Image resizeImage(Image source) {

    // If either size is 1 or more, both values go to XEImage.getResizeImage; any exception from it
    // leaves the original image in use.
    if (backGroundImageWidth < 1 && backGroundImageHeight < 1) {
      return source;
    }

    try {
      source = XEImage.getResizeImage(source, backGroundImageWidth, backGroundImageHeight, false, true).getImage();
    } catch (Exception e) {
    }
    return source;
  }

  /**
   * Reports the loaded image's own size, not the resized one, or 0 by 0 when there is no image; a
   * failed load here also triggers the error report and clears the setting.
   */
  public Dimension getBackGroundImageSize() {
    Image imgSource = loadBackGroundImage();
    if (imgSource == null) {
      return new Dimension(0, 0);
    }
    return new Dimension(imgSource.getWidth(this), imgSource.getHeight(this));
  }

  private Image loadBackGroundImage() {
    if (this.backGroundImage == null)
      return null;

    try {
      // On failure the path is reported with errorPrefix, and clearing the setting also restores
      // opacity, so later repaints do not retry; errors from that handling are ignored.
      return XTool.getImage(backGroundImage);
    } catch (Exception exception) {
      try {
        XMessage.getSelf().err(errorPrefix + backGroundImage, "");
        setBackGroundImage(null, 0);
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  //------------------------------------
	//  Background 이미지 지원 끝
	//------------------------------------
}
