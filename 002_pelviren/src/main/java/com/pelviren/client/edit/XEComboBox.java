/*
 * A combo box edit whose value is the code (data) of the selected item, not its shown text. A user
 * selection fires the action listener, which runs the registered change-value actions only when
 * isChange(true) reports a change. setValue selects by code and holds settingValue up while it
 * does, so selections made by code never run those actions. initValue is the baseline that
 * isChange compares with and that VAL_RES restores; setAllValue and VAL_INIT set it from whatever
 * was actually selected. An optional refresh button is laid out next to the combo and enabled and
 * disabled with it.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XTool;
import com.pelviren.java.XComboBox;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import javax.swing.JComponent;

/**
 * XEComboBox.
 *
 * <p>
 * 코드( data ) 를 값으로 주고받는 XEdit 콤보박스. 선택이 바뀌면 값 변경 action 을 실행한다.
 * </p>
 */
public class XEComboBox extends XComboBox implements XEdit {

    public static int ui_adjust_width = 0;

    public static int ui_adjust_height = 0;

    private XLabel tipLabel = null;

    private XField field = null;

    /**
     * Baseline code for isChange and VAL_RES; the empty string matches what getValue returns when
     * nothing is selected.
     */
    private String initValue = "";

    private int type = XEdit.COMBO_BOX;

    private int mode = XEdit.MODE_RW;

    private int editMode = XEdit.EDIT_DEF;

    private boolean staticFlag = false;

    private boolean referenceFlag = false;

    private boolean changeFocusList = true;

    private Object xPage = null;

    private XMethod[] changeValueActions = null;

    private JComponent refreshButton = null;

    /**
     * True only while setValue is changing the selection, so the action event that the selection
     * raises is ignored by doChangeValueAction.
     */
    private boolean settingValue = false;

    private JComponent[] packLocations = null;

    public XEComboBox(String tip, int size) throws Exception {
        super(0, size);
        if (tip != null && tip.length() > 0)
            this.tipLabel = XTool.getTipLabel(tip);
        // The listener is bound by the method name as a string, so this text must stay equal to
        // the name doChangeValueAction.
        this.addActionListener(XEvent.getAction(this, "doChangeValueAction", null));
    }

    public XEComboBox(String tip, int size, XEditCollection ec, String fieldName) throws Exception {
        this(tip, size);
        if (ec != null)
            ec.addXEdit(this, fieldName);
    }

    /** 목록을 다시 읽는 버튼( 콤보 오른쪽에 배치된다 ) */
    public JComponent getRefreshButton() {
        return this.refreshButton;
    }

    public void setRefreshButton(JComponent button) throws Exception {
        this.refreshButton = button;
        // The button also goes into the pack locations, so it is laid out together with the combo.
        this.addPackLocation(button);
    }

    /** 선택이 바뀌었으면 값 변경 action 을 실행한다. */
    public void doChangeValueAction() throws Exception {
        // Skips the actions during a selection made by code, when nothing changed, or when no
        // action was registered.
        if (this.settingValue || !this.isChange(true) || this.changeValueActions == null)
            return;
        XLet.doClassMethod(this.changeValueActions);
    }

    public int getType() throws Exception {
        return this.type;
    }

    public void setType(int type) throws Exception {
        this.type = type;
    }

    public JComponent getEditComponent() throws Exception {
        return this;
    }

    public JComponent[] getPackLocation() throws Exception {
        return this.packLocations;
    }

    public void addPackLocation(JComponent com) throws Exception {
        if (com != null)
            this.packLocations = XEText.addComponentArray(this.packLocations, com);
    }

    public XLabel getTipLabel() throws Exception {
        return this.tipLabel;
    }

    public XField getField() throws Exception {
        return this.field;
    }

    public void setField(XField field) throws Exception {
        this.field = field;
        this.editMode = XEText.getEditMode(field);
    }

    public boolean isChange() throws Exception {
        return !this.initValue.equals(this.getValue());
    }

    /** 선택된 항목의 코드 */
    public String getValue() throws Exception {
        // No selection gives "", so a cleared combo equals the default baseline and the value set
        // by VAL_CLEAR.
        if (this.getSelectedIndex() < 0)
            return "";
        return this.getData();
    }

    public void setValue(Object value) throws Exception {
        this.setValue(XLet.getString(value));
    }

    /** 코드로 항목을 선택한다( 값을 넣을 때는 변경 action 을 실행하지 않는다 ). */
    public void setValue(String value) throws Exception {
        // An empty list skips the code lookup and goes straight to index -1.
        int idx = this.getItemCount() > 0 ? this.getDataIndex(value) : -1;
        this.settingValue = true;
        try {
            this.setSelectedIndex(idx, true);
        } finally {
            // Resetting in finally means a failing selection cannot leave the flag up, which would
            // mute every later user change.
            this.settingValue = false;
        }
    }

    public void setAllValue(Object value) throws Exception {
        this.setValue(value);
        // The baseline is read back with getValue, so it records what was really selected rather
        // than the raw argument.
        this.initValue = this.getValue();
    }

    public void setValue(int value) throws Exception {
        // Restore and clear both go through setValue(String), so neither one runs the change
        // actions; any other code is ignored.
        if (value == XEdit.VAL_RES) {
            this.setValue(this.initValue);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setValue("");
        } else if (value == XEdit.VAL_INIT) {
            this.initValue = this.getValue();
        }
    }

    public void setMode(int mode) throws Exception {
        this.mode = mode;
    }

    public int getMode() throws Exception {
        return this.mode;
    }

    public void setEditMode(int mode) throws Exception {
        this.editMode = mode;
    }

    public int getEditMode() throws Exception {
        return this.editMode;
    }

    public void setEnable(boolean enable) throws Exception {
        this.setEnabled(enable);
        // The refresh button follows the combo, so a disabled combo cannot be reloaded from it.
        if (this.refreshButton != null)
            this.refreshButton.setEnabled(enable);
    }

    public boolean isEnable() throws Exception {
        return this.isEnabled();
    }

    public void setStatic(boolean staticFlag) throws Exception {
        this.staticFlag = staticFlag;
    }

    public boolean isStatic() throws Exception {
        return this.staticFlag;
    }

    public void addChangeValueAction(Object obj, String method, Object param) throws Exception {
        // Passing all three arguments as null clears every registered action; any other call
        // appends one more.
        if (obj == null && method == null && param == null)
            this.changeValueActions = null;
        else
            this.changeValueActions = XLet.addXMethodArray(this.changeValueActions, obj, method, param);
    }

    public void setReference(boolean referenceFlag) throws Exception {
        this.referenceFlag = referenceFlag;
    }

    public boolean isReference() throws Exception {
        return this.referenceFlag;
    }

    public void setXPage(Object xpage) throws Exception {
        this.xPage = xpage;
    }

    public Object getXPage() throws Exception {
        return this.xPage;
    }

    public void doActionFocusLost() throws Exception {
        this.doChangeValueAction();
    }

    public void setPassCtrl(boolean status) throws Exception {
        // Only false has an effect; true leaves the current enabled state as it is.
        if (!status)
            this.setEnable(false);
    }

    public boolean isChangeFocusList() {
        return this.changeFocusList;
    }

    public void setChangeFocusList(boolean flag) {
        this.changeFocusList = flag;
    }
}
