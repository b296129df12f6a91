/*
 * A Swing status bar that shows one bordered label per key of a layout string, laid out left to
 * right in a fixed-layout panel placed West, with the message label filling the Center. The
 * constructor parses that layout string with the XLet key helpers, drops any hidden keys and
 * builds every label into the labels map. It then calls the setters once to give each label its
 * starting text. Each public setter finds its label by key and does nothing if that key was hidden
 * or never configured, so callers may use any setter with any layout.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class XStatusEdit extends JPanel {
	public static final int LABEL_GAP = 3;
	public static final String CLASS_ID;
	private static String[] strings;

	static {
		// This table is filled before any other static field of the class is set; the lang and
		// storeName initializers below read it.
		String[] values = new String[31];
		CLASS_ID = decryptString(xorChars(""));
		values[0] = "Not closed";
		values[1] = "clstime";
		values[2] = "Filter";
		values[3] = "msg";
		values[4] = " : ";
		values[5] = " ";
		values[6] = decryptString(xorChars(""));
		values[7] = "\\(";
		values[8] = "\\)";
		values[9] = ",";
		values[10] = "West";
		values[11] = decryptString(xorChars(""));
		values[12] = "hide";
		values[13] = "0";
		values[14] = "{work=120,l}{info=100}{Closed=60}{Void=60}{clstime=90}{acperm=90}";
		values[15] = "Center";
		values[16] = ",";
		values[17] = "Row {0} / {1}";
		values[18] = decryptString(xorChars(""));
		values[19] = decryptString(xorChars(""));
		values[20] = decryptString(xorChars(""));
		values[21] = "info";
		values[22] = "{1}";
		values[23] = "{0}";
		values[24] = "Normal";
		values[25] = "Closed";
		values[26] = "Void";
		values[27] = "Not approved";
		values[28] = "acperm";
		values[29] = "work";
		values[30] = "XStatusEdit";
		strings = values;
	}

	/**
	 * Maps each layout key to its XLabel, including the message label that is placed outside the
	 * West panel.
	 */
	public HashMap labels = new HashMap();
	/**
	 * This must stay below the static block, because strings is still null until that block has
	 * run.
	 */
	private static final XLang lang = new XLang((byte) 7, strings[30]);
	public String infoFormat = lang.wk(strings[17]);
	/**
	 * Holds the tooltip text per key; setClsTime and setAcPerem also read their base tooltips from
	 * it.
	 */
	private static final String storeName = lang.wk("{work=Work name}{info=Current row / rows}{Closed=Closed list}{Void=Void}{clstime=Closing time}{acperm=Approval}");
	public static final Color BORDER_COLOR = new Color(170, 170, 170);
	public static final Color FORE_COLOR = new Color(20, 62, 0);
	public static final Color WARNING_COLOR = new Color(204, 0, 0);

	public XStatusEdit() throws Exception {
		this(null, null, null, null);
	}

	public XStatusEdit(String aSaveStr, String aSaveStrPwd) throws Exception {
		this(aSaveStr, aSaveStrPwd, null, null);

	}

	public XStatusEdit(String aSaveStr, String aSaveStrPwd, String aSaveWidth,
			String aTip) throws Exception {
		// The default layout gives six labels, each with a width and an optional alignment, such
		// as work at width 120, left aligned.
		if (aSaveStr == null)
			aSaveStr = strings[14];
		aSaveStr = XLet.kInsert(aSaveStr, aSaveStrPwd);
		// A hide entry holds a comma-separated list of keys. Each key in the list is deleted from
		// the layout, and then the hide entry itself is deleted, so that it does not become a
		// label of its own.
		if (XLet.kFind(aSaveStr, strings[12])) {
			String aStr = XLet.kRead(aSaveStr, strings[12], "");
			String aNameArr[] = aStr.split(strings[16]);
			for (int j = 0; j < aNameArr.length; j++) {
				aSaveStr = XLet.kDelete(aSaveStr, aNameArr[j]);
			}
			aSaveStr = XLet.kDelete(aSaveStr, strings[12]);
		}
		// The msg key is always written with width 0, so the message label exists even when the
		// layout leaves it out.
		aSaveStr = XLet.kWrite(aSaveStr, strings[3], strings[13]);
		if (aSaveWidth == null) {
			aSaveWidth = strings[11];
		}
		if (aTip == null)
			aTip = storeName;
		setBorder(XLookFeel.getEmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout(LABEL_GAP, 0));
		JPanel ePanel = new JPanel();
		ePanel.setLayout(null);
		XLayout aLayout = new XLayout(ePanel, 100);
		aLayout.setInit(0, 0, 0, 0);
		// The West panel is added only when at least one label other than msg was placed in it.
		int aCount = addLabels(aLayout, aSaveStr, aSaveWidth, aTip);
		if (aCount > 0)
			add(ePanel, strings[10]);
		add(getLabel(strings[3]), strings[15]);
		// These calls give the labels their starting text. The close-list, work and approval
		// labels keep their empty text until the caller sets them.
		setMsg(" ", null);
		setInfo(0, 0);
		setVoid(0);
		setClsTime("");

	}

	private int addLabels(XLayout aLayout, String aSaveStr, String aSaveWidth,
			String aTip) throws Exception {
		int aResult = 0;
		// The array is read as alternating key and value entries: index i is a key and index i+1
		// is its value.
		String akeyStr[] = XLet.kArray(aSaveStr);
		if (akeyStr == null || akeyStr.length < 1)
			throw new Exception(strings[19]);

		XLabel aPrevLabel = null;
		for (int i = 0; i < akeyStr.length; i += 2) {
			String aKey = akeyStr[i].trim();
			String aValueStr[] = akeyStr[i + 1].trim().split(strings[16]);
			// The part before the first comma is parsed as an int, so a non-numeric width makes
			// parseInt throw. If the converted width is below 5, the width is read from aSaveWidth
			// under the same key, with 0 as the default.
			int aWidth = XLayout.convertWidth(Integer.parseInt(aValueStr[0]));
			if (aWidth < 5)
				aWidth = XLayout.convertWidth(XLet.kRead(aSaveWidth, aKey, 0));
			// The height comes from the layout string under a fixed key, and falls back to two
			// less than the character height.
			int aHeight = XLet.kRead(aSaveStr, strings[20], XLayout.CHAR_HEIGHT - 2);

			// The label is centered unless the second comma part is l or r, in any case.
			int aAlign = JLabel.CENTER;
			if (aValueStr.length > 1) {
				String aAlignStr = aValueStr[1].trim().toLowerCase();
				if (aAlignStr.equals("l")) {
					aAlign = JLabel.LEFT;
				} else if (aAlignStr.equals("r")) {
					aAlign = JLabel.RIGHT;
				}
			}
			XLabel aLabel = new XLabel();
			aLabel.setBorder(XLookFeel.getLineBorder(BORDER_COLOR, 1, false));
			XLayout.setSize(aLabel, aWidth, aHeight);
			aLabel.setHorizontalAlignment(aAlign);
			aLabel.setVerticalAlignment(JLabel.CENTER);
			aLabel.setForeground(FORE_COLOR);
			aLabel.setToolTipText(XLet.kRead(aTip, aKey, null));
			labels.put(aKey, aLabel);
			// the message label is placed by the constructor, not in this row
			if (aKey.equals(strings[3])) {
				continue;
			}
			// The first label is placed at the origin, and each later label is placed to the right
			// of the previous one with a gap of LABEL_GAP.
			if (aPrevLabel == null)
				aLayout.addCom(aLabel, 0, 0, 0, 0);
			else
				aLayout.addComH(aPrevLabel, aLabel, LABEL_GAP, 0);
			aPrevLabel = aLabel;
			aResult++;
		}
		return aResult;
	}

	public XLabel getLabel(String aKey) throws Exception {
		return (XLabel) labels.get(aKey);
	}

	public void setWorkName(String aName) throws Exception {
		XLabel aLabel = getLabel(strings[29]);
		if (aLabel == null)
			return;
		aLabel.setText(aName);
	}

	/**
	 * The placeholders {0} and {1} in infoFormat are replaced with the two numbers. With the
	 * pattern Row {0} / {1}, setInfo(3, 10) gives Row 3 / 10.
	 */
	public void setInfo(int aCurrent, int aTotal) throws Exception {
		XLabel aLabel = getLabel(strings[21]);
		if (aLabel == null)
			return;
		String aStr = infoFormat;
		aStr = XLet.replace(aStr, strings[23], String.valueOf(aCurrent));
		aStr = XLet.replace(aStr, strings[22], String.valueOf(aTotal));
		aLabel.setText(aStr);
	};

	/**
	 * A value of exactly 1 shows Closed in the warning color. Any other value shows Normal in the
	 * usual foreground color.
	 */
	public void setCloseList(int aValue) throws Exception {
		XLabel aLabel = getLabel(strings[25]);
		if (aLabel == null)
			return;
		aLabel
				.setText(aValue == 1 ? lang.wk(strings[25]) : lang
						.wk(strings[24]));
		aLabel.setForeground(aValue == 1 ? WARNING_COLOR : FORE_COLOR);
	};

	public void setVoid(int aValue) throws Exception {
		XLabel aLabel = getLabel(strings[26]);
		if (aLabel == null)
			return;
		aLabel
				.setText(aValue == 1 ? lang.wk(strings[26]) : lang
						.wk(strings[24]));
		aLabel.setForeground(aValue == 1 ? WARNING_COLOR : FORE_COLOR);
	};

	/**
	 * A null value, or one shorter than 5 characters, shows Not closed in the normal color.
	 * Otherwise the label shows the date in the warning color, and the tooltip adds the full date
	 * and time.
	 */
	public void setClsTime(String aValue) throws Exception {
		XLabel aLabel = getLabel(strings[1]);
		if (aLabel == null)
			return;
		boolean aSt = true;
		String aToolTip = XLet.kRead(storeName, strings[1], "");
		if (aValue == null || aValue.length() < 5) {
			aLabel.setText(lang.wk(strings[0]));
			aSt = false;
			aLabel.setToolTipText(aToolTip);
		} else {
			aLabel.setText(XDate.formatDate(aValue));
			aLabel.setToolTipText(XLet.add(aToolTip, " ", XDate
					.formatDateTime(aValue)));
		}
		aLabel.setForeground(aSt ? WARNING_COLOR : FORE_COLOR);
	};

	/**
	 * This works like setClsTime. A present value is shown as it is, adds a hand cursor and is
	 * colored as a warning, while a missing value shows Not approved with the default cursor.
	 */
	public void setAcPerem(String aValue) throws Exception {
		XLabel aLabel = getLabel(strings[28]);
		if (aLabel == null)
			return;
		boolean aSt = true;
		String aToolTip = XLet.kRead(storeName, strings[28], "");
		if (aValue == null || aValue.length() < 5) {
			aLabel.setText(lang.wk(strings[27]));
			aSt = false;
			aLabel.setToolTipText(aToolTip);
			aLabel.setCursor(XTool.DEFAULT_CURSOR);
		} else {
			aToolTip = XLet.add(aToolTip, " ", aValue);
			aLabel.setText(aValue);
			aLabel.setToolTipText(aToolTip);
			aLabel.setCursor(XTool.HAND_CURSOR);
		}
		aLabel.setForeground(aSt ? WARNING_COLOR : FORE_COLOR);
	};

	/**
	 * A leading space is always added to the text. When a tip is given, the tooltip becomes the
	 * Filter label, a colon separator and then the tip.
	 */
	public void setMsg(String aMsg, String aTip) throws Exception {
		XLabel aLabel = getLabel(strings[3]);
		if (aLabel == null)
			return;
		aLabel.setText(" " + XLet.getString(aMsg));
		aLabel.setToolTipText(aTip == null ? null : XLet.add(lang
				.wk(strings[2]), strings[4], aTip));
	}

	public void setFilter(String aFilter, String aKeyDescript)
			throws Exception {
		// An empty or null filter only clears the message, so aKeyDescript is not read in that
		// case.
		if (aFilter == null || aFilter.equals("")) {
			setMsg("", null);
			return;
		}
		aFilter = XDlgFilter.getFilterDelPack(aFilter);
		StringBuffer aMsg = new StringBuffer();
		String aDescripts[] = aKeyDescript.split(strings[9]);
		String aCommiss[] = XDlgFilter.LOG_ARRAY;
		// The filter is split on each closing parenthesis. The text before the opening parenthesis
		// is the field name, and the text after it is passed to appendFilterInfo.
		String aFieldArr[] = aFilter.split(strings[8]);
		for (int i = 0; i < aFieldArr.length; i++) {
			if (aFieldArr[i].trim().equals(""))
				continue;
			String aFieldName[] = aFieldArr[i].split(strings[7]);
			String aField = aFieldName[0].trim();
			if (!aField.equals("")) {
				aMsg.append(strings[5]).append(XLang.cls(strings[6] + aField)).append(" ");
			}
			// Every non-blank segment must contain an opening parenthesis, because index 1 is read
			// without a check.
			String aFieldInfo = aFieldName[1];
			appendFilterInfo(aFieldInfo, aMsg, aDescripts, aCommiss);
		}
		setMsg(aMsg.toString(), aFilter);
	};

	private void appendFilterInfo(String aInfo, StringBuffer aMsg,
			String aDescripts[], String aCommiss[]) throws Exception {
		// A null parse result appends a fixed marker. A result shorter than three parts appends
		// only its first part.
		String aFieldInfos[] = XDlgFilter.parseFilterValue(aInfo);
		if (aFieldInfos == null) {
			aMsg.append(strings[18]);
			return;
		}
		if (aFieldInfos.length < 3) {
			aMsg.append(aFieldInfos[0]);
			return;
		}
		// appendFieldName
		String aFld = "(" + aFieldInfos[0] + ")";
		// A description such as Customer(cust) matches the field cust only when the parenthesized
		// name starts after position 0, and then Customer is appended. The first matching
		// description wins.
		for (int i = 0; i < aDescripts.length; i++) {
			int aP = aDescripts[i].indexOf(aFld);
			if (aP > 0) {
				aMsg.append(aDescripts[i].substring(0, aP));
				break;
			}
		}
		// appendRelationName
		for (int i = 0; i < aCommiss.length; i += 2) {
			// LOG_ARRAY holds display and code pairs. Every pair whose code equals the parsed
			// relation appends the display text from its opening parenthesis onward, so the
			// display text must contain one.
			if (aCommiss[i + 1].equals(aFieldInfos[1])) {
				int aP2 = aCommiss[i].indexOf('(');
				aMsg.append(" ").append(aCommiss[i].substring(aP2));
			}
		}
		// appendValue
		aMsg.append(" ").append(aFieldInfos[2]);
	}

	/**
	 * Delegates to XLang.str, so other classes can reach the language lookup through this class.
	 */
	public static String xlang(String aStr) throws Exception {
		return XLang.str(aStr);
	}

	/**
	 * First decoding stage: only single-character constants are masked here.
	 */
	private static char[] xorChars(String input) {
		// Only an input of exactly one character is changed, by XOR with 24. An empty input and
		// longer inputs come back unchanged as arrays.
		char[] chars = input.toCharArray();
		if (chars.length < 2) {
			if (chars.length != 0) {
				chars[0] ^= 24;
			}
		}
		return chars;
	}

	/**
	 * Decodes an obfuscated string constant with a repeating five-key XOR.
	 */
	private static String decryptString(char[] chars) {
		// Each character is XORed with one of five keys, chosen by its position modulo 5, so the
		// sixth character uses the same key as the first.
		int cnt = 0;
		while (cnt < chars.length) {
			int key;
			switch (cnt % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 24;
				break;
			}
			chars[cnt] = (char) (chars[cnt] ^ key);
			cnt++;
		}
		// The result is interned, so equal decoded constants share a single String instance.
		return new String(chars).intern();
	}
}
