/*
 * A password input that tracks an initial value and a last-seen value and runs registered
 * change-value actions as focus moves or Enter is pressed. The constructors size the field and
 * attach the tip label. They also register focus listeners that call doLimitCharLenAndFormat and
 * doCheckChangeValue by method name, using entries of the strings table. initValue, set by
 * setAllValue or setValue(VAL_INIT), is the baseline for isChange and VAL_RES. lastValue is the
 * separate baseline that doCheckChangeValue compares against. All text reads go through getText,
 * which builds a String from the password characters.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * XEPassword.
 * 
 * <p>
 * ID/Password 입력을 위한 Component이다.
 * </p>
 */
public class XEPassword extends JPasswordField implements XEdit {

    /**
     * tip label
     */
    private XLabel tipLabel = null;

    /**
     * Data field meta info
     */
    private XField field = null;

    /**
     * 처음 표시값 저장
     */
    private String initValue = "";

    /**
     * Data type : 문자인지 : 숫자인지
     */
    private int type = XEdit.TEXT;

    /**
     * 사용자 모드 : 조회모드 : 작업모드
     */
    private int mode = XEdit.MODE_RW;

    /**
     * 편집 모드 : ID 모드 : 기본 모드
     */
    private int editMode = XEdit.EDIT_DEF;

    /**
     * 입력 변화 가능 : 입력 변화 불가능 여부
     */
    private boolean staticFlag = false;

    private boolean referenceFlag = false;

    /**
     * Max chars per line - text type only
     */
    private int limitCharLen = 0;

    /**
     * what page
     */
    private Object xPage = null;

    /**
     * setStyle acts only on STYLE_LABEL; STYLE_DEF leaves the current foreground unchanged.
     */
    public static final int STYLE_DEF = 0;

    public static final int STYLE_LABEL = 1;

    /**
     * Methods run in array order through XLet.doClassMethod when doCheckChangeValue sees changed
     * text; null or empty disables the whole check, including lastValue tracking.
     */
    private XMethod[] changeValueActions = null;

    /**
     * Text snapshot that later text is compared against; null means no baseline, so no actions
     * fire until a focus-gained call takes one.
     */
    private String lastValue = null;

    /**
     * Set by a non-"lost" check such as Enter, so the focus-lost call that follows returns once
     * without re-running the actions for the same edit.
     */
    private boolean pendingChange = false;

    /**
     * True only when built with a non-null XEditCollection; it gates the tip label underline in
     * doCheckChangeValue.
     */
    private boolean hasCollection = false;

    private boolean changeFocusList = true;

    private JComponent[] packLocations = null;

    private static String[] strings;

    static {
        // Index 0 and 2 are method names passed to XEvent; 1, 3 and 4 are the action tags that
        // doCheckChangeValue compares against, so reordering breaks those lookups.
        strings = new String[] { "doCheckChangeValue", "lost", "doLimitCharLenAndFormat",
                "gained", "enter" };
    }

    /**
     * XOR-decodes an embedded string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 57;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * XEPassword Constructor.
     */
    public XEPassword(String tip, int length) throws Exception {
        // No field and zero extra width and height.
        this(tip, length, null);
    }

    /**
     * XEPassword Constructor.
     */
    public XEPassword(String tip, int length, XField field) throws Exception {
        this(tip, length, field, 0, 0);
    }

    /**
     * XEPassword Constructor.
     */
    public XEPassword(String tip, int length, XField field, int plus_width,
            int plus_height) throws Exception {
        this.setForeground(XLookFeel.EDIT_FONT_COLOR);
        // A null or empty tip leaves tipLabel null, and the other methods check for that.
        if (tip != null && tip.length() > 0) {
            this.setTipLabel(XTool.getTipLabel(tip));
        }

        // setField reads field.getLen(), so it is called only with a non-null field.
        if (field != null)
            this.setField(field);

        // Size is length columns by one row, plus the caller's padding and XEText's shared
        // adjustment.
        XLayout.setSize(this, length, 1, plus_width + XEText.ui_adjust_width,
                plus_height + XEText.ui_adjust_height);

        // Trimming and length limiting on focus lost are registered before the change-check
        // listeners, which pass "gained" and "lost" as their tags.
        this.addFocusListener(XEvent.getFocusLost(this, strings[2],
                null));

        this.addFocusListener(XEvent.getFocusGained(this, strings[0],
                strings[3]));
        this.addFocusListener(XEvent.getFocusLost(this, strings[0],
                strings[1]));
    }

    public XEPassword(String tip, int length, XEditCollection ec,
            String field_name, int plus_width, int plus_height)
            throws Exception {
        this(tip, length, null, plus_width, plus_height);

        // The collection registers this field after construction finishes; only then is
        // hasCollection set.
        if (ec != null) {
            ec.addXEdit(this, field_name);
            hasCollection = true;
        }
    }

    public XEPassword(String tip, int length, XEditCollection ec,
            String field_name) throws Exception {
        this(tip, length, ec, field_name, 0, 0);
    }

    /**
     * get data type.
     */
    public int getType() throws Exception {
        return this.type;
    }

    /**
     * set data type.
     */
    public void setType(int type) throws Exception {
        this.type = type;
    }

    /**
     * get tip label.
     */
    public XLabel getTipLabel() throws Exception {
        return this.tipLabel;
    }

    /**
     * set tip label.
     */
    public void setTipLabel(XLabel label) throws Exception {
        this.tipLabel = label;
    }

    /**
     * get edit component.
     */
    public JComponent getEditComponent() throws Exception {
        return this;
    }

    /**
     * get meta field.
     */
    public XField getField() throws Exception {
        return this.field;
    }

    /**
     * set meta field.
     */
    public void setField(XField field) throws Exception {
        this.field = field;
        // limitCharLen is taken from the field length, overwriting any earlier setLimitCharLen.
        this.editMode = XEText.getEditMode(field);
        this.limitCharLen = field.getLen();
    }

    /**
     * get change status.
     */
    public boolean isChange() throws Exception {
        // initValue starts as "", so any non-empty text on a field never loaded through
        // setAllValue counts as changed.
        return !this.initValue.equals(this.getText());
    }

    /**
     * get Value.
     */
    public Object getValue() throws Exception {

        String result = getText();

        // user special char action
        if (this.field != null) {
            // Only when a field is set: a'b\c becomes a`b/c; without a field the text is returned
            // as typed.
            result = result.replace('\'', '`');
            result = result.replace('\\', '/');
        }

        return result;
    }

    /**
     * set all Value.
     */
    public void setAllValue(Object value) throws Exception {
        String str_val;
        // Null is stored as an empty string.
        if (value == null) {
            str_val = "";
        } else {
            str_val = value.toString();
        }
        this.setText(str_val);
        // Both baselines are reset, so isChange is false and the next change check compares
        // against this value.
        this.initValue = str_val;
        this.lastValue = this.initValue;
    }

    /**
     * set Value.
     */
    public void setValue(Object value) throws Exception {
        String str_val;
        if (value == null) {
            str_val = "";
        } else {
            str_val = value.toString();
        }
        // initValue is not touched, so isChange reports true whenever this text differs from the
        // loaded value.
        this.setText(str_val);
    }

    /**
     * set Value.
     */
    public void setValue(int value) throws Exception {
        // VAL_RES restores the baseline, VAL_CLEAR empties the text but keeps the baseline,
        // VAL_INIT adopts the current text as the baseline; other codes do nothing.
        if (value == XEdit.VAL_RES) {
            this.setText(this.initValue);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setText("");
        } else if (value == XEdit.VAL_INIT) {
            this.initValue = this.getText();
        }
    }

    /**
     * set mode.
     */
    public void setMode(int mode) throws Exception {
        this.mode = mode;
    }

    /**
     * get mode.
     */
    public int getMode() throws Exception {
        return this.mode;
    }

    /**
     * set edit mode.
     */
    public void setEditMode(int mode) throws Exception {
        this.editMode = mode;
    }

    /**
     * get edit mode.
     */
    public int getEditMode() throws Exception {
        return this.editMode;
    }

    /**
     * set enable.
     */
    public void setEnable(boolean enable) throws Exception {

        // Returns early when already in the requested state, so the background is not reset.
        if (super.isEditable() == enable) {
            return;
        }

        super.setEditable(enable);

        // Disabling drops the focus underline, which doCheckChangeValue would otherwise leave set.
        if (enable == false) {
            if (tipLabel != null)
                this.tipLabel.setUnderline(false);
        }

        // The background color tracks the editable state.
        this
                .setBackground(enable == true ? XLookFeel.ENABLE_BACKGROUND
                        : XLookFeel.DISABLE_BACKGROUND);
    }

    /**
     * get enable.
     */
    public boolean isEnable() throws Exception {
        return super.isEditable();
    }

    /**
     * set static.
     */
    public void setStatic(boolean staticFlag) throws Exception {
        this.staticFlag = staticFlag;
    }

    /**
     * get static.
     */
    public boolean isStatic() throws Exception {
        return this.staticFlag;
    }

    /**
     * set reference.
     */
    public void setReference(boolean referenceFlag) throws Exception {
        this.referenceFlag = referenceFlag;
    }

    /**
     * get reference.
     */
    public boolean isReference() throws Exception {
        return this.referenceFlag;
    }

    /**
     * set limit char length.
     */
    public void setLimitCharLen(int limitCharLen) throws Exception {
        this.limitCharLen = limitCharLen;
    }

    /**
     * get number of limit char length.
     */
    public int getLimitCharLen() throws Exception {
        return this.limitCharLen;
    }

    /**
     * limit char length of text and format.
     */
    public void doLimitCharLenAndFormat() throws Exception {

        // Trimming happens even when disabled; only length limiting and reformatting need the
        // field enabled.
        this.setText(this.getText().trim());

        if (!this.isEnable()) {
            return;
        }

        if (this.getType() == XEdit.TEXT) {

            String text = this.getText().trim();
            this.setText(text);

            // A limit below 1 means unlimited.
            if (this.limitCharLen < 1) {
                return;
            }

            if (text.length() <= this.limitCharLen) {
                return;
            }

            // With limit 4, "abcdef" is cut to "abcd".
            this.setText(text.substring(0, this.limitCharLen));
        } else {

            this.reformatText();
        }
    }

    /**
     * set param.
     */
    public void setParam(int mode, boolean enable, boolean staticFlag, int style)
            throws Exception {

        // Mode, enable, static flag and style are applied in that order.
        this.setMode(mode);
        this.setEnable(enable);
        this.setStatic(staticFlag);
        this.setStyle(style);
    }

    /**
     * set style.
     */
    public void setStyle(int style) throws Exception {

        if (style == XEPassword.STYLE_LABEL) {

            this.setForeground(XLookFeel.LABEL_FONT_COLOR);
        }
    }

    public static XEText createLabelText(String tip, int length)
            throws Exception {

        return new XEText(tip, length);
    }

    /**
     * check, change value on focal & do method action.
     */
    public void doCheckChangeValue(String action) throws Exception {

        // The idle time is refreshed on every call, even when the method returns early.
        XSystem.setLastIdleTime();

        // For enabled collection members, the label is underlined while focused ("gained") and
        // cleared for any other tag.
        if (hasCollection && isEnable()) {
            if (this.tipLabel != null) {
                this.tipLabel.setUnderline(action.equals(strings[3]));
                this.tipLabel.repaint();
            }
        }

        // 예를 들어 XEText 가 primary key로 지정된 경우
        // 비활성화 되었으므로 넘어가야 한다.
        if (!isEnable()) {
            return;
        }

        if (this.changeValueActions == null) {
            return;
        }

        int size = this.changeValueActions.length;
        if (size < 1) {
            return;
        }

        boolean focusGained = action.equals(strings[3]);

        // Focus gained only takes a snapshot when none exists, so a baseline kept after an Enter
        // check survives.
        if (focusGained) {
            if (lastValue == null) {
                lastValue = this.getText();
            }
            return;
        }

        // Trace: Enter on changed text sets pendingChange, runs the actions and stores the new
        // text; the next "lost" clears pendingChange and returns, leaving lastValue in place.
        if (pendingChange) {
            if (action.equals(strings[1])) {
                pendingChange = false;
                return;
            }
        }
        if (!action.equals(strings[1])) {
            pendingChange = true;
        }

        // No baseline, e.g. a "lost" arrives without a prior snapshot, so there is nothing to
        // compare.
        if (lastValue == null) {
            return;
        }

        String currValue = this.getText();

        if (!currValue.equals(lastValue)) {
            // The null check repeats each pass in case an action clears changeValueActions while
            // the loop runs.
            for (int index = 0; this.changeValueActions != null
                    && index < this.changeValueActions.length; index++) {
                XLet.doClassMethod(this.changeValueActions[index]);
            }
        }

        // Focus lost drops the baseline so the next focus gained retakes it; other tags keep the
        // current text as the new baseline.
        if (action.equals(strings[1])) {
            lastValue = null;
        } else {
            lastValue = this.getText();
        }
    }

    public void addEnterKeyCheckChange() {
        // Pressing Enter runs doCheckChangeValue with the "enter" tag, which also sets
        // pendingChange.
        this.addKeyListener(XEvent.getKeyPressed(this, strings[0],
                strings[4], KeyEvent.VK_ENTER));
    }

    public void addChangeValueAction(Object obj, String method,
            Object param) throws Exception {
        // Passing all three arguments as null clears every registered action.
        if ((obj == null) && (method == null) && (param == null)) {
            this.changeValueActions = null;
            return;
        }

        this.changeValueActions = XLet.addXMethodArray(
                this.changeValueActions, obj, method, param);
    }

    /**
     * check change value when focus lost.
     */
    public void doActionFocusLost() throws Exception {

        // Same path as the focus-lost listener that the constructor registers.
        this.doCheckChangeValue(strings[1]);
    }

    /**
     * reformat text.
     */
    private void reformatText() throws Exception {
        // Reassigning the same text is the only reformatting for non-TEXT types.
        this.setText(this.getText());
    }

    //
    // override methods
    //

    public String getText() {
        // A new String is built from getPassword on each call, so comparisons elsewhere in this
        // class use value equality.
        return new String(super.getPassword());
    }

    public void setPassCtrl(boolean enable) throws Exception {

    }

    public void setXPage(Object xpage) throws Exception {
        this.xPage = xpage;
    }

    public Object getXPage() throws Exception {
        return this.xPage;
    }

    public boolean isChangeFocusList() {
        return this.changeFocusList;
    }

    public void setChangeFocusList(boolean flag) {
        this.changeFocusList = flag;
    }

    public JComponent[] getPackLocation() throws Exception {

        return this.packLocations;
    }

    public void addPackLocation(JComponent com) throws Exception {

        // Null components are ignored; others are appended through XEText's array helper.
        if (com == null) {
            return;
        }

        this.packLocations = XEText.addComponentArray(
                this.packLocations, com);
    }
}
