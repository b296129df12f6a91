/*
 * A JMenu with a string id, whose getXItem casts the item at a position to XMenuItem and so
 * expects such items.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JMenu;

public class XMenu extends JMenu {

  private String id = null;

  public XMenu(String title) {
    super(title);
  }

  public XMenuItem getXItem(int pos) {
    return (XMenuItem) super.getItem(pos);
  }

  public String getId() {
    // In web mode an unset id comes back as null; otherwise as an empty string.
    if(XSystem.webFlag) {
      return id;
    } else {
      return id == null ? "" : id;
    }
  }

  public void setId(String id) {
    this.id = id;
  }
}
