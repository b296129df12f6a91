/*
 * A JMenuItem carrying a string id and a public XFrame reference, linkFrame, which this class only
 * stores.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JMenuItem;

public class XMenuItem extends JMenuItem {

  private String id = null;
  public XFrame  linkFrame = null;
  
  public XMenuItem(String text) {
    super(text);
  }

  /**
   * 메뉴 항목의 ID를 얻습니다.
   */
  public String getId() {
    // An unset id is null in web mode and an empty string otherwise.
    if(XSystem.webFlag) {
      return id;
    } else {
      return id == null ? "" : id;
    }
  }

  /**
   * 메뉴 항목의 ID를 지정합니다.
   */
  public void setId(String id) {
    this.id = id;
  }
}
