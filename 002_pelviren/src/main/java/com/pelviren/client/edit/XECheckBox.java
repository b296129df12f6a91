/*
 * Holds a checkbox's state as the text "1" or "0" and tracks changes against a baseline value.
 * setAllValue or setValue(VAL_INIT) records the baseline in initValue, isChange compares the
 * current state with it, and VAL_RES restores it. Enabling and disabling only flip actionMode,
 * which the toggle listener added in the constructor can read through isActionMode, and the Swing
 * enabled state is not touched here. The remaining fields just store what the XEdit setters are
 * given.
 */
package com.pelviren.client.edit;

import com.pelviren.bjnet.client.CheckBoxToggleListener;
import com.pelviren.java.XCheckBox;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import javax.swing.JComponent;

/**
 * XECheckBox.
 *
 * <p>
 * 체크 여부를 "1" / "0" 값으로 주고받는 XEdit 체크박스. 편집 가능할 때는 클릭하면 값 변경 action 을 실행하고,
 * 편집 불가일 때는 클릭을 되돌린다( CheckBoxToggleListener ).
 * </p>
 */
public class XECheckBox extends XCheckBox implements XEdit {

    public static final String VALUE_ON = "1";

    public static final String VALUE_OFF = "0";

    /** 값 변경 action */
    public XMethod[] changeValueAction = null;

    private XField field = null;

    /**
     * The baseline starts as "0", so a new box counts as changed once it is checked.
     */
    private String initValue = VALUE_OFF;

    private int type = XEdit.CHECK_BOX;

    private int mode = XEdit.MODE_RW;

    private int editMode = XEdit.EDIT_DEF;

    /**
     * Defaults to true, so a new box accepts clicks until setEnable(false) or setPassCtrl(false)
     * is called.
     */
    private boolean actionMode = true;

    private boolean staticFlag = false;

    private boolean referenceFlag = false;

    private boolean changeFocusList = true;

    private Object xPage = null;

    private JComponent[] packLocations = null;

    public XECheckBox(String text) throws Exception {
        super(text);
        this.setOpaque(false);
        // Added in the base constructor, so every box gets the toggle handling, with or without a
        // collection.
        this.addActionListener(new CheckBoxToggleListener(this));
    }

    public XECheckBox(String text, XEditCollection ec, String fieldName) throws Exception {
        this(text);
        // Without a collection the box is not registered, and fieldName is then unused.
        if (ec != null)
            ec.addXEdit(this, fieldName);
    }

    /** 클릭으로 값을 바꿀 수 있는지( 편집 가능 ) */
    public static boolean isActionMode(XECheckBox box) {
        return box.actionMode;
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
        // Null components are ignored rather than stored.
        if (com != null)
            this.packLocations = XEText.addComponentArray(this.packLocations, com);
    }

    /** 체크박스는 자신의 글자를 표시하므로 tip 라벨이 없다. */
    public XLabel getTipLabel() throws Exception {
        return null;
    }

    public XField getField() throws Exception {
        return this.field;
    }

    public void setField(XField field) throws Exception {
        this.field = field;
        // The edit mode is derived from the field and overrides any earlier setEditMode.
        this.editMode = XEText.getEditMode(field);
    }

    public boolean isChange() throws Exception {
        // With baseline "0", checking the box gives "1" and so true, and unchecking it again makes
        // this false.
        return !this.initValue.equals(this.getValue());
    }

    public Object getValue() throws Exception {
        return this.isSelected() ? VALUE_ON : VALUE_OFF;
    }

    public void setValue(Object value) throws Exception {
        // Only "1" after trimming checks the box: " 1 " checks it, while "Y" or "true" leaves it
        // unchecked.
        this.setSelected(VALUE_ON.equals(XLet.getString(value).trim()));
    }

    public void setAllValue(Object value) throws Exception {
        this.setValue(value);
        // The cast holds because getValue returns one of the two String constants.
        this.initValue = (String) this.getValue();
        this.setSelected(this.isSelected(), true);
    }

    public void setValue(int value) throws Exception {
        // VAL_RES restores the baseline, VAL_CLEAR unchecks the box without moving the baseline,
        // and VAL_INIT makes the current state the new baseline. Other codes do nothing.
        if (value == XEdit.VAL_RES) {
            this.setValue(this.initValue);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setSelected(false);
        } else if (value == XEdit.VAL_INIT) {
            this.initValue = (String) this.getValue();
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
        this.actionMode = enable;
    }

    public boolean isEnable() throws Exception {
        return this.actionMode;
    }

    public void setStatic(boolean staticFlag) throws Exception {
        this.staticFlag = staticFlag;
    }

    public boolean isStatic() throws Exception {
        return this.staticFlag;
    }

    public void addChangeValueAction(Object obj, String method, Object param) throws Exception {
        // Passing null for all three clears the action list, and anything else appends one more
        // action.
        if (obj == null && method == null && param == null)
            this.changeValueAction = null;
        else
            this.changeValueAction = XLet.addXMethodArray(this.changeValueAction, obj, method, param);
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

    /** 클릭 즉시 action 이 실행되므로 포커스를 잃을 때는 확인한 상태만 기록한다. */
    public void doActionFocusLost() throws Exception {
        this.isChange(true);
    }

    public void setPassCtrl(boolean status) throws Exception {
        // Only false has an effect, and true leaves editing as it is.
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
