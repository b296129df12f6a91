/*
 * Builds one condition row of the filter dialog from four controls and turns their choices into
 * one SQL condition fragment. The dialog fills the field list with setField and may preload a
 * saved condition with setCondition, and getFilterText then reads the link, field and operator
 * data plus the typed value. Field changes go to the dialog's changeField with this row, and a
 * double click on the value hands the row to the dialog's date picker.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XDlgFilter;
import com.pelviren.java.XComboBox;
import com.pelviren.java.XPanel;
import com.pelviren.work.XLet;

import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

// 필터 다이얼로그의 조건 한 줄 : [연결] [필드] [비교] [값]
public final class FilterRow extends XPanel
{
	// SQL 연결자 ( XDlgFilter.LINK_ARRAY 순서 )
	private final static String[] LINKS = { "AND", "OR" };

	private final XDlgFilter dialog;

	private final int index;

	private final XComboBox linkBox;

	public final XComboBox fieldBox;

	private final XComboBox logBox;

	private final XEText valueField;

	// 달력에 넘길 현재 값
	public Object value = null;


	public FilterRow(XDlgFilter dialog, int index) throws Exception
	{
		super(0, null);
		this.dialog = dialog;
		this.index = index;
		setOpaque(false);
		xlay.setInit(0, 0, 0, 0);

		linkBox = new XComboBox(0, 8);
		// Pairs each dialog label with the SQL word at the same position and stops at the shorter
		// of the two arrays.
		for (int i = 0; i < XDlgFilter.LINK_ARRAY.length && i < LINKS.length; i++)
			linkBox.addItem(XDlgFilter.LINK_ARRAY[i], LINKS[i]);

		fieldBox = new XComboBox(0, 16);
		fieldBox.addActionListener(XEvent.getAction(dialog, "changeField", this));

		logBox = new XComboBox(0, 20);
		// LOG_ARRAY is read as label/data pairs, and the i + 1 bound drops a trailing entry that
		// has no pair.
		for (int i = 0; i + 1 < XDlgFilter.LOG_ARRAY.length; i += 2)
			logBox.addItem(XDlgFilter.LOG_ARRAY[i], XDlgFilter.LOG_ARRAY[i + 1]);

		valueField = new XEText(null, 20);
		valueField.addMouseListener(XEvent.getMouseClicked(this, "doDlgDate", null, 2));
		valueField.addKeyListener(XEvent.getKeyPressed(this, "doEnterKey", null));

		xlay.addCom(linkBox, 0, 0);
		xlay.addComH(linkBox, fieldBox, 5, 0);
		xlay.addComH(fieldBox, logBox, 5, 0);
		xlay.addComH(logBox, valueField, 5, 0);
		xlay.setSize();
		XLayout.setSize(this, xlay.getWidth(), xlay.getHeight());
	}


	// 필드 목록 "이름(FIELD),이름2(FIELD2)" 또는 "FIELD,FIELD2" 를 설정한다.
	public final void setField(String fields, int index) throws Exception
	{
		fieldBox.removeAllItems();
		String[] items = XLet.getString(fields).split(",");
		for (int i = 0; i < items.length; i++)
		{
			String item = items[i].trim();
			if (item.length() < 1)
				continue;
			// Splits the label from the data at the last parenthesis: "Customer Name(CUST_NM)"
			// gives label "Customer Name" and data "CUST_NM", while "(CUST_NM)" has p = 0 and is
			// kept whole as both.
			int p = item.lastIndexOf('(');
			if (p > 0 && item.endsWith(")"))
				fieldBox.addItem(item.substring(0, p).trim(), item.substring(p + 1, item.length() - 1).trim());
			else
				fieldBox.addItem(item, item);
		}
		// The row at index 0 has nothing to link to, so its link box is disabled.
		linkBox.setEnabled(index > 0);
		fieldBox.isChange(true);
	}


	// 연결자와 조건 "FIELD 비교 값" 을 설정한다.
	public final void setCondition(String link, String param) throws Exception
	{
		linkBox.setData(link, 0);
		logBox.setSelectedIndex(0);
		valueField.setValue("");
		String[] infos = XDlgFilter.parseFilterValue(param);
		// A parse result shorter than three parts carries only a value, so the field and operator
		// keep their defaults.
		if (infos != null && infos.length < 3)
		{
			valueField.setValue(infos[0]);
		}
		else if (infos != null)
		{
			// A field that is not in the current list leaves the selection unchanged instead of
			// failing.
			if (fieldBox.getItemCount() > 0 && fieldBox.getDataIndex(infos[0]) >= 0)
				fieldBox.setData(infos[0]);
			logBox.setData(infos[1], 0);
			valueField.setValue(infos[2]);
		}
		fieldBox.isChange(true);
	}


	// 필드가 바뀌면 값을 비운다.
	public final void updateField() throws Exception
	{
		valueField.setValue("");
		value = null;
	}


	// 값 입력란
	public final JTextComponent getValueField()
	{
		return valueField;
	}


	// 값 입력란을 두번 누르면 달력을 띄운다.
	public final void doDlgDate() throws Exception
	{
		if (!valueField.isEnable())
			return;
		// Holds the current text for the dialog, which receives this row as its argument.
		value = valueField.getText();
		dialog.doDlgDate(this);
	}


	// Enter 를 두번 누르면 ( 마지막 줄에서 ) 확인한다.
	public final void doEnterKey(KeyEvent e) throws Exception
	{
		XDlgFilter.exeEnterKeyPress(e, index);
	}


	// " 연결 (FIELD 비교 '값')" : 값이 없으면 ( IS NULL 이 아니면 ) 빈 문자열
	public final String getFilterText() throws Exception
	{
		if (fieldBox.getSelectedIndex() < 0 || logBox.getSelectedIndex() < 0)
			return "";
		String log = logBox.getData();
		String text = valueField.getText();
		StringBuffer buff = new StringBuffer(" ").append(linkBox.getData()).append(" (")
				.append(fieldBox.getData()).append(' ').append(log);
		// An operator whose data starts with IS takes no value, so the condition is closed at once
		// even when the input is empty.
		if (log.startsWith("IS"))
			return buff.append(')').toString();
		if (text.length() < 1)
			return "";
		// LIKE without a wildcard becomes a contains match: "kim" gives " AND (CUST_NM LIKE
		// '%kim%')". Quotes are doubled, so O'Neil is written as 'O''Neil'.
		if (log.equals("LIKE") && text.indexOf('%') < 0)
			text = "%" + text + "%";
		return buff.append(" '").append(text.replace("'", "''")).append("')").toString();
	}
}
