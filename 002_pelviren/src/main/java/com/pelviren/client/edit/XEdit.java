package com.pelviren.client.edit;

import com.pelviren.java.XLabel;
import com.pelviren.work.XField;

import javax.swing.JComponent;

/**
 * Interface XEdit.
 * 
 * <p>
 * 입력 변환을 위한 interface
 * </p>
 */
public interface XEdit {

    //
    // xtext type
    //
    public static final int TEXT = 1;
    public static final int NUMBER = 2;
    public static final int DATE = 3;
    public static final int TIME = 4;
    public static final int DATE_TIME = 5;
    public static final int IMAGE = 9;
    public static final int TEXT_AREA = 10;

    public static final int COMBO_BOX = 11;
    public static final int GRID = 12;
    public static final int CHECK_BOX = 13;
    public static final int DATE_Y = 14;
    public static final int DATE_YM = 15;
    public static final int DATE_MD = 16;

    //
    // xtext mode
    //
    public static final int MODE_RW = 0;
    public static final int MODE_RO = 1;
    public static final int MODE_WO = 2;

    //
    // set value
    //
    public static final int VAL_CLEAR = 1;
    public static final int VAL_INIT = 2;
    public static final int VAL_RES = 3;

    //
    // edit mode
    //
    public static final int EDIT_DEF = 0;
    public static final int EDIT_ID = 1;
    public static final int EDIT_LIST = 2;
    public static final int EDIT_AUTO = 5;
    public static final int EDIT_VIEW = 6;

    /**
     * get data type.
     */
    public int getType() throws Exception;

    /**
     * set data type.
     */
    public void setType(int type) throws Exception;

    /**
     * getEditComponent().
     */
    public JComponent getEditComponent() throws Exception;

    /**
     * get PackLocation.
     */
    public JComponent[] getPackLocation() throws Exception;

    /**
     * add PackLocation.
     */
    public void addPackLocation(JComponent component) throws Exception;

    /**
     * get tip label.
     */
    public XLabel getTipLabel() throws Exception;

    /**
     * get meta field.
     */
    public XField getField() throws Exception;

    /**
     * set meta field.
     */
    public void setField(XField field) throws Exception;

    /**
     * get change status.
     */
    public boolean isChange() throws Exception;

    /**
     * get Value.
     */
    public Object getValue() throws Exception;

    /**
     * set Value.
     */
    public void setValue(Object value) throws Exception;

    /**
     * set all Value.
     */
    public void setAllValue(Object value) throws Exception;

    /**
     * set Value.
     */
    public void setValue(int value) throws Exception;

    /**
     * set mode.
     */
    public void setMode(int view) throws Exception;

    /**
     * get mode.
     */
    public int getMode() throws Exception;

    /**
     * set edit mode.
     */
    public void setEditMode(int mode) throws Exception;

    /**
     * get edit mode.
     */
    public int getEditMode() throws Exception;

    /**
     * set enable.
     */
    public void setEnable(boolean enable) throws Exception;

    /**
     * get enable.
     */
    public boolean isEnable() throws Exception;

    /**
     * set static.
     */
    public void setStatic(boolean enable) throws Exception;

    /**
     * get static.
     */
    public boolean isStatic() throws Exception;

    /**
     * set focus.
     */
    public void requestFocus() throws Exception;

    /**
     * addChangeValueAction
     */
    public void addChangeValueAction(Object changeValueObject, String changeValueMethod, Object changeValueObjArray) throws Exception;

    /**
     * set reference.
     */
    public void setReference(boolean referenceFlag) throws Exception;

    /**
     * isRef?
     */
    public boolean isReference() throws Exception;

    /**
     * setXPage
     */
    public void setXPage(Object obj) throws Exception;

    /**
     * getXPage
     */
    public Object getXPage() throws Exception;

    /**
     * doActionFocusLost
     */
    public void doActionFocusLost() throws Exception;

    /**
     * setPassCtrl
     */
    public void setPassCtrl(boolean status) throws Exception;

    /**
     * override
     */
    public boolean isVisible();

    /**
     * isChangeFocusList
     */
    public boolean isChangeFocusList();


}
