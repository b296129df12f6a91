package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.gui.XDlgDict;
import com.pelviren.client.gui.XDlgDictAddr;
import com.pelviren.client.system.LoginFramePos;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;
import com.pelviren.work.XTransfer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 기본적인 data field를 제공하는 editor 类
 *
 */
public class XEText extends JTextField implements XEdit {

	public static int ui_adjust_width = 0;

	public static int ui_adjust_height = 0;

	public static boolean isPOS = false;

	private XLabel tipLabel = null;

	private XField boundField = null;

	public String initValue = "";

	private String passText = "";

	private int mode = XEdit.MODE_RW;

	private int editMode = XEdit.EDIT_DEF;

	private boolean staticValue = false;

	private boolean referenceFlag = false;

	private String referenceParam = null;

	private Object xPage = null;

	private String formula = null;

	private String formulaId = null;

	private boolean formulaFlag = true;

	private boolean formulaInit = false;

	private boolean extendFlag = false;

	private Object extendObject = null;

	private String realText = null;

	private int limitCharLen = 0;

	private int type = XEdit.TEXT;

	private JButton toolButton = null;

	private boolean toolButtonFlag = false;

	private JButton clearButton = null;

	private JButton copyButton = null;

	private int decimal = 0;

	private String format = null;

	private XMethod[] changeSetValueActions = null;

	private XMethod[] changeValueActions = null;

	public String changeValueTemp = null;

	private Object minEditValue = null;

	private Object maxEditValue = null;

	private String[] valueReplace = null;

	private XMethod[] changeEditActions = null;

	private XMethod[] focusLostActions = null;

	public boolean isPassCtrl = true;

	private static String passCtrlChars = "*****";

	private byte editorStyle = 0;

	private String linkEditClassId = null;

	private boolean focusLostPending = false;

	private boolean changeActionRunning = false;

	public boolean isTipLabelLine = false;

	private boolean convertLang = false;

	private boolean useDictionary = (XLookFeel.IS_XPOS == LoginFramePos.modeFlag);

	private boolean addrField = false;

	private MouseListener findRecordListener = null;

	private MouseListener tipLabelListener = null;

	private boolean changeFocusList = true;

	private XMethod openViewExtParam = null;

	private XMethod referenceExtParam = null;

	private JComponent[] packLocation = null;

	private static String[] strings = {
		"the extended parameter method must return a HashMap",
		"lost",
		"gained",
		"doCheckChangeValue",
		"enter",
		"value",
		xorDecode(toXorChars("")),
		"com.pelviren.client.gui.XDlgDictAddr",
		"doWork",
		xorDecode(toXorChars("")),
		"Find the record",
		"doFindRecord",
		"no field for the find-record link",
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		"doLinkEditFrameWork",
		"id",
		"name",
		"setValue",
		xorDecode(toXorChars("")),
		"clear.gif",
		"action",
		xorDecode(toXorChars("")),
		"doKeyPressEvent",
		"doMouseClicked",
		"doLimitCharLenAndFormat",
		xorDecode(toXorChars("")),
		"doCopyText",
		"copy.gif",
		"com.pelviren.client.edit.XEText",
	};

	/**
	 * XEText 생성자.
	 *
	 * Constructor of XEText
	 *
	 * @param tip
	 *          tip label text
	 * @param length
	 *          size
	 * @param edits
	 *          XEditCollection
	 * @param fieldName
	 *          field name
	 * @param width
	 *          width
	 * @param height
	 *          height
	 * @throws Exception
	 */
	public XEText(String tip, int length, XEditCollection edits, String fieldName, int width, int height) throws Exception {
		this(tip, length, (XField) null, width, height);
		if (edits != null) {
			edits.addXEdit(this, fieldName);
			this.isTipLabelLine = true;
		}
	}

	/** XEText Constructor */
	public XEText(String tip, int length, XEditCollection edits, String fieldName) throws Exception {
		this(tip, length, edits, fieldName, 0, 0);
	}

	/** XEText Constructor */
	public XEText(String tip, int length) throws Exception {
		this(tip, length, (XField) null, 0, 0);
	}

	/** XEText Constructor */
	public XEText(int length) throws Exception {
		this((String) null, length, (XField) null, 0, 0);
	}

	/**
	 * XEText Constructor
	 *
	 * @param field
	 *          XField
	 */
	public XEText(XField field) throws Exception {
		this((String) null, field.getLen(), field, 0, 0);
	}

	/** XEText Constructor */
	public XEText(String tip, int length, XField field, int width, int height) throws Exception {
		boolean flag = LoginFramePos.modeFlag;
		if(!flag) {
			this.setForeground(XLookFeel.EDIT_FONT_COLOR);
			if(XLookFeel.isChangeEnableBorder)
				this.setBorder(XLookFeel.ENABLE_BORDER);
		} else {
			this.setBorder(XLookFeel.ENABLE_BORDER);
		}

		// the tip label is created only for a non-empty tip text
		if(tip != null && tip.length() > 0) {
			this.setTipLabel(XTool.getTipLabel(tip));
		}

		if(field != null)
			this.setField(field);

		XLayout.setSize(this, length, 1, width + ui_adjust_width, height + ui_adjust_height);

		this.addChangeValueAction(this, strings[25], null);
		this.addFocusListener(XEvent.getFocusGained(this, strings[3], strings[2]));
		this.addFocusListener(XEvent.getFocusLost(this, strings[3], strings[1]));
		this.addMouseListener(XEvent.getMouseClicked(this, strings[24], null));
		this.addKeyListener(XEvent.getKeyPressed(this, strings[23], null, new int[] { }, 2));
	}

	/**
	 * 자료형을 반환한다.
	 *
	 * @return int
	 * @throws Exception
	 */
	public int getType() throws Exception {
		return this.type;
	}

	/**
	 * 자료형을 설정한다.
	 *
	 * @param int
	 *          type type
	 * @throws Exception
	 */
	public void setType(int type) throws Exception {
		this.type = type;
		switch (this.type) {
		case XEdit.DATE:
		case XEdit.TIME:
		case XEdit.DATE_TIME:
			break;
		case XEdit.NUMBER:
			this.setHorizontalAlignment(SwingConstants.RIGHT);
			this.editorStyle = 1;
			break;
		default:
			this.setHorizontalAlignment(SwingConstants.LEFT);
		}
	}

	/**
	 * tip 라벨을 반환한다.
	 *
	 * @return XLabel
	 * @throws Exception
	 */
	public XLabel getTipLabel() throws Exception {
		return this.tipLabel;
	}

	/**
	 * tip 라벨을 설정한다.
	 *
	 * @param XLabel
	 *          label label
	 * @throws Exception
	 */
	public void setTipLabel(XLabel label) throws Exception {
		this.tipLabel = label;
	}

	/**
	 * data를 담고 있는 component를 반환한다.
	 *
	 * @return JComponent
	 * @throws Exception
	 */
	public JComponent getEditComponent() throws Exception {
		return this;
	}

	/**
	 * edit의 컬럼테이블 필드 정보를 반환한다.
	 *
	 * @return XField
	 * @throws Exception
	 */
	public XField getField() throws Exception {
		return this.boundField;
	}

	/**
	 * edit에 컬럼 정보를 설정한다.
	 *
	 * @param field
	 *          XField field
	 * @throws Exception
	 */
	public void setField(XField field) throws Exception {
		this.boundField = field;
		this.editMode = XEText.getEditMode(field);
		this.limitCharLen = field.getLen();
		switch (field.getType()) {
		case XField.TYPE_DATE:
			this.setType(XEdit.DATE);
			break;
		case XField.TYPE_TIME:
			this.setType(XEdit.TIME);
			break;
		case XField.TYPE_DATE_TIME:
			this.setType(XEdit.DATE_TIME);
			break;
		case XField.TYPE_DATE_Y:
			this.setType(XEdit.DATE_Y);
			break;
		case XField.TYPE_DATE_YM:
			this.setType(XEdit.DATE_YM);
			break;
		case XField.TYPE_DATE_MD:
			this.setType(XEdit.DATE_MD);
			break;
		default:
			if (field.isNumberType())
				this.setType(XEdit.NUMBER);
		}
	}

	/**
	 * work flag값을 반환한다.
	 *
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isChange() throws Exception {
		if(!this.initValue.equals(this.getText()))
			return true;
		return false;
	}

	/**
	 * edittext의 data 를 반환한다.
	 *
	 * @return Object
	 * @throws Exception
	 */
	public Object getValue() throws Exception {
		return this.getText();
	}

	/**
	 * 값을 설정하고 초기값을 설정한다.
	 *
	 * @param Object
	 *          object object
	 * @throws Exception
	 */
	public void setAllValue(Object object) throws Exception {
		this.setValue(object);
		this.initValue = this.getText();
		this.changeValueTemp = this.initValue;
	}

	/**
	 * edittext 의 data 값을 설정한다.
	 *
	 * @param Object
	 *          object object
	 * @throws Exception
	 */
	public void setValue(Object object) throws Exception {
		String cnt = XLet.getString(object);
		if(this.convertLang)
			cnt = XLang.str(cnt);
		String value = this.formatByType(cnt);
		boolean isChanged = !value.equals(this.getText());
		this.setText(value);
		if(isChanged)
			this.doChangeSetValueAction();
	}

	/**
	 * mode 에 따라 초기값을 저장하거나 값을 비우거나 초기값으로 되돌린다.
	 *
	 * @param int
	 *          mode mode
	 * @throws Exception
	 */
	public void setValue(int mode) throws Exception {
		if(mode == XEdit.VAL_INIT) {
			this.initValue = this.getText();
		} else if(mode == XEdit.VAL_CLEAR) {
			this.setValue("");
			this.changeValueTemp = null;
		} else if(mode == XEdit.VAL_RES) {
			this.setText(this.initValue);
		}
	}

	/**
	 * 변경되기 이전 data를 반환한다.
	 *
	 * @return Object
	 * @throws Exception
	 */
	public Object getInitValue() throws Exception {
		return this.initValue;
	}

	/**
	 * edit 의 mode 값을 설정한다.
	 *
	 * @param int
	 *          mode mode
	 * @throws Exception
	 */
	public void setMode(int mode) throws Exception {
		this.mode = mode;
	}

	/**
	 * edit의 mode 값을 반환한다.
	 *
	 * @return int
	 * @throws Exception
	 */
	public int getMode() throws Exception {
		return this.mode;
	}

	/**
	 * edit 의 editMode 값을 설정한다.
	 *
	 * @param int
	 *          editMode editMode
	 * @throws Exception
	 */
	public void setEditMode(int editMode) throws Exception {
		this.editMode = editMode;
	}

	/**
	 * edit 의 editMode 값을 반환한다.
	 *
	 * @return int
	 * @throws Exception
	 */
	public int getEditMode() throws Exception {
		return this.editMode;
	}

	/**
	 * edit을 컨트롤한다.
	 *
	 * @param boolean
	 *          flag flag
	 * @throws Exception
	 */
	public void setEnable(boolean flag) throws Exception {
		if(!this.isPassCtrl && !super.isEditable()) return;
		if(super.isEditable() == flag) return;

		super.setEditable(flag);
		if(flag) {
			this.referenceFlag = true;
		} else {
			this.getCaret().setVisible(false);
			if(this.tipLabel != null) {
				this.tipLabel.setUnderline(false);
				this.tipLabel.repaint();
			}
		}
		this.setBackground(flag ? XLookFeel.ENABLE_BACKGROUND : XLookFeel.DISABLE_BACKGROUND);
		if(XLookFeel.isChangeEnableBorder)
			this.setBorder(flag ? XLookFeel.ENABLE_BORDER : XLookFeel.DISABLE_BORDER);

		if(this.toolButtonFlag && this.toolButton != null)
			this.toolButton.setEnabled(flag);

		for(int i = 0; this.changeEditActions != null && i < this.changeEditActions.length; i++)
			this.changeEditActions[i].exec(new Boolean(flag));
	}

	/**
	 * edit을 컨트롤한다.
	 *
	 * @return boolean flag flag
	 */
	public boolean isEnable() {
		return super.isEditable();
	}

	/**
	 * static 여부를 설정한다.
	 *
	 * @param boolean
	 *          flag flag
	 * @throws Exception
	 */
	public void setStatic(boolean flag) throws Exception {
		this.staticValue = flag;
	}

	/**
	 * static 일경우 data 는 직접 변경할수 없다.
	 *
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isStatic() throws Exception {
		return this.staticValue;
	}

	/**
	 * reference 일경우 reference data
	 *
	 * @param boolean
	 *          flag flag
	 * @throws Exception
	 */
	public void setReference(boolean flag) throws Exception {
		this.referenceFlag = flag;
	}

	/**
	 * reference 일경우 reference data
	 *
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isReference() throws Exception {
		return this.referenceFlag;
	}

	/**
	 * reference param에 세팅한다.
	 *
	 * @param String
	 *          str str
	 */
	public void setReferenceParam(String str) {
		this.referenceParam = str;
	}

	/**
	 * reference param에 param data값을 세팅한다.
	 *
	 * @param String
	 *          param param
	 * @param String
	 *          defaultValue defaultValue
	 * @return String
	 * @throws Exception
	 */
	public String getReferenceParam(String param, String defaultValue) throws Exception {
		if(defaultValue == null || this.referenceParam == null || XLet.isKStyle(defaultValue))
			return defaultValue;

		String value = XLet.kRead(this.referenceParam, param, null);
		if(value == null) return defaultValue;

		if(param.equals(strings[22]) && value.startsWith("+")) {
			StringBuffer buff = new StringBuffer(defaultValue == null ? "" : defaultValue + "");
			buff.append(value.substring(1));
			return buff.toString();
		} else if(param.equals(strings[16]) && value.startsWith("+")) {
			StringBuffer buff = new StringBuffer(defaultValue == null ? "" : defaultValue + "");
			buff.append(value.substring(1));
			return buff.toString();
		}

		return value;
	}

	/**
	 * 실행상태값을 반환한다.
	 *
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isChangeAction() throws Exception {
		return this.changeActionRunning;
	}

	/**
	 * xpage 값을 설정한다.
	 *
	 * @param object
	 *          부모페이지 object 부모페이지
	 * @throws Exception
	 */
	public void setXPage(Object object) throws Exception {
		this.xPage = object;
	}

	/**
	 * 부모페이지를 반환한다.
	 *
	 * @return Object
	 * @throws Exception
	 */
	public Object getXPage() throws Exception {
		return this.xPage;
	}

	/**
	 * 값을 체크하고 변경한다.
	 *
	 * @param String
	 *          mode mode
	 * @throws Exception
	 */
	public void doCheckChangeValue(String mode) throws Exception {
		XSystem.setLastIdleTime();
		if(this.isTipLabelLine && this.isEnable() && this.tipLabel != null) {
			this.tipLabel.setUnderline(mode.equals(strings[2]));
			this.tipLabel.repaint();
		}

		if(!this.isEnable() || this.changeValueActions == null || this.changeValueActions.length < 1)
			return;

		if(mode.equals(strings[2])) {
			if(this.changeValueTemp == null)
				this.changeValueTemp = this.getText();
			if(this.isEnable() && (this.editorStyle == 1 || this.editorStyle == 2)) {
				this.setSelectionStart(0);
				this.setSelectionEnd(this.getText().length());
			}
		} else {
			if(this.focusLostPending && mode.equals(strings[1])) {
				this.focusLostPending = false;
				return;
			}
			if(!mode.equals(strings[1])) this.focusLostPending = true;
			if(this.changeValueTemp == null) return;
			if(!this.getText().equals(this.changeValueTemp)) {
				this.referenceFlag = false;
				this.changeActionRunning = true;
				this.doChangeValueAction();
				this.changeActionRunning = false;
			}
			this.changeValueTemp = (mode.equals(strings[1]) ? null : this.getText());
			if(this.focusLostActions != null) {
				for(int i = 0; i < this.focusLostActions.length; i++)
					XLet.doClassMethod(this.focusLostActions[i]);
			}
		}
	}

	/**
	 * 엔터 키를 이용해서 값을 변경할수 있게한다.
	 */
	public void addEnterKeyCheckChange() {
		this.addKeyListener(XEvent.getKeyPressed(this, strings[3], strings[4], KeyEvent.VK_ENTER));
	}

	/**
	 * focuslost 액션을 실행한다.
	 *
	 * @throws Exception
	 */
	public void doActionFocusLost() throws Exception {
		this.doCheckChangeValue(strings[21]);
	}

	/**
	 * field 의 값이 변경되었을때 event 를 등록한다.
	 *
	 * @param Object
	 *          instance instance
	 * @param String
	 *          method method
	 * @param Object
	 *          param param
	 * @throws Exception
	 */
	public void addChangeValueAction(Object instance, String method, Object param) throws Exception {
		if(instance == null && method == null && param == null)
			this.changeValueActions = null;
		else
			this.changeValueActions = XLet.addXMethodArray(this.changeValueActions, instance, method, param);
	}

	/**
	 * 편집 가능 상태가 변경될때 실행할 action 을 등록한다.
	 *
	 * @param Object
	 *          instance instance
	 * @param String
	 *          method method
	 * @param Object
	 *          param param
	 * @throws Exception
	 */
	public void addChangeEditAction(Object instance, String method, Object param) throws Exception {
		if(instance == null && method == null && param == null)
			this.changeEditActions = null;
		else
			this.changeEditActions = XLet.addXMethodArray(this.changeEditActions, instance, method, param);
	}

	/**
	 * 포커스를 잃을때 실행할 action 을 등록한다.
	 *
	 * @param Object
	 *          instance instance
	 * @param String
	 *          method method
	 * @param Object
	 *          param param
	 * @throws Exception
	 */
	public void addFocusLostAction(Object instance, String method, Object param) throws Exception {
		if(instance == null && method == null && param == null)
			this.focusLostActions = null;
		else
			this.focusLostActions = XLet.addXMethodArray(this.focusLostActions, instance, method, param);
	}

	/**
	 * textfield 값을 setValue를 이용해서 set 했을때 실행 되는 action
	 *
	 * @param Object
	 *          instance instance
	 * @param String
	 *          method method
	 * @param Object
	 *          param param
	 * @throws Exception
	 */
	public void addChangeSetValueAction(Object instance, String method, Object param) throws Exception {
		if(instance == null && method == null && param == null)
			this.changeSetValueActions = null;
		else
			this.changeSetValueActions = XLet.addXMethodArray(this.changeSetValueActions, instance, method, param);
	}

	private String formatByType(String cnt) throws Exception {
		switch (this.getType()) {
		case XEdit.NUMBER:
			double solve = 0.0D;
			if(cnt != null && cnt.startsWith("="))
				solve = XNum.getCompute(cnt.substring(1), null);
			else
				solve = XNum.getSelf().parseDouble(cnt);
			if(this.minEditValue != null && this.isEnable()) {
				double min = ((Number) this.minEditValue).doubleValue();
				if(solve < min)
					solve = min;
			}
			if(this.maxEditValue != null && this.isEnable()) {
				double max = ((Number) this.maxEditValue).doubleValue();
				if(solve > max)
					solve = max;
			}
			if(this.editorStyle == 2 && solve == 0.0D)
				return "";
			return XNum.getSelf().format(this, solve);
		case XEdit.DATE:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 1);
		case XEdit.TIME:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 2);
		case XEdit.DATE_TIME:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 3);

		case XEdit.DATE_Y:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 6);
		case XEdit.DATE_YM:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 4);
		case XEdit.DATE_MD:
			return cnt.trim().equals("") ? "" : XDate.parse(cnt, XDate.getNow(), 5);
		default:
			return this.hasFormatMode() && cnt != null ? XDate.formatListNo(this.format, cnt) : cnt;
		}
	}

	private boolean hasFormatMode() {
		return this.editMode == XEdit.EDIT_LIST && this.format != null;
	}

	/**
	 * 포맷화된 데이터를 반환한다
	 *
	 * @return String
	 * @throws Exception
	 */
	public String getFormatNum() throws Exception {
		return this.formatByType(this.getText());
	}

	/**
	 * 라벨에 대한 edite를 생성한다.
	 *
	 * Create editor for label
	 *
	 * @param String
	 *          tip tip
	 * @param int
	 *          length length
	 * @param XEditCollection
	 *          edits edits
	 * @param String
	 *          fieldName fieldName
	 * @param int
	 *          width width
	 * @param int
	 *          height height
	 * @return XEText
	 * @throws Exception
	 */
	public static XEText createLabelText(String tip, int length, XEditCollection edits, String fieldName, int width, int height) throws Exception {
		XEText text = new XEText(tip, length, edits, fieldName, width, height);
		text.setLabelStyle();
		return text;
	}

	/**
	 * 라벨에 대한 edite를 생성한다.
	 *
	 * Create editor for label
	 *
	 * @param String
	 *          tip tip
	 * @param int
	 *          length length
	 * @param XEditCollection
	 *          edits edits
	 * @param String
	 *          fieldName fieldName
	 * @return XEText
	 * @throws Exception
	 */
	public static XEText createLabelText(String tip, int length, XEditCollection edits, String fieldName) throws Exception {
		return XEText.createLabelText(tip, length, edits, fieldName, 0, 0);
	}

	/**
	 * 라벨에 대한 edite를 생성한다.
	 *
	 * Create editor for label
	 *
	 * @param String
	 *          tip tip
	 * @param int
	 *          length length
	 * @param XField
	 *          field field
	 * @return XEText
	 * @throws Exception
	 */
	public static XEText createLabelText(String tip, int length, XField field, int width, int height) throws Exception {
		XEText text = new XEText(tip, length, field, width, height);
		text.setLabelStyle();
		return text;
	}

	/**
	 * 라벨스타일로 edit를 설정한다.
	 *
	 * Set label style edit
	 *
	 * @throws Exception
	 */
	public void setLabelStyle() throws Exception {
		this.setMode(XEdit.MODE_RO);
		this.setEnable(false);
		this.setStatic(true);
		this.setForeground(XLookFeel.LABEL_FONT_COLOR);
	}

	/**
	 * 문자 사이즈를 제한한다.
	 *
	 * Set length of character
	 *
	 * @param int
	 *          limitCharLen limitCharLen
	 * @throws Exception
	 */
	public void setLimitCharLen(int limitCharLen) throws Exception {
		this.limitCharLen = limitCharLen;
	}

	/**
	 * 문자 길이를 반환한다.
	 *
	 * Get length of character
	 *
	 * @return int
	 * @throws Exception
	 */
	public int getLimitCharLen() throws Exception {
		return this.limitCharLen;
	}

	/**
	 * 입력된 문자수가 제한된 길이 이상일때 제한된 길이만큼만 보여준다.
	 *
	 * 입력된 숫자를 포멧형태로 보여준다.
	 *
	 * @throws Exception
	 */
	public void doLimitCharLenAndFormat() throws Exception {
		if(!this.isEnable()) return;
		if(this.getType() == XEdit.TEXT) {
			String ret = this.getText();
			if(this.hasFormatMode())
				ret = this.formatByType(ret);
			this.setText(ret);
			if(this.limitCharLen < 1) return;
			if(ret.length() <= this.limitCharLen) return;
			this.setText(ret.substring(0, this.limitCharLen));
		} else {
			this.realText = super.getText().trim();
			this.setText(formatByType(this.getText()));
		}
	}

	/**
	 * 팝업상자 같은 서브윈도우를 생성하는 버튼을 설정한다.
	 *
	 * @param JButton
	 *          toolbutton toolbutton
	 * @throws Exception
	 */
	public void setToolButton(JButton toolbutton) throws Exception {
		this.toolButton = toolbutton;
	}

	/**
	 * SubWindow 값을 반환한다(팝업상자)
	 *
	 * @return JButton
	 * @throws Exception
	 */
	public JButton getToolButton() throws Exception {
		return this.toolButton;
	}

	/**
	 * 팝업상자 같은 서브윈도우를 생성하는 버튼을 설정한다.
	 *
	 * @param JButton
	 *          toolbutton toolbutton
	 * @param boolean
	 *          flag flag
	 * @throws Exception
	 */
	public void setToolButton(JButton toolbutton, boolean flag) throws Exception {
		this.toolButton = toolbutton;
		this.toolButtonFlag = flag;
	}

	/**
	 * 키보드 값을 누르기전에 event가 발생하면 동작을 한다.
	 *
	 * @param KeyEvent
	 *          evt evt
	 * @throws Exception
	 */
	public void doKeyPressEvent(KeyEvent evt) throws Exception {
		int key = evt.getKeyCode();
		if(key == KeyEvent.VK_E || key == KeyEvent.VK_M)
			this.doLinkEditFrameWork();
		if(key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) {
			if(!this.isEnable() || this.toolButton == null) return;
			this.toolButton.doClick();
		}

		if((key == KeyEvent.VK_D || key == KeyEvent.VK_S) && this.useDictionary && this.isEnable() && this.type == XEdit.TEXT) {
			if(this.addrField)
				XDlgDictAddr.doWork(this);
			else
				XDlgDict.doWork(this);
		}
	}

	/**
	 * xlinkedit 권한 프레임워크를 실행한다.
	 *
	 * @throws Exception
	 */
	public void doLinkEditFrameWork() throws Exception {
		if(this.linkEditClassId == null || this.linkEditClassId.length() < 1) return;

		String cnt = this.getText();
		HashMap param = new HashMap();
		param.put(strings[5], cnt);
		XSystem.mainFrame.doWorkItem(this.linkEditClassId, param);
	}

	/**
	 * decimal 값을 반환한다
	 *
	 * @return int
	 * @throws Exception
	 */
	public int getDecimal() throws Exception {
		return this.decimal;
	}

	/**
	 * data의 포맷형태를 반환한다.
	 *
	 * @return String
	 * @throws Exception
	 */
	public String getFormat() throws Exception {
		return this.format;
	}

	/**
	 * 데이터 포맷형태를 세팅한다
	 *
	 *
	 * @param int
	 * @param String
	 */
	public void setFormat(int posNum, String posSymbol) throws Exception {
		this.setType(XEdit.NUMBER);
		this.format = posSymbol;
		this.decimal = posNum;
	}

	/**
	 * stringformat에 포맷설정을 한다.
	 *
	 * @param String
	 *          format format
	 * @throws Exception
	 */
	public void setFormat(String format) throws Exception {
		this.format = format;
	}

	/**
	 * 수식 플래그값을 설정한다.
	 */
	public void setFormula(boolean flag) throws Exception {
		this.formulaFlag = flag;
	}

	/**
	 * 수식 플래그값을 반환한다.
	 */
	public boolean isFormula() throws Exception {
		return this.formulaFlag;
	}

	/**
	 * 수식 적용 여부를 반환한다.
	 */
	public boolean isFormula(boolean flag, String str) throws Exception {
		if(flag) return this.formulaInit;
		return this.isFormulaMatch(str);
	}

	/**
	 * 수식 ID가 없거나 str 에 해당하면 true를 반환한다.
	 */
	private boolean isFormulaMatch(String str) throws Exception {
		if(this.formulaId == null) return true;
		return XLet.isFindId(this.formulaId, str);
	}

	/**
	 * 수식 초기값 설정 여부를 설정한다.
	 */
	public void setFormulaInit(boolean flag) throws Exception {
		this.formulaInit = flag;
	}

	/**
	 * 수식 초기값 설정이 있는지 여부를 판단함.
	 */
	public boolean isFormulaInit() throws Exception {
		return this.formulaInit;
	}

	/**
	 * 수식을 세팅한다.
	 *
	 * Formula input
	 *
	 * @param String
	 *          formula formula
	 * @throws Exception
	 */
	public void setFormula(String formula) throws Exception {
		if(formula == null) {
			this.formula = null;
			return;
		}
		formula = formula.trim();
		if(formula.substring(0, 1).equals("")) {
			int i = formula.indexOf("");
			if(i > 0) {
				this.formulaId = formula.substring(1, i);
				formula = formula.substring(i + 1);
			}
		}

		this.formula = formula;
	}

	/**
	 * 수식 식을 받아온다.
	 *
	 * Get formula
	 *
	 * @return String
	 * @throws Exception
	 */
	public String getFormula() throws Exception {
		return this.formula;
	}

	/**
	 * data 값의 최소값을 설정한다.
	 *
	 * @param Object
	 *          min min
	 */
	public void setMinEditValue(Object min) throws Exception {
		this.minEditValue = min;
	}

	/**
	 * data 값의 최대값을 설정한다.
	 *
	 * @param Object
	 *          max max
	 */
	public void setMaxEditValue(Object max) throws Exception {
		this.maxEditValue = max;
	}

	/**
	 * 레코드를 찾아서 동작을 한다.
	 *
	 * @param Object
	 *          caller caller
	 */
	public void setFindRecord(Object caller) throws Exception {
		if(this.tipLabel == null)
			return;
		if(caller == null && this.findRecordListener == null)
			return;
		if(this.getField() == null)
			throw new Exception(strings[12]);

		boolean isEvent = caller != null;
		this.tipLabel.setForeground(isEvent ? new Color(150, 0, 0) : XLookFeel.LABEL_FONT_COLOR);
		this.tipLabel.setMouseOverCursor(isEvent ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR);
		if(isEvent) {
			if(this.findRecordListener != null)
				this.tipLabel.removeMouseListener(this.findRecordListener);
			this.findRecordListener = XEvent.getMouseClicked(caller, strings[11], new Object[] { this, "" });
			this.tipLabel.addMouseListener(this.findRecordListener);
		} else {
			this.tipLabel.removeMouseListener(this.findRecordListener);
			this.findRecordListener = null;
		}
		this.tipLabel.setToolTipText(isEvent ? XLang.cls(strings[10]) : null);
	}

	/**
	 * 기본 replace 배열들
	 *
	 * @param String
	 *          split split
	 */
	public void setValueReplace(String[] split) throws Exception {
		this.valueReplace = split;
	}

	/*
	 * 이벤트액션 실행시키기
	 */
	public void doChangeValueAction() throws Exception {
		if(this.changeValueActions == null || this.changeValueActions.length < 1) return;
		for(int i = 0; i < this.changeValueActions.length; i++)
			XLet.doClassMethod(this.changeValueActions[i]);
	}

	/*
	 * 텍스트필드의 데이터가 변경되었을때 호출
	 */
	public void doChangeSetValueAction() throws Exception {
		if(this.changeSetValueActions == null || this.changeSetValueActions.length < 1) return;
		for(int i = 0; i < this.changeSetValueActions.length; i++)
			XLet.doClassMethod(this.changeSetValueActions[i]);
	}

	/**
	 * 별도의 object를 등록한다.
	 *
	 * @param boolean
	 *          flag flag
	 */
	public void setExtendValue(boolean flag) throws Exception {
		this.extendFlag = flag;
	}

	/**
	 * extendFlag라는 필드의 값을 반환한다.
	 *
	 * @return boolean
	 */
	public boolean isExtendValue() throws Exception {
		return this.extendFlag;
	}

	/**
	 * 별도의 오브젝트 변수에 object를 설정한다.
	 *
	 * @param Object
	 *          object object
	 */
	public void setExtendValue(Object object) throws Exception {
		this.extendObject = object;
	}

	/**
	 * extendObject를 반환하고 이 변수를 초기화한다.
	 *
	 * @return Object
	 */
	public Object getExtendValue() throws Exception {
		Object ret = this.extendObject;
		this.extendObject = null;
		return ret;
	}

	/**
	 * passCtrl flag를 컨트롤한다.
	 *
	 * @param boolean
	 *          flag flag
	 * @throws Exception
	 */
	public void setPassCtrl(boolean flag) throws Exception {
		this.passText = this.getText();
		this.isPassCtrl = flag;
		this.setText(this.passText);
		if(flag) this.passText = "";
		if(!flag) this.setEnable(false);
	}

	/**
	 * 에디터스타일을 설정한다.
	 *
	 * @param int
	 *          style style
	 * @throws Exception
	 */
	public void setEditorStyle(int style) throws Exception {
		this.editorStyle = (byte) style;
	}

	/**
	 * 링크 편집 menuId를 설정한다.
	 *
	 * @param String
	 *          menuId menuId
	 * @throws Exception
	 */
	public void setLinkEditClassId(String menuId) throws Exception {
		if(menuId != null && menuId.length() > 0 && XSystem.rsMenu != null && XSystem.rsMenu.isFindRow(strings[16], menuId)) {
			this.linkEditClassId = menuId;
			if(this.tipLabel != null) {
				this.tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
				this.tipLabel.addMouseListener(XEvent.getMouseClicked(this, strings[15], null, 1));
				StringBuffer buff = new StringBuffer();
				buff.append(XSystem.rsMenu.getString(strings[17])).append(strings[13]).append(XLang.cls(strings[14])).append("");
				this.tipLabel.setToolTipText(buff.toString());
			}
		} else if(this.tipLabel != null) {
			this.tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);
			this.tipLabel.setToolTipText(null);
		}
	}

	/**
	 * tip label 액션이벤트를 설정한다
	 *
	 * @param String
	 *          toolTips toolTips
	 * @param Object
	 *          caller caller
	 * @param String
	 *          call call
	 * @param Object
	 *          param param
	 * @param int
	 *          button button
	 * @throws Exception
	 */
	public void setTipLabelAction(String toolTips, Object caller, String call, Object param, int button) throws Exception {
		if(this.tipLabel == null) return;
		if(caller != null) {
			this.tipLabel.setToolTipText(toolTips);
			this.tipLabel.setForeground(new Color(0, 0, 100));
			this.tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			this.tipLabel.removeMouseListener(this.tipLabelListener);
			this.tipLabelListener = XEvent.getMouseClicked(caller, call, param, button);
			this.tipLabel.addMouseListener(this.tipLabelListener);
		} else {
			this.tipLabel.removeMouseListener(this.tipLabelListener);
			this.tipLabelListener = null;
			this.tipLabel.setToolTipText(null);
			this.tipLabel.setForeground(Color.BLACK);
			this.tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);

		}
	}

	/**
	 * text를 파싱해서 double(실수)형태로 반환해준다.
	 */
	public double getDouble() throws Exception {
		return XNum.parseDouble(this.getText());
	}

	/**
	 * 컴포넌트 보여주게 한다.(플래그값)
	 *
	 * @param boolean
	 *          flag flag
	 */
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		if(this.tipLabel != null) {
			this.tipLabel.setVisible(flag);
		}
		if(this.toolButton != null) {
			this.toolButton.setVisible(flag);
		}
	}

	/**
	 * text를 반환해준다
	 */
	public String getText() {
		if(!this.isPassCtrl)
			return this.passText;

		String ret = super.getText().trim();

		try{
			ret = XLet.replace(ret, this.valueReplace);
			if(this.boundField != null){
				ret = ret.replace('\'', '`');
				ret = ret.replace('\\', '/');
			}
		} catch(Exception ex) {
			XLet.debugEvent(ex);
		}

		return ret;
	}

	/**
	 * 기존의 값을 포멧화해서 반환시킨다.
	 */
	public String getText(boolean format) throws Exception {
		return format ? this.formatByType(this.getText()) : this.getText();
	}

	/**
	 * 값을 저장하고 text 를 세팅한다.
	 */
	public void setText(String cnt) {
		if(this.isPassCtrl) super.setText(cnt);
		else {
			super.setText(passCtrlChars);
			this.passText = cnt;
		}
		if(this.getHorizontalAlignment() == SwingConstants.LEFT || this.getHorizontalAlignment() == SwingConstants.LEADING) {
			this.setCaretPosition(0);
		}
	}

	/**
	 * 포커스를 주기설정한다.
	 */
	public void requestFocus() {
		super.requestFocus();
		if(XEText.isPOS && this.isRequestFocusEnabled() && this.isEnable()) {
			String prevText = super.getText();
			super.setText(strings[9]);
			super.setText(prevText);
			try{
				this.doCheckChangeValue(strings[2]);
			} catch(Exception ex) {
				XLet.debugEvent(ex);
			}
			this.getCaret().setVisible(true);
		}
	}

	/** Setting delimeter For PassCtrl */
	public static void setPassCtrlChar(String ch) {
		if(ch == null)
			ch = "";
		XEText.passCtrlChars = ch;
	}

	/** Setting Getter For PassCtrl */
	public static String getPassCtrlChar() {
		return XEText.passCtrlChars;
	}

	/**
	 * 언어를 변환할지 설정한다
	 */
	public void setConvertLang(boolean flag) {
		this.convertLang = flag;
	}

	/**
	 * 사전을 사용할지 설정한다
	 */
	public void setUseDictionary(boolean flag) {
		this.useDictionary = flag;
	}

	/**
	 * 입력값을 초기화하는 버튼(아이콘)을 추가한다
	 *
	 * @return JButton
	 * @throws Exception
	 */
	public JButton addClearButton(XLayout clearLayer) throws Exception {
		this.clearButton = XTool.getViewButton(strings[20], XLang.str(strings[19]), this, strings[18], "");
		if(clearLayer != null) {
			if(this.copyButton != null)
				clearLayer.addComH(this.copyButton, this.clearButton, 0, 0);
			else if(this.toolButton != null)
				clearLayer.addComH(this.toolButton, this.clearButton, 0, 0);
			else
				clearLayer.addComH(this, this.clearButton, 0, 0);
		}
		this.addPackLocation(this.clearButton);
		return this.clearButton;
	}

	/**
	 * 입력값을 초기화하는 버튼(아이콘)이 있다면 반환한다
	 *
	 * @return JButton
	 */
	public JButton getClearButton() {
		return this.clearButton;
	}

	/**
	 * 입력값을 복사하는 버튼(아이콘)을 추가한다
	 *
	 * @return JButton
	 * @throws Exception
	 */
	public JButton addCopyButton(XLayout clearLayer, String tip, Object caller, String call, Object param) throws Exception {
		if(caller == null) {
			caller = strings[29];
			call = strings[27];
			param = this;
		}
		this.copyButton = XTool.getViewButton(strings[28], tip, caller, call, param);
		if(clearLayer != null) {
			if(this.clearButton != null)
				clearLayer.addComH(this.clearButton, this.copyButton, 0, 0);
			else if(this.toolButton != null)
				clearLayer.addComH(this.toolButton, this.copyButton, 0, 0);
			else
				clearLayer.addComH(this, this.copyButton, 0, 0);
		}
		this.addPackLocation(this.copyButton);
		return this.copyButton;
	}

	/**
	 * 복사 버튼의 기본 동작 : edit 의 값을 클립보드에 복사한다
	 */
	public static void doCopyText(XEText text) throws Exception {
		XTransfer.setClipboardString(text.getText());
	}

	/**
	 * 값을 복사하는 버튼(아이콘)이 있다면 반환한다
	 *
	 * @return JButton
	 */
	public JButton getCopyButton() {
		return this.copyButton;
	}

	/**
	 * 리스트에서 포커스가 가게 할것인지 여부를 반환한다.
	 */
	public boolean isChangeFocusList() {
		return this.changeFocusList;
	}

	/**
	 * 리스트에서 포커스간는것을 (true : 포커스가 간다), (false : 포커스가 가지 않는다)
	 */
	public void setChangeFocusList(boolean flag) {
		this.changeFocusList = flag;
	}

	/**
	 * 등록된 메서드를 실행하여 HashMap 파라미터를 반환한다.
	 */
	public HashMap getOpenViewExtParam() throws Exception {
		if(this.openViewExtParam == null) return null;
		Object sub = XLet.doClassMethod(this.openViewExtParam);
		if(sub == null) return null;
		if(sub instanceof HashMap)
			return (HashMap) sub;
		else
			throw new Exception(strings[0]);
	}

	/**
	 * 확장 파라미터를 반환할 메서드를 설정한다.
	 */
	public void setOpenViewExtParamAction(Object call, String target, Object param) throws Exception {
		if(call == null && target == null && param == null)
			this.openViewExtParam = null;
		else
			this.openViewExtParam = new XMethod(call, target, param);
	}

	/**
	 * 등록된 메서드를 실행하여 HashMap 파라미터를 반환한다.
	 */
	public HashMap getReferenceExtParam() throws Exception {
		if(this.referenceExtParam == null) return null;
		Object sub = XLet.doClassMethod(this.referenceExtParam);
		if(sub == null) return null;
		if(sub instanceof HashMap)
			return (HashMap) sub;
		else
			throw new Exception(strings[26]);
	}

	/**
	 * 확장 파라미터를 반환할 메서드를 설정한다.
	 */
	public void setReferenceExtParamAction(Object call, String target, Object param) throws Exception {
		if(call == null && target == null && param == null)
			this.referenceExtParam = null;
		else
			this.referenceExtParam = new XMethod(call, target, param);
	}

	/**
	 * 배열안에 있는 컴포넌트를 반환한다.
	 */
	public JComponent[] getPackLocation() throws Exception {
		return XEText.addComponentArray(new JComponent[] { this.getToolButton() }, this.packLocation);
	}

	/**
	 * 배열안에 있는 컴포넌트 값을 설정한다.
	 */
	public void addPackLocation(JComponent pack) throws Exception {
		if(pack == null)
			return;
		this.packLocation = XEText.addComponentArray(this.packLocation, pack);
	}

	/**
	 * 문자 원래(변경 전)의 값을 반환한다.
	 *
	 * @return String
	 */
	public String getRealText() {
		return this.realText;
	}

	/**
	 * 주소로 필드를 설정할지에 대해서 결정한다.
	 *
	 * @param boolean
	 *          true : 그렇다, false = 아니다.
	 */
	public void setAddrField(boolean flag) {
		this.addrField = flag;
		if(flag) {
			if(this.tipLabel == null)
				return;
			if(this.tipLabel.getText().trim().length() < 1)
				return;
			if(this.tipLabel.getMouseListeners() != null && this.tipLabel.getMouseListeners().length > 0)
				return;
			this.tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			this.tipLabel.addMouseListener(XEvent.getMouseClicked(strings[7], strings[8], this, 1));
			this.tipLabel.setToolTipText(XLang.str(strings[6]));
		}
	}

	/**
	 * 마우스가 클릭되면 처리동작을 구현한다.
	 *
	 * @param MouseEvent
	 *          event 이벤트
	 * @throws Exception
	 */
	public void doMouseClicked(MouseEvent event) throws Exception {
		if(event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 1 && this.useDictionary && this.isEnable() && this.type == XEdit.TEXT) {
			if(this.addrField) {
				XDlgDictAddr.doWork(this);
			} else {
				XDlgDict.doWork(this);
			}
		}
	}

	public static int getEditMode(XField field) throws Exception {
		int cls = field.getCls();
		if(cls < 0 || cls > 2)
			return 0;
		return cls;
	}

	public static JComponent[] addComponentArray(JComponent[] his, JComponent com) {
		if(his == null)
			return new JComponent[] { com };

		JComponent[] coms = new JComponent[his.length + 1];
		System.arraycopy(his, 0, coms, 0, his.length);
		coms[his.length] = com;
		return coms;
	}

	public static JComponent[] addComponentArray(JComponent[] his, JComponent[] comss) {
		if(his == null)
			return comss;
		if(comss == null)
			return his;

		JComponent[] coms = new JComponent[his.length + comss.length];
		System.arraycopy(his, 0, coms, 0, his.length);
		System.arraycopy(comss, 0, coms, his.length, comss.length);
		return coms;
	}

	private static char[] toXorChars(String str) {
		char[] cs = str.toCharArray();
		if(cs.length == 1)
			cs[0] = ((char) (cs[0] ^ 'F'));
		return cs;
	}

	private static String xorDecode(char[] ch) {
		int len = ch.length;
		int i = 0;
		if (len > 0) do {
			int bytemask = 0x46;
			switch (i % 5) {
			case 1:
				bytemask = 0x7B;
				break;
			case 2:
				bytemask = 0x1E;
				break;
			case 3:
				bytemask = 0xC;
				break;
			case 0:
				bytemask = 0x12;
			}
			ch[i] = ((char) (ch[i] ^ bytemask));
			i++;
		} while(i < len);
		return new String(ch).intern();
	}
}
