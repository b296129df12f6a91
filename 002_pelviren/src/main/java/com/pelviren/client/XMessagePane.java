/*
 * Shows beans and buttons in a JOptionPane content pane inside its own dialog and records the
 * index of the pressed button in result.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.MessagePaneButtonListener;
import com.pelviren.bjnet.client.MessagePaneCloseListener;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 메시지( beans )와 버튼들을 보여 주는 대화상자입니다. 결과는 눌린 버튼의 순번( 닫으면 -1 )입니다.
 */
public class XMessagePane extends JDialog {
	/**
	 * Stays at CLOSED_OPTION (-1) when the window is closed without a result button being pressed.
	 */
	private int result = JOptionPane.CLOSED_OPTION;
	private final Component owner;

	/**
	 * @param isResultButton true 이면 각 버튼이 자기 순번을 결과로 남기고 닫습니다( 문자열은 버튼으로 만듭니다 ).
	 */
	public XMessagePane(Frame owner, Object[] beans, Object[] buttons, int def, int messageType, boolean modal, String title, boolean isResultButton) {
		super(owner, title, modal);
		this.owner = owner;
		Object[] options = new Object[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			options[i] = (buttons[i] instanceof String) ? new JButton((String) buttons[i]) : buttons[i];
			// String buttons always report their index, while ready-made JButtons do so only when
			// isResultButton is true.
			if ((isResultButton || buttons[i] instanceof String) && options[i] instanceof JButton) {
				((JButton) options[i]).putClientProperty(MessagePaneButtonListener.propertyKey, Integer.valueOf(i));
				((JButton) options[i]).addActionListener(new MessagePaneButtonListener(this));
			}
		}
		// A def outside the button range leaves no initial button and no default button.
		Object initial = (def >= 0 && def < options.length) ? options[def] : null;
		setContentPane(new JOptionPane(beans, messageType, JOptionPane.DEFAULT_OPTION, null, options, initial));
		if (initial instanceof JButton) getRootPane().setDefaultButton((JButton) initial);
		// Hiding instead of disposing keeps the dialog object alive, so getResult can still be
		// read after it closes.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	public static void setResult(XMessagePane pane, int result) {
		pane.result = result;
	}

	public int getResult() {
		return result;
	}

	/** closeButton 을 누르면 닫히게 하고 보여 줍니다. */
	public void display(JButton closeButton) {
		if (closeButton != null) closeButton.addActionListener(new MessagePaneCloseListener(this));
		pack();
		setLocationRelativeTo(owner);
		// For a modal dialog this call blocks until the dialog is hidden.
		setVisible(true);
	}
}
