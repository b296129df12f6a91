/*
 * Builds listeners with XEvent's factory methods, each bound to a Form and a method name, then
 * fires real or hand-made events at them. Form records every call it receives in order, so a
 * single list comparison checks which events were passed on, which were filtered out, and how the
 * event and data were matched to each method's parameters. The last test checks that a method that
 * throws, or a name that does not exist, does not stop later listeners on the same button.
 */
package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Issue 10 job 1: XEvent binds listener events to named methods through the relays (run under Xvfb). */
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XEventTest {

	/** The methods a form offers to its listeners, in the shapes the program's forms use. */
	public static class Form {
		/**
		 * Calls are recorded in the order they arrive, so the expected lists also check the order
		 * of delivery.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * Kept static because doWork is static and has no instance to record into; each method's
		 * parameters test a different way of passing the event and the data.
		 */
		static final List<String> staticCalls = new ArrayList<>();

		public void keyPressed(KeyEvent e, String field) { calls.add("key " + e.getKeyCode() + " " + field); }
		public void doKeyPressEvent(KeyEvent e) { calls.add("ctrl " + e.getKeyCode()); }
		public void doMouseClicked(MouseEvent e) { calls.add("click " + e.getClickCount()); }
		public void setDetailVisible(boolean b, String what) { calls.add("detail " + b + " " + what); }
		public void doCheckChangeValue(String tag) { calls.add("focus " + tag); }
		public void exeOk() { calls.add("ok"); }
		public void doCancel(WindowEvent e) { calls.add("window " + e.getID()); }
		public void selected() { calls.add("selected"); }
		public void fails() throws Exception { throw new Exception("form error"); }
		public static void doWork(Form f) { staticCalls.add("static " + f.calls.size()); }
	}

	private static final JButton SRC = new JButton();

	/**
	 * Builds a KEY_PRESSED event with the given key code and modifiers. Every key event shares SRC
	 * as its source, since the listeners are invoked directly.
	 */
	private static KeyEvent key(int code, int modifiers) {
		return new KeyEvent(SRC, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void listenersCallTheNamedMethodWithTheArgumentsItTakes() {
		Form f = new Form();
		// (event, data): every key, one key only, keys held with Ctrl
		XEvent.getKeyPressed(f, "keyPressed", "user").keyPressed(key(KeyEvent.VK_A, 0));
		// With VK_ENTER as a filter, the A press is dropped and only Enter (key code 10) is passed
		// on, which gives "key 10 pass".
		KeyListener enter = XEvent.getKeyPressed(f, "keyPressed", "pass", KeyEvent.VK_ENTER);
		enter.keyPressed(key(KeyEvent.VK_A, 0));
		enter.keyPressed(key(KeyEvent.VK_ENTER, 0));
		// An empty key list with CTRL_MASK passes on any key, but only while Ctrl is held, so only
		// the second D press (code 68) is recorded.
		KeyListener ctrl = XEvent.getKeyPressed(f, "doKeyPressEvent", null, new int[] {}, KeyEvent.CTRL_MASK);
		ctrl.keyPressed(key(KeyEvent.VK_D, 0));
		ctrl.keyPressed(key(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
		// (event); data spread over the parameters, from the second click on
		JButton b = new JButton();
		// The data is null and doMouseClicked takes only the event, so each click reaches it:
		// "click 1", then "click 2".
		b.addMouseListener(XEvent.getMouseClicked(f, "doMouseClicked", null));
		// The array is spread over setDetailVisible(boolean, String), and the count 2 means the
		// first single click is ignored. Only the double click yields "detail true label", after
		// "click 2" from the listener added first.
		b.addMouseListener(XEvent.getMouseClicked(f, "setDetailVisible", new Object[] { Boolean.TRUE, "label" }, 2));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		// a String tag; focus gained is not relayed by a focus-lost listener
		FocusEvent lost = new FocusEvent(b, FocusEvent.FOCUS_LOST);
		// A focus-gained listener ignores the focus-lost call, so "gained" never appears. The
		// focus-lost listener on the next line adds "focus lost".
		XEvent.getFocusGained(f, "doCheckChangeValue", "gained").focusLost(lost);
		XEvent.getFocusLost(f, "doCheckChangeValue", "lost").focusLost(lost);
		// ()
		b.addActionListener(XEvent.getAction(f, "exeOk", null));
		b.doClick();
		// This is the merged record of every relayed call above, in firing order.
		assertEquals(List.of("key 65 user", "key 10 pass", "ctrl 68", "click 1", "click 2", "detail true label",
				"focus lost", "ok"), f.calls);
	}

	@Test
	void windowSelectionAndClassNameTargets() {
		Form f = new Form();
		JFrame frame = new JFrame();
		try {
			frame.addWindowListener(XEvent.getWindowClosing(f, "doCancel", null));
			// Here the target is a class name rather than an object, so the static doWork is found
			// and f is passed in as the data. When WINDOW_OPENED fires, f.calls already holds the
			// closing entry, so doWork records "static 1".
			frame.addWindowListener(XEvent.getWindowOpened("com.pelviren.client.XEventTest$Form", "doWork", f));
			// WINDOW_ACTIVATED matches neither listener and adds nothing.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_OPENED));
		} finally {
			frame.dispose();
		}
		JList<String> list = new JList<>(new String[] { "a", "b" });
		// The list, the editable list and the tree each fire one selection change, which gives the
		// three "selected" entries, whichever boolean is passed.
		list.addListSelectionListener(XEvent.getListSelection(f, "selected", null, false));
		list.setSelectedIndex(1);
		JList<String> edit = new JList<>(new String[] { "a", "b" });
		edit.addListSelectionListener(XEvent.getListSelection(f, "selected", null, true));
		edit.setSelectedIndex(1);
		JTree tree = new JTree();
		tree.addTreeSelectionListener(XEvent.getTreeSelection(f, "selected", null));
		tree.setSelectionRow(1);
		assertEquals(List.of("window " + WindowEvent.WINDOW_CLOSING, "selected", "selected", "selected"), f.calls);
		assertEquals(List.of("static 1"), Form.staticCalls);
	}

	@Test
	void aFailingOrMissingMethodIsReportedNotThrownIntoTheEventThread() {
		Form f = new Form();
		JButton b = new JButton();
		// "fails" throws and "noSuchMethod" does not exist, yet doClick must not throw, and the
		// third listener must still add "ok".
		b.addActionListener(XEvent.getAction(f, "fails", null));
		b.addActionListener(XEvent.getAction(f, "noSuchMethod", "x"));
		b.addActionListener(XEvent.getAction(f, "exeOk", null));
		assertDoesNotThrow(() -> b.doClick());
		assertEquals(List.of("ok"), f.calls);
	}
}
