package com.pelviren.client;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 메시지 상자( 알림, 오류, 경고, 예/아니오, 선택 )를 보여 줍니다.
 */
public class XMessage {
	private static XMessage self = null;
	private final Frame parent;
	private final String title;

	private XMessage(Frame parent, String title) {
		this.parent = parent;
		this.title = title;
	}

	public static XMessage getSelf() {
		if (self == null) self = new XMessage(XSystem.mainFrame, XSystem.projectMessageTitle);
		return self;
	}

	public static XMessage getSelf(Frame parent, String title) {
		self = new XMessage(parent, title);
		return self;
	}

	/** 메시지 문자열을 여러 줄 그대로 보여 주는( 복사할 수 있는 ) 구성요소로 만듭니다. */
	public static Object getMessageObject(String msg) {
		JTextArea area = new JTextArea(msg);
		area.setEditable(false);
		area.setOpaque(false);
		area.setFont(UIManager.getFont("Label.font"));
		return area;
	}

	/** 콘솔에 출력하고, isMessage 이면 알림 상자로도 보여 줍니다. */
	public static void systemOut(String msg, boolean isMessage) {
		System.out.println(msg);
		if (isMessage) getSelf().msg(msg, "");
	}

	public void msg(String msg, String title) {
		msg(msg, title, false);
	}

	/** isSystemOut 이면 콘솔에도 출력합니다. */
	public void msg(String msg, String title, boolean isSystemOut) {
		if (isSystemOut) System.out.println(msg);
		show(msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void err(String msg, String title) {
		show(msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public void war(String msg, String title) {
		show(msg, title, JOptionPane.WARNING_MESSAGE);
	}

	public boolean msgYesNo(String msg, String title) {
		Object[] buttons = { UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText") };
		return options(new Object[] { getMessageObject(msg) }, buttons, 0, JOptionPane.QUESTION_MESSAGE, title) == 0;
	}

	/** 선택한 버튼의 순번( 닫으면 -1 )을 돌려 줍니다. 문자열 버튼은 버튼으로 만들어 집니다. */
	public int msgOptions(Object[] beans, Object[] buttons, int def, String title) {
		return options(beans, buttons, def, JOptionPane.PLAIN_MESSAGE, title);
	}

	/** 버튼 동작은 호출한 쪽이 붙이고 display( 닫기 버튼 )로 보여 주는 대화상자를 만듭니다. */
	public XMessagePane paneOptions(Object[] beans, Object[] buttons, int def, boolean modal, String title, String nameId) {
		XMessagePane pane = new XMessagePane(parent, beans, buttons, def, JOptionPane.PLAIN_MESSAGE, modal, getTitle(title), false);
		pane.setName(nameId);
		return pane;
	}

	private void show(String msg, String title, int messageType) {
		options(new Object[] { getMessageObject(msg) }, new Object[] { UIManager.getString("OptionPane.okButtonText") }, 0, messageType, title);
	}

	private int options(Object[] beans, Object[] buttons, int def, int messageType, String title) {
		XMessagePane pane = new XMessagePane(parent, beans, buttons, def, messageType, true, getTitle(title), true);
		pane.display(null);
		pane.dispose();
		return pane.getResult();
	}

	private String getTitle(String title) {
		return (title == null || title.length() < 1) ? this.title : title;
	}
}
