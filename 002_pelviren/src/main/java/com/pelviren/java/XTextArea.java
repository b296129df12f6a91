/*
 * Text area carrying an optional name id. Outside web mode a missing id reads as an empty string,
 * while in web mode it can come back null.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JTextArea;


public class XTextArea extends JTextArea {
    public XTextArea () {
	    super();
    }
    public XTextArea (String nameId) throws Exception  {
	    super();
	    this.nameId = nameId;
    }

    public String getNameId () {
    return XSystem.webFlag == false && nameId == null ? "" : nameId;
    }

    public void setNameId (String nameId) {
        this.nameId = nameId;
    }
    
    private String nameId = null;
    
    
}
