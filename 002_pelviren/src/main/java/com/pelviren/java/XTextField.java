/*
 * Text field whose getText trims the text and, outside web mode, cuts it to a positive maxLength.
 * isChange compares the trimmed text with the baseline lastText and then moves the baseline to
 * that text; setAllText also sets the baseline.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;


public class XTextField extends javax.swing.JTextField {
	 private String  nameId     = null;
	 private int     maxLength  = 0;
	 private String  lastText   = ""; 
  
	public XTextField() {
    
	}
	public XTextField (int col, int len)
	{
		super(col);
		maxLength = len;
	}
	public XTextField (String data, int col, int len)
	{
		super(data,col);
		maxLength = len;
		lastText = getText();
	}
	public XTextField (String id) throws Exception
	{
		super();
		nameId = id;
	}
   
  public String getText() {
    if(XSystem.webFlag || maxLength > 0) {
      String text = super.getText().trim();
      // With maxLength 5, the text " abcdefg " is trimmed to "abcdefg" and then cut to "abcde"; a
      // maxLength of 0 skips the cut.
      return (!XSystem.webFlag && text.length() > maxLength)
          ? text.substring(0, maxLength) : text;
    }
    else {
      return super.getText().trim();
    }
  }

	public void setText(String text) {
		super.setText(text); 
		JTextField.clampCaret(this);
	}
	public String getNameId()
	{
	return nameId == null ? "" : nameId;
	}
	public void setNameId(String id)
	{
		nameId = id;
	}
	public boolean isChange() {
		// A second call with no edit in between returns false, because the first call stores the
		// current text as the baseline.
		boolean changed = !getText().trim().equals(lastText); 
		
		lastText = getText().trim();
		
		return changed;
	}
	public void setAllText(String text) {
		lastText = text == null ? "" : text.trim();
		setText(lastText);
	}
}
