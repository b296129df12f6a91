/*
 * Exercises the data-bound edits (text, status, password, check box, combo box, text area and
 * image) against a small form that registers edits by name and logs, in order, which of its action
 * methods the edits call. Several tests attach change, focus-lost or set actions by method name.
 * They then drive the edit with synthetic focus and key events from the focus and key helpers and
 * compare the form's log with the expected order. Tests that change static session state, such as
 * the login mode flag, the menu row set or the main frame, restore the old value in a finally
 * block. The tool-button test opens a real modal dialog and polls the window list until it shows.
 */
package com.pelviren.client.edit;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.gui.XDlgDictAddr;
import com.pelviren.java.XLabel;
import com.pelviren.java.XMainJFrame;
import com.pelviren.java.XTabbedPage;
import com.pelviren.work.XField;
import com.pelviren.work.XRowSet;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Issue 10 job 4: the data-bound edits as a form that owns them by name uses them (run under Xvfb). */
@Timeout(30)
class XEditTest {

	/** A form: owns its edits by name and offers the methods the edits' actions call. */
	public static class Form implements XEditCollection {
		/**
		 * Raw map from edit name to edit. addXEdit and deleteXEdit change it, getXEdit reads it,
		 * and getEditMap hands out this same instance, so callers see later registrations.
		 */
		final HashMap edits = new HashMap();
		/**
		 * Action markers in the order they were called; tests clear it between phases, so every
		 * entry must match the expected lists exactly.
		 */
		final List<String> calls = new ArrayList<>();

		/**
		 * Targets of the actions the tests register by method name; each only appends its marker
		 * so the firing order can be checked.
		 */
		public void changed() { calls.add("changed"); }
		public void lost() { calls.add("lost"); }
		public void setByValue() { calls.add("set"); }
		/**
		 * Logs the edit's current text, not the text argument, so the find test sees what the edit
		 * held when the label was clicked.
		 */
		public void doFindRecord(XEText edit, String text) { calls.add("find " + edit.getText()); }

		public XEdit getXEdit(String name) { return (XEdit) edits.get(name); }
		/**
		 * With warning set, an unknown name throws instead of returning null; without it, this
		 * behaves like the one-argument lookup.
		 */
		public XEdit getXEdit(String name, boolean warning) throws Exception {
			if (warning && !edits.containsKey(name)) throw new Exception("no edit " + name);
			return getXEdit(name);
		}
		public XEdit deleteXEdit(String name) { return (XEdit) edits.remove(name); }
		public void addXEdit(XEdit xedit, String name) { edits.put(name, xedit); }
		public void doChangeFocusList(KeyEvent e, XEdit xedit) { calls.add("focusList"); }
		public String getStateName() { return "edit"; }
		public HashMap getEditMap() { return edits; }
		public void setEditMap(HashMap edit) { }
		/**
		 * Returns the field name unchanged, so any table lookup through this form yields the name
		 * itself.
		 */
		public String tbl(String fieldName) { return fieldName; }
		public String[] tblArray(String fieldName) { return new String[] { fieldName }; }
		public void doReference(XEdit edit, String text, String table) { calls.add("ref " + text); }
		public void setWorkXPage(XTabbedPage page) { }
		/**
		 * Accepts every text, so validation never blocks a value in these tests.
		 */
		public boolean isValidateText(String fieldName, String valideKey) { return true; }
	}

	/**
	 * Calls each focus listener of c directly on the calling thread, without moving real keyboard
	 * focus. Focus-driven logic therefore runs synchronously and needs no focused window.
	 */
	static void focus(JComponent c, boolean gained) {
		for (FocusListener l : c.getFocusListeners())
			if (gained) l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
			else l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
	}

	/**
	 * Sends one KEY_PRESSED event with the given code and modifier mask, such as CTRL_MASK, to
	 * each key listener. No typed or released event follows, so only keyPressed handlers react.
	 */
	static void key(JComponent c, int code, int modifiers) {
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners())
			l.keyPressed(e);
	}

	@Test
	void textTypesFormatsFormulasAndLimits() throws Exception {
		// One edit is reused: each row gives a type code, a raw value and the expected text. For
		// example, type 3 with 20240315 must show 2024-03-15, and type 4 with 1230 must show
		// 12:30:00.
		XEText t = new XEText("Date", 10);
		String[][] cases = { { "3", "20240315", "2024-03-15" }, { "4", "1230", "12:30:00" },
				{ "5", "2024-3-5 9:1", "2024-03-05 09:01:00" }, { "14", "24", "2024" },
				{ "15", "2403", "2024-03" }, { "16", "0315", "03-15" } };
		for (String[] c : cases) {
			t.setType(Integer.parseInt(c[0]));
			t.setValue(c[1]);
			assertEquals(c[2], t.getText(), "type " + c[0]);
		}
		// VAL_CLEAR must empty the text even though the last type code, 16, is still set.
		t.setValue(XEdit.VAL_CLEAR);
		assertEquals("", t.getText());

		XEText n = new XEText("Qty", 10);
		n.setType(XEdit.NUMBER);
		// A value starting with = is expected to be evaluated: 2*3+1 gives 7, shown without
		// decimals.
		n.setValue("=2*3+1");
		assertEquals("7", n.getText());
		// With bounds 10 to 100, values are expected to be clamped: 5 shows as 10 and 500 as 100.
		n.setMinEditValue(10.0);
		n.setMaxEditValue(100.0);
		n.setValue("5");
		assertEquals("10", n.getText());
		n.setValue("500");
		assertEquals("100", n.getText());

		XEText s = new XEText("Name", 5);
		// The limit of 4 is below the width of 5, yet setValue must keep all seven characters; the
		// cut on typing is checked in changeFocusAndEnterActions.
		s.setLimitCharLen(4);
		s.setAllValue("ab");
		s.setValue("abcdefg");
		assertEquals("abcdefg", s.getText(), "setValue does not cut; typing does");
		// With pass control off, the first five document characters are asterisks while getText
		// still gives the real value; turning it back on keeps the value.
		s.setPassCtrl(false);
		assertEquals("*****", ((javax.swing.JTextField) s).getDocument().getText(0, 5));
		assertEquals("abcdefg", s.getText());
		s.setPassCtrl(true);
		assertEquals("abcdefg", s.getText());
		// modeFlag is static, so it is reset in finally for later tests; while it is set, an edit
		// built from a width alone must have no tip label.
		com.pelviren.client.system.LoginFramePos.modeFlag = true;
		try {
			assertNull(new XEText(5).getTipLabel());
		} finally {
			com.pelviren.client.system.LoginFramePos.modeFlag = false;
		}
	}

	@Test
	void changeFocusAndEnterActions() throws Exception {
		Form f = new Form();
		// The four-argument constructor is expected to register the edit in the form under "name"
		// and to turn on the tip label line.
		XEText t = new XEText("Name", 10, f, "name");
		assertSame(t, f.getXEdit("name"));
		assertTrue(t.isTipLabelLine);
		t.addChangeValueAction(f, "changed", null);
		t.addFocusLostAction(f, "lost", null);
		t.addChangeSetValueAction(f, "setByValue", null);
		t.setLimitCharLen(4);
		// The second, identical setAllValue must add nothing to the log.
		t.setAllValue("ab");
		t.setAllValue("ab");
		assertEquals(List.of("set"), f.calls, "set action only when the value changes");

		// Typing is simulated as focus gained, setText, then focus lost; the change action must
		// run before the focus-lost action, and the text is cut to the limit of 4.
		focus(t, true);
		t.setText("abcdefg");
		focus(t, false);
		assertEquals(List.of("set", "changed", "lost"), f.calls);
		assertEquals("abcd", t.getText(), "typed text cut to the limit on focus lost");
		assertTrue(t.isChange());

		// With the log cleared, a focus round trip with the text untouched may add only the
		// focus-lost marker.
		f.calls.clear();
		focus(t, true);
		focus(t, false);
		assertEquals(List.of("lost"), f.calls, "no change, no change action");

		f.calls.clear();
		// Once Enter-key checking is on, Enter itself fires the change action, so the later focus
		// loss finds no pending change and adds only its own marker.
		t.addEnterKeyCheckChange();
		focus(t, true);
		t.setText("xy");
		key(t, KeyEvent.VK_ENTER, 0);
		focus(t, false);
		assertEquals(List.of("changed", "lost"), f.calls, "Enter runs the actions; the focus lost after it does not");
	}

	@Test
	void findRecordLinkOfTheLabelCallsTheForm() throws Exception {
		Form f = new Form();
		XEText t = new XEText("Name", 10, f, "name");
		XLabel label = new XLabel("Name");
		t.setTipLabel(label);
		// setFindRecord needs a bound field; without one it throws with this exact message.
		assertEquals("no field for the find-record link", assertThrows(Exception.class, () -> t.setFindRecord(f)).getMessage());
		t.setField(new XField("name", XField.TYPE_STRING_2, 10));
		t.setFindRecord(f);
		assertEquals("Find the record", label.getToolTipText());
		t.setText("kim");
		// A single MOUSE_CLICKED dispatched on the label is expected to call doFindRecord on the
		// form, which logs the edit's current text.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertEquals(List.of("find kim"), f.calls);
	}

	@Test
	void toolButtonDictionaryKeysAndLinkEdit() throws Exception {
		XEText t = new XEText("Addr", 30);
		// A one-element array lets the listener lambda count clicks.
		int[] clicks = { 0 };
		JButton tool = new JButton();
		tool.addActionListener(e -> clicks[0]++);
		t.setToolButton(tool, true);
		// Down without Ctrl must not press the tool button; only the Ctrl+Down press does, leaving
		// the count at 1.
		key(t, KeyEvent.VK_DOWN, 0);
		key(t, KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK);
		assertEquals(1, clicks[0], "Ctrl+Down opens the tool window");

		// copy button: the value to the clipboard; clear button: empties the value
		t.setAllValue("copied");
		// Nulls are passed for every argument except the caption. The returned button is clicked
		// directly and the system clipboard is read back as a string.
		t.addCopyButton(null, "Copy", null, null, null).doClick();
		assertEquals("copied", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		JButton clear = t.addClearButton(null);
		// getPackLocation is expected to list the attached buttons in the order they were added:
		// tool, copy, clear.
		assertEquals(List.of(tool, t.getCopyButton(), clear), List.of(t.getPackLocation()));
		clear.doClick();
		assertEquals("", t.getText());
		// Clearing through the button marks the edit as changed.
		assertTrue(t.isChange());

		// Ctrl+D on an address field: the address dictionary puts the chosen entry at the selection
		t.setAddrField(true);
		t.setText("ABC xyz");
		// Selecting characters 4 to 7 covers xyz, so the chosen entry replaces it and "ABC "
		// stays.
		t.select(4, 7);
		// The key is sent later on the event thread because the modal dialog would block whoever
		// opens it.
		SwingUtilities.invokeLater(() -> key(t, KeyEvent.VK_D, KeyEvent.CTRL_MASK));
		XDlgDictAddr d = null;
		// Polls up to 100 times at 50 ms, about five seconds, for a showing address dictionary.
		for (int i = 0; i < 100 && d == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof XDlgDictAddr && w.isShowing()) d = (XDlgDictAddr) w;
		}
		assertNotNull(d, "Ctrl+D opens the address dictionary");
		// The list is reached through the dialog body: its first child is a scroll pane whose
		// viewport view is the list.
		javax.swing.JList list = (javax.swing.JList) ((javax.swing.JScrollPane) d.xbody.getComponent(0)).getViewport().getView();
		XDlgDictAddr dlg = d;
		// Selection and exeOk run together on the event thread; a checked exception is rethrown
		// unchecked so that invokeAndWait reports it.
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedValue("부산광역시", false);
			try {
				dlg.exeOk();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("ABC 부산광역시", t.getText());
		// Accepting the entry hides the dialog.
		assertFalse(d.isVisible());

		// link edit: Ctrl+E opens the work window of the menu with the text as its value
		XRowSet menu = new XRowSet(new XField[] { new XField("id", XField.TYPE_STRING_2, 20), new XField("name", XField.TYPE_STRING_2, 40) });
		// The one-row menu gives the link lookup the id CUST01.
		menu.insertRow(new Object[] { "CUST01", "Customers" });
		List<String> opened = new ArrayList<>();
		// The static session fields are saved here and restored in finally.
		XRowSet oldMenu = XSystem.rsMenu;
		XMainJFrame oldFrame = XSystem.mainFrame;
		XSystem.rsMenu = menu;
		// The anonymous main frame records each doWorkItem call as the id and the parameter map
		// instead of opening a window.
		XSystem.mainFrame = new XMainJFrame() {
			public void doWorkItem(String id, HashMap map) { opened.add(id + " " + map); }
		};
		try {
			// An id missing from the menu must open nothing. The known id opens once, with the
			// edit's current text under the key value.
			t.setLinkEditClassId("NOMENU");
			key(t, KeyEvent.VK_E, KeyEvent.CTRL_MASK);
			assertEquals(List.of(), opened);
			t.setLinkEditClassId("CUST01");
			key(t, KeyEvent.VK_E, KeyEvent.CTRL_MASK);
			assertEquals(List.of("CUST01 {value=ABC 부산광역시}"), opened);
		} finally {
			XSystem.rsMenu = oldMenu;
			XSystem.mainFrame = oldFrame;
		}
	}

	@Test
	void statusShowsTheNameAndColourOfItsValue() throws Exception {
		Form f = new Form();
		// The status is built as a label and registered in the form under "state".
		XEStatus st = XEStatus.createLabelStatus("State", 8, f, "state");
		// Style values come in triples of value, shown name and colour. The third triple uses the
		// Integer 2 and a null colour, and the test expects the string "2" to match it and null to
		// show as black.
		st.setStyleValues(new Object[] { "0", "Open", Color.BLUE, "1", "Closed", Color.RED, 2, "Void", null });
		st.setAllValue("1");
		assertEquals("Closed", st.getText());
		assertEquals(Color.RED, st.getForeground());
		assertFalse(st.isEnable(), "a status is a label");
		st.setValue("2");
		assertEquals("Void", st.getText());
		assertEquals(Color.BLACK, st.getForeground());
		st.setValue("9");
		assertEquals("Open", st.getText(), "an unknown value shows the first name");
		// VAL_RES is expected to restore 1, the value given by setAllValue, after setValue changed
		// it.
		st.setValue(XEdit.VAL_RES);
		assertEquals("1", st.getValue());
		assertSame(st, f.getXEdit("state"));
	}

	@Test
	void passwordRunsItsChangeActionOnFocusLost() throws Exception {
		Form f = new Form();
		XEPassword p = new XEPassword("Pass", 8, f, "pass");
		p.addChangeValueAction(f, "changed", null);
		// setAllValue sets the starting value, so an unchanged focus round trip must fire nothing.
		p.setAllValue("old");
		focus(p, true);
		focus(p, false);
		assertEquals(List.of(), f.calls);
		focus(p, true);
		// Text holding a quote and a backslash is kept verbatim while no field is bound.
		p.setText("a'b\\c");
		focus(p, false);
		assertEquals(List.of("changed"), f.calls);
		assertEquals("a'b\\c", p.getValue(), "no field: the text as typed");
		// With a field of length 4, " a'b\cdef " is trimmed, the quote becomes ` and the backslash
		// becomes /, and the result is cut to four characters: a`b/.
		p.setField(new XField("PASS", XField.TYPE_STRING_2, 4));
		p.setText(" a'b\\cdef ");
		p.doLimitCharLenAndFormat();
		assertEquals("a`b/", p.getValue());
	}

	@Test
	void checkBoxRunsItsActionOrUndoesTheClickWhenReadOnly() throws Exception {
		Form f = new Form();
		XECheckBox cb = new XECheckBox("Use", f, "use");
		cb.addChangeValueAction(f, "changed", null);
		cb.setAllValue("0");
		// doClick toggles 0 to 1, fires the change action once and marks the edit changed.
		cb.doClick();
		assertEquals("1", cb.getValue());
		assertEquals(List.of("changed"), f.calls);
		assertTrue(cb.isChange());
		// With the edit disabled, the click is reverted, so the value stays 1 and the log keeps
		// its single entry.
		cb.setEnable(false);
		cb.doClick();
		assertEquals("1", cb.getValue(), "read-only: the click is undone");
		assertEquals(List.of("changed"), f.calls);
	}

	@Test
	void comboBoxGivesTheCodeAndRunsItsActionOnUserChange() throws Exception {
		Form f = new Form();
		XEComboBox co = new XEComboBox("City", 10, f, "city");
		// Each item pairs a shown name with a code; getValue returns the code.
		co.addItem("Seoul", "01");
		co.addItem("Busan", "02");
		co.addChangeValueAction(f, "changed", null);
		// setAllValue selects by code and must not fire the change action.
		co.setAllValue("02");
		assertEquals("Busan", co.getSelectedItem());
		assertEquals("02", co.getValue());
		assertEquals(List.of(), f.calls, "setting a value is not a change");
		// Selecting by index counts as a user change and fires the action.
		co.setSelectedIndex(0);
		assertEquals("01", co.getValue());
		assertEquals(List.of("changed"), f.calls);
		assertTrue(co.isChange());
		// VAL_RES returns to 02, the value from setAllValue.
		co.setValue(XEdit.VAL_RES);
		assertEquals("02", co.getValue());
		JButton refresh = new JButton();
		// The refresh button must come first in the pack location list.
		co.setRefreshButton(refresh);
		assertSame(refresh, co.getPackLocation()[0]);
	}

	@Test
	void textAreaAndImage() throws Exception {
		Form f = new Form();
		XETextArea ta = new XETextArea("Memo", 20, 3, f, "memo");
		ta.addChangeValueAction(f, "changed", null);
		ta.setAllValue("line1\nline2");
		// The edit wraps a separate JTextArea, so focus events and typing target that inner
		// component, not the wrapper.
		JComponent area = ta.getEditComponent();
		assertNotSame(ta, area);
		focus(area, true);
		((javax.swing.JTextArea) area).append("\nline3");
		focus(area, false);
		assertEquals(List.of("changed"), f.calls);
		assertEquals("line1\nline2\nline3", ta.getValue());
		assertTrue(ta.isChange());

		XEImage im = new XEImage("Pic", 50, 40, f, "pic");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", png);
		// A 100 by 50 image in a 50 by 40 box is expected to show as 48 by 24: the width is two
		// less than the box and the height is half the width, keeping 2:1.
		im.setValue(png.toByteArray());
		assertEquals(48, im.getIcon().getIconWidth(), "fitted into the box keeping the ratio");
		assertEquals(24, im.getIcon().getIconHeight());
		assertTrue(im.isChange());
		// A width of 30 with a height of 0 is expected to scale the image to width 30.
		assertEquals(30, XEImage.getResizeImage(new BufferedImage(100, 50, 1), 30, 0, false, true).getIconWidth());
		im.setValue(XEdit.VAL_CLEAR);
		assertNull(im.getIcon());
		assertSame(im, f.getXEdit("pic"));
	}
}
