/*
 * A JPasswordField whose getText strips double quotes, semicolons and double dashes, then replaces
 * single quotes and backslashes. Outside web mode it also cuts the result to the maximum length.
 * The other members store the name and length as in XPasswordField.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordFieldSQL extends JPasswordField {

  private String nameId = null;
  private int    maxLength = 0;


  public XPasswordFieldSQL() {
  }

  public XPasswordFieldSQL(int maxLength) {
    super(maxLength);
    this.maxLength = maxLength;
  }

  public XPasswordFieldSQL(int columns, int maxLength) {
    super(columns);
    this.maxLength = maxLength;
  }

  public XPasswordFieldSQL(String nameId) throws Exception {
    this.nameId = nameId;
  }

  /**
   * A regular expression matching one double quote, one semicolon or a pair of dashes; each match
   * is removed.
   */
  private static String stripPattern = "[\";]|--";

  // 문자열 상수를 복원합니다.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 21; break;
        case 1: key = 4; break;
        case 2: key = 33; break;
        case 3: key = 108; break;
        default: key = 76; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String getText() {
    String text = new String(super.getPassword());

    // Stripping runs before the replacements and truncation, so the length limit counts the
    // cleaned text. Example: a;b--c"d'e\f becomes abcd'e\f and then abcd`e/f. A run of three
    // dashes leaves one dash.
    text = text.replaceAll(stripPattern, "");
    text = text.replace('\'', '`');
    text = text.replace('\\', '/');

    // Zero or a negative maxLength, or web mode, returns the full cleaned text.
    if(XSystem.webFlag == false) {
      if (this.maxLength <= 0) return text;

      if (text.length() > this.maxLength) {
        text = text.substring(0, this.maxLength);
      }
    }

    return text;
  }

  public String getNameId() {
     if (XSystem.webFlag) return nameId;
     return nameId == null ? "" : this.nameId;
   }

  public void setNameId(String name) {
    this.nameId = name;
  }
}
