/*
 * A JPasswordField with an identifying name and an optional maximum length. getText returns the
 * typed characters with quotes and backslashes replaced, truncated outside web mode.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordField extends JPasswordField {

  private String nameId = null;
  private int    maxLength = 0;


  public XPasswordField() {
  }

  public XPasswordField(int maxLength) {
    // The same number sets both the visible column count and the maximum length.
    super(maxLength);
    this.maxLength = maxLength;
  }

  public XPasswordField(int columns, int maxLength) {
    super(columns);
    this.maxLength = maxLength;
  }

  public XPasswordField(String nameId) throws Exception {
    this.nameId = nameId;
  }

  public String getText() {
    boolean webFlag = XSystem.webFlag;
    String text = new String(super.getPassword());
    // Each single quote becomes a backtick and each backslash a slash before truncation: with
    // maxLength 4, "a'b\\cd" becomes "a`b/". Zero or a negative maxLength, or web mode, skips
    // truncation.
    text = text.replace('\'', '`');
    text = text.replace('\\', '/');

    if(webFlag == false) {
      if (this.maxLength <= 0) return text;

      if (text.length() > this.maxLength) {
        text = text.substring(0, this.maxLength);
      }
    }

    return text;
  }

  public void setText(String text) {
    super.setText(text);
    JTextField.clampCaret(this);
  }

  public String getNameId() {
    String out = this.nameId;

    // An unset name comes back as null in web mode and as an empty string otherwise.
    if(!XSystem.webFlag) {
      out = out == null ? "" : this.nameId;
    }

    return out;
  }

  public void setNameId(String name) {
    this.nameId = name;
  }
}
