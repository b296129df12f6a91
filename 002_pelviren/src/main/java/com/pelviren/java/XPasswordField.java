package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordField extends JPasswordField {

  private String nameId = null;
  private int    maxLength = 0;


  public XPasswordField() {
  }

  public XPasswordField(int maxLength) {
    super(maxLength);
    this.maxLength = maxLength;
  }

  public XPasswordField(int maxLength, int length) {
    super(maxLength);
    this.maxLength = length;
  }

  public XPasswordField(String nameId) throws Exception {
    this.nameId = nameId;
  }

  public String getText() {
    boolean webFlag = XSystem.webFlag;
    String a = new String(super.getPassword());
    a = a.replace('\'', '`');
    a = a.replace('\\', '/');

    XPasswordField obj = this;

    if(webFlag == false) {
      if (obj.maxLength <= 0 || webFlag) return a;

      if (a.length() > obj.maxLength) {
        a = a.substring(0, obj.maxLength);
      }
    }

    return a;
  }

  public void setText(String text) {
    super.setText(text);
    JTextField.clampCaret(this);
  }

  public String getNameId() {
    String out = this.nameId;

    if(XSystem.webFlag) {
    } else {
      out = out == null ? "" : this.nameId;
    }

    return out;
  }

  public void setNameId(String name) {
    this.nameId = name;
  }
}
