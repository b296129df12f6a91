/*
 * A multi-line text edit made of a scroll pane (what gets laid out) wrapped around an inner
 * XTextArea that holds the text, the focus and the editable state. Gaining focus stores a snapshot
 * in lastValue. Losing focus first cuts the text to the field length, runs the change actions if
 * the text differs from the snapshot, and then drops the snapshot. initValue is the baseline for
 * isChange and VAL_RES. When a field is bound, getValue swaps quote and backslash characters.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.java.XTextArea;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * XETextArea.
 *
 * <p>
 * 여러 줄 입력 XEdit. 배치되는 것은 스크롤 창( 자신 )이고 값은 안쪽 XTextArea 가 가진다.
 * </p>
 */
public class XETextArea extends JScrollPane implements XEdit {

    private final XTextArea textArea;

    private XLabel tipLabel = null;

    private XField field = null;

    private String initValue = "";

    /**
     * Snapshot taken on focus gain; null means there is none, and then a focus loss runs no
     * actions.
     */
    private String lastValue = null;

    /**
     * Maximum number of characters, taken from the field's length; 0 means no limit.
     */
    private int limitCharLen = 0;

    private int type = XEdit.TEXT_AREA;

    private int mode = XEdit.MODE_RW;

    private int editMode = XEdit.EDIT_DEF;

    private boolean staticFlag = false;

    private boolean referenceFlag = false;

    private boolean changeFocusList = false;

    private Object xPage = null;

    private XMethod[] changeValueActions = null;

    private JComponent[] packLocations = null;

    public XETextArea(String tip, int cols, int rows) throws Exception {
        super();
        this.textArea = new XTextArea();
        this.textArea.setLineWrap(true);
        this.textArea.setForeground(XLookFeel.EDIT_FONT_COLOR);
        this.setViewportView(this.textArea);
        if (tip != null && tip.length() > 0)
            this.tipLabel = XTool.getTipLabel(tip);
        XLayout.setSize(this, cols, rows, XEText.ui_adjust_width, XEText.ui_adjust_height);
        // Both listeners call one method with a different string; these strings must match the
        // literals tested in doCheckChangeValue.
        this.textArea.addFocusListener(XEvent.getFocusGained(this, "doCheckChangeValue", "gained"));
        this.textArea.addFocusListener(XEvent.getFocusLost(this, "doCheckChangeValue", "lost"));
    }

    public XETextArea(String tip, int cols, int rows, XEditCollection ec, String fieldName) throws Exception {
        this(tip, cols, rows);
        if (ec != null)
            ec.addXEdit(this, fieldName);
    }

    /** 포커스를 얻을 때 값을 기억하고, 잃을 때 값이 바뀌었으면 값 변경 action 을 실행한다. */
    public void doCheckChangeValue(String action) throws Exception {
        // A read-only area neither takes a snapshot nor runs actions.
        if (!this.isEnable())
            return;
        if (action.equals("gained")) {
            this.lastValue = this.getText();
            return;
        }
        // Cuts the text before comparing. For example, with a limit of 10 and 13 typed characters,
        // only the first 10 remain, and that shorter text is what gets compared with the snapshot.
        if (this.limitCharLen > 0 && this.textArea.getText().length() > this.limitCharLen)
            this.textArea.setText(this.textArea.getText().substring(0, this.limitCharLen));
        // The comparison uses the raw text, not the substituted form from getValue.
        if (this.lastValue != null && !this.lastValue.equals(this.getText()) && this.changeValueActions != null)
            XLet.doClassMethod(this.changeValueActions);
        // Clearing the snapshot means a second focus loss without a new focus gain does not fire
        // again.
        this.lastValue = null;
    }

    public String getText() {
        return this.textArea.getText();
    }

    public int getType() throws Exception {
        return this.type;
    }

    public void setType(int type) throws Exception {
        this.type = type;
    }

    /** 값을 가진 XTextArea */
    public JComponent getEditComponent() throws Exception {
        return this.textArea;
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
        // The length limit is applied only on focus loss, not while typing or in setValue.
        this.limitCharLen = field.getLen();
    }

    public boolean isChange() throws Exception {
        return !this.initValue.equals(this.getText());
    }

    public Object getValue() throws Exception {
        String text = this.getText();
        // Only when a field is bound: ' becomes ` and \ becomes /, so "it's" comes back as "it`s".
        // isChange still compares the raw text.
        if (this.field != null)
            text = text.replace('\'', '`').replace('\\', '/');
        return text;
    }

    public void setValue(Object value) throws Exception {
        this.textArea.setText(XLet.getString(value));
        // Moves the caret to the start so the scroll pane shows the first line, not the end.
        this.textArea.setCaretPosition(0);
    }

    public void setAllValue(Object value) throws Exception {
        this.setValue(value);
        this.initValue = this.getText();
    }

    public void setValue(int value) throws Exception {
        if (value == XEdit.VAL_RES) {
            this.setValue(this.initValue);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setValue("");
            // Dropping the snapshot keeps the cleared text from being reported as a user change on
            // the next focus loss.
            this.lastValue = null;
        } else if (value == XEdit.VAL_INIT) {
            this.initValue = this.getText();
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
        this.textArea.setEditable(enable);
        this.textArea.setBackground(enable ? XLookFeel.ENABLE_BACKGROUND : XLookFeel.DISABLE_BACKGROUND);
        // Disabling removes the tip label's underline; enabling again does not bring it back.
        if (!enable && this.tipLabel != null)
            this.tipLabel.setUnderline(false);
    }

    public boolean isEnable() throws Exception {
        // The enabled state is the inner area's editable flag, which doCheckChangeValue checks.
        return this.textArea.isEditable();
    }

    public void setStatic(boolean staticFlag) throws Exception {
        this.staticFlag = staticFlag;
    }

    public boolean isStatic() throws Exception {
        return this.staticFlag;
    }

    public void requestFocus() {
        // Focus goes to the inner area, since that is the part that takes input.
        this.textArea.requestFocus();
    }

    public void addChangeValueAction(Object obj, String method, Object param) throws Exception {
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
        // Runs the focus-loss path; it fires only if a focus-gain snapshot is still held.
        this.doCheckChangeValue("lost");
    }

    public void setPassCtrl(boolean status) throws Exception {
        if (!status)
            this.setEnable(false);
    }

    /** 여러 줄 입력이므로 Enter 로 다음 입력으로 넘어가지 않는다. */
    public boolean isChangeFocusList() {
        return this.changeFocusList;
    }

    public void setChangeFocusList(boolean flag) {
        this.changeFocusList = flag;
    }
}
