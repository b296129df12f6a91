/*
 * Toggle button carrying an optional name id, which is set by two of its constructors or by
 * setNameId.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.Icon;
import javax.swing.JToggleButton;


public class XToggleButton extends JToggleButton {
    public XToggleButton () {
    }
    public XToggleButton (String id, String text, Icon icon) {
        super(text, icon);
        nameId = id;
    }
    public XToggleButton (String id, String text) {
        super(text);
        nameId = id;
    }
    public String getNameId () {
        // A null id reads as empty outside web mode but stays null in web mode.
        return XSystem.webFlag == false && nameId == null ? "" : nameId;
    }
    public void setNameId (String nameId) {
        this.nameId = nameId;
    }
    private String nameId = null;
}
