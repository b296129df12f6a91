package com.pelviren.client.edit;

import com.pelviren.java.XTabbedPage;

import java.awt.event.KeyEvent;
import java.util.HashMap;

/**
 * Interface XEditCollection.
 * 
 * <p>
 * 입력 변환을 위한 interface
 * </p>
 */
public interface XEditCollection {

    /**
     * getXEdit
     */
    public XEdit getXEdit(String name) throws Exception;

    /**
     * getXEdit
     */
    public XEdit getXEdit(String name, boolean warning) throws Exception;

    /**
     * deleteXEdit
     */
    public XEdit deleteXEdit(String name) throws Exception;

    /**
     * addXEdit
     */
    public void addXEdit(XEdit xedit, String name) throws Exception;

    /**
     * change XEdit
     */
    public void doChangeFocusList(KeyEvent e, XEdit xedit) throws Exception;

    /**
     * current state name
     */
    public String getStateName() throws Exception;

    /**
     * getEditMap
     */
    public HashMap getEditMap() throws Exception;
    /**
     * setEditMap
     */
    public void setEditMap(HashMap edit) throws Exception;

    /**
     * tbl 참조 to String
     */
    public abstract String tbl(String fieldName) throws Exception;
    /**
     * tbl 참조 to String
     */
    public abstract String [] tblArray(String fieldName) throws Exception;

    /**
     * doReference
     */
    public void doReference(XEdit edit, String text, String table) throws Exception;

    /**
     * setWorkXPage
     */
    public void setWorkXPage(XTabbedPage page) throws Exception;

    /**
     * isValidateText
     */
    public boolean isValidateText(String fieldName, String valideKey) throws Exception;
}
