package com.pelviren.client.edit;

import com.pelviren.work.XField;
import com.pelviren.work.XLet;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * XEStatus.
 * 
 * <p>
 * 편집 불가로 상태표시 용도
 * </p>
 */
public class XEStatus extends XEText {

    /**
     * 상태값별 스타일 정보
     * [0]value, [1]name, [2]color
     */
    private Object[] styleValues = null;

    private String value = "";

    /**
     * constructor.
     * @param input the label string that indication of Text
     * @param length length of Text
     * @param e  the XEditCollection
     * @param name name of quality field
     * @param force_width force width value
     * @param force_height force height value
     */
    private XEStatus(String input, int length, XEditCollection e, String name, int force_width, int force_height)
            throws Exception {
        this(input, length, null, force_width, force_height);

        if (e != null) {
            e.addXEdit(this, name);
            this.isTipLabelLine = true;
        }
    }

    /**
     * constructor.
     * @param input the label string that indication of Text
     * @param length length of Text
     * @param field XField
     * @param force_width force width value
     * @param force_height force height value
     */
    private XEStatus(String input, int length, XField field, int force_width, int force_height)
            throws Exception {
        super(input, length, field, force_width, force_height);
    }

    /**
     * createLabelStatus().
     * @param input the label string that indication of Text
     * @param length length of Text
     * @param field XField
     * @param force_width force width value
     * @param force_height force height value
     */
    public static XEStatus createLabelStatus(String input, int length, XField field, int force_width, int force_height)
            throws Exception {

        XEStatus edit = new XEStatus(input, length, field, force_width, force_height);
        edit.setLabelStyle();
        edit.setHorizontalAlignment(JTextField.CENTER);

        return edit;
    }

    /**
     * createLabelStatus().
     * @param input the label string that indication of Text
     * @param length length of Text
     * @param e  the XEditCollection
     * @param name name of quality field
     * @param force_width force width value
     * @param force_height force height value
     */
    public static XEStatus createLabelStatus(String input, int length, XEditCollection e, String name, int force_width, int force_height)
            throws Exception {

        XEStatus edit = new XEStatus(input, length, e, name, force_width, force_height);
        edit.setLabelStyle();
        edit.setHorizontalAlignment(JTextField.CENTER);

        return edit;
    }

    /**
     * createLabelStatus().
     * @param input the label string that indication of Text
     * @param length length of Text
     * @param e  the XEditCollection
     * @param name name of quality field
     */
    public static XEStatus createLabelStatus(String input, int length, XEditCollection e, String name)
            throws Exception {
        return createLabelStatus(input, length, e, name, 0, 0);
    }

    public Object getValue() throws Exception {
        return value;
    }

    /**
     * set Value
     */
    public void setValue(Object value) throws Exception {

        int STATUS_NAME_INDEX  = 1;
        int STATUS_COLOR_INDEX = 2;

        String data_str = XLet.getString(value);

        // 값에 따른 상태 변경
        int i = 0;
        for (int sty_i = 0; sty_i < this.styleValues.length; sty_i += 3) {
            if (this.styleValues[sty_i].equals(data_str)) {
                i = sty_i;
                break;
            }
        }
        this.value = data_str;
        super.setText(this.styleValues[i + STATUS_NAME_INDEX].toString());
        if (this.styleValues[i + STATUS_COLOR_INDEX] == null) {
            super.setForeground(Color.BLACK);
        } else {
            super.setForeground((Color) this.styleValues[i + STATUS_COLOR_INDEX]);
        }
    }

    /**
     * set all Value.
     */
    public void setAllValue(Object value) throws Exception {
        this.setValue(value);
        this.initValue = this.value;
        this.changeValueTemp = this.initValue;
    }

    /**
     * set Value.
     */
    public void setValue(int value) throws Exception {

        if (value == XEdit.VAL_RES) {
            this.setValue(this.initValue);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setValue("");
            this.changeValueTemp = null;
        } else if (value == XEdit.VAL_INIT) {
            this.initValue = this.value;
        }
    }

    /**
     * set StyleValues.
     */
    public void setStyleValues(Object[] styleValues) throws Exception {

        this.styleValues = new Object[styleValues.length];
        for (int i = 0; i < styleValues.length; i += 3) {
            this.styleValues[i] = XLet.getString(styleValues[i]);
            this.styleValues[i + 1] = XLet.getString(styleValues[i + 1]);
            this.styleValues[i + 2] = (Color) styleValues[i + 2];
        }
    }
}
