package com.pelviren.java;

import com.pelviren.client.XSystem;


public class XTextFieldSQL extends javax.swing.JTextField {

  // regular expression whose matches are stripped from the entered text, decoded at class load: ['"\\;]|--
  private static String removedPattern;

  static {
    char[] chars = "\u006f\u004d\u0006\u0045\u005b\u000f\u0037\u0058\u0034\u002a".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 52;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 7;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    removedPattern = new String(chars).intern();
  }

    public XTextFieldSQL () {
	    super();
    }
	  public XTextFieldSQL (int col)
	  {
		  super(col);
		  maxLength = col;
	  }
    public XTextFieldSQL (String nameId) throws Exception  {
	    super();
	    this.nameId = nameId;
    }

 public String getText() {
    String text = super.getText().trim().replaceAll(removedPattern, "");
    return (XSystem.webFlag || maxLength <= 0 || text.length() <= maxLength)
        ? text : text.substring(0, maxLength);
  }


    
		public String getNameId () {
			return XSystem.webFlag == false && nameId == null ? "" : nameId;
		}

    public void setNameId (String nameId) {
        this.nameId = nameId;
    }
  
    private String  nameId     = null;
    private int     maxLength  = 0;
  
}
