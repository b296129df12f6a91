/*
 * Relays a key press to a named method through XEvent.dispatch. It does so only when every
 * required modifier is held and, if a key list is given, the key code is in that list.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public final class KeyRelay extends KeyAdapter {
	private Object target = null;
	private String actionName = null;
	private Object data = null;
	// null or empty relays every key, otherwise only these key codes
	private int[] keyCodes = null;
	// modifiers (KeyEvent.CTRL_MASK ...) that must be held down; 0 for none
	private int modifiers = 0;

	//=================================================================
	public KeyRelay(Object target, String actionName, Object data, int[] keyCodes, int modifiers) {
		super();
		this.target = target;
		this.actionName = actionName;
		this.data = data;
		this.keyCodes = keyCodes;
		this.modifiers = modifiers;
	}
	//=================================================================
	public final void keyPressed(KeyEvent e) {
		// Extra modifiers are allowed: with CTRL_MASK required, Ctrl+Shift still passes, and a
		// modifiers value of 0 lets every press through.
		if ((e.getModifiers() & modifiers) != modifiers) { return; }
		if (keyCodes != null && keyCodes.length > 0) {
			int i = 0;
			while (i < keyCodes.length && keyCodes[i] != e.getKeyCode()) { i++; }
			// The search ran off the end of the list, so this key is not listed.
			if (i == keyCodes.length) { return; }
		}
		XEvent.dispatch(target, actionName, data, e);
	}
}
