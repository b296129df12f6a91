/*
 * Creates listeners that turn Swing and AWT events into calls to a method named by string on a
 * target object or class name. The factories choose the relay class and, for mouse, window and
 * focus listeners, the event kind by the number each factory passes. The key factories also pass
 * key codes and required modifiers. dispatch is the shared call path: it tries argument shapes in
 * a fixed order and logs any failure instead of throwing it.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.ActionRelay;
import com.pelviren.bjnet.client.FocusRelay;
import com.pelviren.bjnet.client.KeyRelay;
import com.pelviren.bjnet.client.ListSelectionForwarder;
import com.pelviren.bjnet.client.MouseRelay;
import com.pelviren.bjnet.client.TreeSelectionForwarder;
import com.pelviren.bjnet.client.WindowRelay;
import com.pelviren.work.XLet;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

/**
 * 이벤트를 대상 객체( 또는 Class Name )의 이름 지정 메소드로 연결하는 리스너를 만듭니다.
 */
public class XEvent {

	public static MouseListener getMouseClicked(Object target, String method, Object data) {
		return new MouseRelay(target, 1, method, data);
	}

	public static MouseListener getMouseClicked(Object target, String method, Object data, int minClickCount) {
		return new MouseRelay(target, 1, method, data, minClickCount);
	}

	public static MouseListener getMouseEntered(Object target, String method, Object data) {
		return new MouseRelay(target, 2, method, data);
	}

	public static MouseListener getMouseExited(Object target, String method, Object data) {
		return new MouseRelay(target, 3, method, data);
	}

	public static WindowListener getWindowOpened(Object target, String method, Object data) {
		return new WindowRelay(target, 1, method, data);
	}

	public static WindowListener getWindowClosing(Object target, String method, Object data) {
		return new WindowRelay(target, 2, method, data);
	}

	public static FocusListener getFocusGained(Object target, String method, Object data) {
		return new FocusRelay(target, 1, method, data);
	}

	public static FocusListener getFocusLost(Object target, String method, Object data) {
		return new FocusRelay(target, 2, method, data);
	}

	/** 모든 키 */
	public static KeyListener getKeyPressed(Object target, String method, Object data) {
		// No key codes and no modifiers, so every key press is relayed.
		return new KeyRelay(target, method, data, null, 0);
	}

	/** 지정한 키 하나 */
	public static KeyListener getKeyPressed(Object target, String method, Object data, int keyCode) {
		return new KeyRelay(target, method, data, new int[] { keyCode }, 0);
	}

	/** 지정한 키들( 비어 있으면 모든 키 )을 modifiers( 예: KeyEvent.CTRL_MASK )와 함께 누를 때 */
	public static KeyListener getKeyPressed(Object target, String method, Object data, int[] keyCodes, int modifiers) {
		return new KeyRelay(target, method, data, keyCodes, modifiers);
	}

	public static ActionListener getAction(Object target, String method, Object data) {
		return new ActionRelay(target, method, data);
	}

	public static ListSelectionListener getListSelection(Object target, String method, Object data, boolean onlyEdit) {
		return new ListSelectionForwarder(target, method, data, onlyEdit);
	}

	public static TreeSelectionListener getTreeSelection(Object target, String method, Object data) {
		return new TreeSelectionForwarder(target, method, data);
	}

	/**
	 * target( 객체 또는 Class Name )의 method 를 받을 수 있는 인수로 호출합니다:
	 * (event, data...), (data...), (event), () 순서로 찾습니다.
	 */
	public static void dispatch(Object target, String method, Object data, Object event) {
		Object[] datas = XLet.getObjectArray(data);
		// Candidate argument lists in order of preference: with data "A" and event e, the method
		// is tried as (e, "A"), then ("A"), then (e), then ().
		Object[][] forms = { XLet.addArray(new Object[] { event }, datas), datas, { event }, {} };
		try {
			for (int i = 0; i < forms.length; i++) {
				try {
					XLet.doClassMethod(target, method, forms[i]);
					return;
				} catch (NoSuchMethodException | IllegalArgumentException e) {
					// A missing or mismatched signature moves on to the next form, and only the
					// last form's failure leaves the loop to be logged below.
					if (i == forms.length - 1) throw e;
				}
			}
		} catch (InvocationTargetException e) {
			// The handler itself threw, so its cause is logged instead of the reflection wrapper,
			// and a cause that is not an Exception, such as an Error, is wrapped first.
			Throwable t = e.getCause();
			XLet.debugEvent(t instanceof Exception ? (Exception) t : new Exception(t));
		} catch (Exception e) {
			// Also catches the last form's lookup failure, so a handler that cannot be found is
			// logged instead of thrown to the listener.
			XLet.debugEvent(e);
		}
	}
}
