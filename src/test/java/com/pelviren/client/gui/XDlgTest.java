/*
 * Tests the filter, address dictionary, font and field-configuration dialogs by opening them as
 * callers do and driving their controls. The dialogs are modal, so open starts them with
 * invokeLater and polls the window list until one of the wanted class shows. click finds a button
 * by its text anywhere in the component tree, through the recursive all helper, and presses it on
 * the event thread. Values returned by the blocked doWork calls are caught in one-element arrays
 * and polled for after OK. The quick-filter test points XSystem.userParam at a file in a temporary
 * directory and restores it afterwards.
 */
package com.pelviren.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.bjnet.client.FilterRow;
import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEText;
import com.pelviren.work.XField;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XValueFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Issue 10 job 5: the dialogs as their callers open them (run under Xvfb). */
@Timeout(30)
class XDlgTest {

	/** Runs open on the event thread (a modal dialog blocks it) and returns the showing window of type c. */
	static <T extends Window> T open(Class<T> c, Callable<?> open) throws Exception {
		// invokeLater is used rather than invokeAndWait because a modal dialog does not return
		// until closed; exceptions from open are only printed, so a failure surfaces as the fail
		// below.
		SwingUtilities.invokeLater(() -> {
			try {
				open.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Polls up to 100 times at 50 ms, about five seconds, and returns the first showing window
		// of class c.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return c.cast(w);
		}
		// fail always throws, so using it as the return value ends the method without a dummy
		// value.
		return fail("no " + c.getSimpleName() + " opened");
	}

	/**
	 * Depth-first: every descendant that is an instance of k is added to found in component order.
	 * found is returned so callers can index into it directly.
	 */
	static <T> List<T> all(Container c, Class<T> k, List<T> found) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				found.add(k.cast(x));
			if (x instanceof Container)
				all((Container) x, k, found);
		}
		return found;
	}

	/**
	 * Presses the first button whose text equals text exactly, and fails if there is none.
	 */
	static void click(Container c, String text) throws Exception {
		for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<>()))
			if (text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		fail("no button " + text);
	}

	@Test
	void filterDialogRowsAndOkGiveTheFilterString() throws Exception {
		// The dialog gets three Caption(COLUMN) pairs, an existing filter of two conditions and a
		// first string.
		XDlgFilter d = open(XDlgFilter.class, () -> XDlgFilter.doWork(null, "Name(NAME),Qty(QTY),Date(DT)",
				"((NAME LIKE '%ab c%') OR (QTY > '10'))", "first", false));
		// Parsing the given filter must yield one row per condition.
		assertEquals(2, d.rowCount);
		assertEquals("first", d.getFirstString());
		List<FilterRow> rows = all(d, FilterRow.class, new ArrayList<>());
		// In the second row, the second combo box is the field chooser, and QTY must show as its
		// caption.
		JComboBox qtyField = all(rows.get(1), JComboBox.class, new ArrayList<>()).get(1);
		assertEquals("Qty", qtyField.getSelectedItem());
		// The % signs of the LIKE pattern are removed from the shown value.
		assertEquals("ab c", ((XEText) rows.get(0).getValueField()).getText());

		// Help: the online help page of the dialog's id in the desktop's browser (none under Xvfb)
		com.pelviren.client.XSystem.loadConfigFile();
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			click(d, "Help");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("BROWSE action is not supported"), printed.toString());

		// From two rows, the first Add reaches three and the second changes nothing; the dialog
		// height must still have grown.
		int height = d.getHeight();
		click(d, "Add");
		click(d, "Add");
		assertEquals(3, d.rowCount, "at most three rows");
		assertTrue(d.getHeight() > height);

		// the third row: Date field, value by the calendar (double click), then Enter twice on the last row = OK
		FilterRow row = all(d, FilterRow.class, new ArrayList<>()).get(2);
		// Index 2 of the field chooser is the third pair, Date(DT).
		SwingUtilities.invokeAndWait(() -> all(row, JComboBox.class, new ArrayList<>()).get(1).setSelectedIndex(2));
		XEText value = (XEText) row.getValueField();
		// A two-click BUTTON1 event, handed straight to the mouse listeners inside open, is
		// expected to bring up the calendar.
		MouseEvent twice = new MouseEvent(value, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1);
		XDlgDate cal = open(XDlgDate.class, () -> {
			for (MouseListener l : value.getMouseListeners())
				l.mouseClicked(twice);
			return null;
		});
		// The expected date is built from the month text of the calendar's first label, so the
		// test does not depend on the current date.
		String month = ((JLabel) all(cal, JLabel.class, new ArrayList<>()).get(0)).getText();
		click(cal, "15");
		assertEquals(month + "-15", value.getText());
		assertFalse(cal.isVisible());

		// Both Enter presses on the last row's value run inside one invokeAndWait and must accept
		// the dialog.
		KeyEvent enter = new KeyEvent(value, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++)
				for (KeyListener l : value.getKeyListeners())
					l.keyPressed(enter);
		});
		assertFalse(d.isVisible());
		assertTrue(d.isChange());
		// The new row is joined with AND after the existing OR conditions, inside the outer
		// parentheses.
		assertEquals("((NAME LIKE '%ab c%') OR (QTY > '10') AND (DT = '" + month + "-15'))", d.getFilterString());

		// The dialog is reopened with the produced string; Clear must empty the filter and count
		// as a change.
		XDlgFilter again = open(XDlgFilter.class, () -> XDlgFilter.doWork(null, "Name(NAME)", d.getFilterString(), null, false));
		click(again, "Clear");
		assertEquals("", again.getFilterString());
		assertTrue(again.isChange());
	}

	@Test
	void quickFilterFavouritesAndFilterText(@TempDir File dir) throws Exception {
		// Saved quick-filter columns go to a file in the temporary directory; the old userParam is
		// restored in finally.
		XValueFile old = XSystem.userParam;
		XSystem.userParam = new XValueFile(new File(dir, "user.dat").getPath());
		try {
			// With no saved columns, the text ?ab* is expected to give a prefix match over NAME
			// and CODE, but not QTY.
			assertEquals("NAME LIKE 'ab%' OR CODE LIKE 'ab%'", XDlgFilter.getFilter("CODE,NAME,QTY", null, "?ab*", "FRM"));
			// A + prefix adds a column to the list kept under FRM.filter; the call returns an
			// empty string.
			assertEquals("", XDlgFilter.doUpdateQuickList("FRM", "+CODE", null));
			XDlgFilter.doUpdateQuickList("FRM", "+NAME", null);
			// +name repeats NAME in lower case, yet the stored list stays CODE,NAME: names are
			// matched without case and are not doubled.
			XDlgFilter.doUpdateQuickList("FRM", "+name", null);
			assertEquals("CODE,NAME", XSystem.userParam.getString("FRM.filter", null));
			// With saved columns, plain text x becomes a contains match over just those columns.
			assertEquals("CODE LIKE '%x%' OR NAME LIKE '%x%'", XDlgFilter.getFilter("CODE,NAME", null, "x", "FRM"));
			// A - prefix removes a column, again ignoring case.
			XDlgFilter.doUpdateQuickList("FRM", "-code", null);
			assertEquals("NAME", XSystem.userParam.getString("FRM.filter", null));
			XDlgFilter.doUpdateQuickList("FRM", "+QTY", null);
			// DELETE with a list removes those names and leaves an empty string; CLEAR drops the
			// key, so getString falls back to null.
			XDlgFilter.doUpdateQuickList("FRM", "DELETE", "NAME,QTY");
			assertEquals("", XSystem.userParam.getString("FRM.filter", null));
			XDlgFilter.doUpdateQuickList("FRM", "+QTY", null);
			XDlgFilter.doUpdateQuickList("FRM", "CLEAR", null);
			assertNull(XSystem.userParam.getString("FRM.filter", null));
			// A single quote in the text is doubled inside the SQL literal.
			assertEquals("NAME LIKE '%O''Neil%'", XDlgFilter.getFilter("NAME,QTY", null, "O'Neil", "FRM"));
		} finally {
			XSystem.userParam = old;
		}
		assertArrayEquals(new String[] { "NAME", "LIKE", "ab c" }, XDlgFilter.parseFilterValue("NAME LIKE '%ab c%'"));
		assertArrayEquals(new String[] { "DT", "IS NULL", "" }, XDlgFilter.parseFilterValue("DT IS NULL"));
		assertArrayEquals(new String[] { "/*A IN [1]*/" }, XDlgFilter.parseFilterValue("/*A IN [1]*/"));
		assertEquals("(X = '[1]') AND (A IN (1,(2)))", XDlgFilter.getRealFilter("(X = '[1]') AND /*A IN [1,[2]]*/"));
		// Adding and then deleting the pack must give back the filter unchanged.
		assertEquals("(A = '1')", XDlgFilter.getFilterDelPack(XDlgFilter.getFilterAddPack("(A = '1')")));
	}

	@Test
	void addressDictionaryPutsTheEntryAtTheSelection() throws Exception {
		XEText text = new XEText("Addr", 30);
		text.setText("ABC xyz");
		// The selection covers characters 4 to 7, xyz.
		text.select(4, 7);
		XDlgDictAddr d = open(XDlgDictAddr.class, () -> {
			XDlgDictAddr.doWork(text);
			return null;
		});
		assertEquals("Address", d.getTitle());
		JList list = all(d, JList.class, new ArrayList<>()).get(0);
		assertEquals(17, list.getModel().getSize());
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue("서울특별시", false));
		click(d, "OK");
		assertEquals("ABC 서울특별시", text.getText());

		// With the caret at 0 and no selection, the next entry must be inserted at the front.
		text.setCaretPosition(0);
		XDlgDictAddr again = open(XDlgDictAddr.class, () -> {
			XDlgDictAddr.doWork(text);
			return null;
		});
		// doWork reuses the same dialog, so the list fetched earlier still belongs to it.
		assertSame(d, again, "one address dictionary is kept");
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue("경기도", false));
		click(d, "OK");
		assertEquals("경기도ABC 서울특별시", text.getText(), "no selection: put at the caret");
	}

	@Test
	void fontListsShowTheSampleOfTheSelection() throws Exception {
		Font[] chosen = new Font[1];
		// The Font returned by doWork is stored once the modal dialog closes.
		XDlgFont d = open(XDlgFont.class, () -> chosen[0] = XDlgFont.doWork(null, "Font", new Font("Serif", Font.BOLD, 14)));
		assertEquals("Serif", d.fontList.label.getText());
		assertEquals("Bold", d.styleList.getSelectedValue());
		// Choosing size 20 must update the size label and the sample font.
		SwingUtilities.invokeAndWait(() -> d.sizeList.setSelectedItem("20"));
		assertEquals("20", d.sizeList.label.getText());
		assertEquals(new Font("Serif", Font.BOLD, 20), d.sample.getFont());
		click(d, "OK");
		// Waits up to 50 times 50 ms for doWork to return on the event thread.
		for (int i = 0; i < 50 && chosen[0] == null; i++)
			Thread.sleep(50);
		assertEquals(new Font("Serif", Font.BOLD, 20), chosen[0]);
		// NwList is built with a null first argument. After setBounds at y 40, its scroll pane
		// must sit at y 22 inside the panel.
		XDlgFont.NwList lower = new XDlgFont.NwList(null, new String[] { "a" });
		lower.setBounds(0, 40, 50, 100);
		assertEquals(22, lower.scrollPane.getY(), "under the label, whatever the panel's own y");
	}

	@Test
	void fieldConfigListsLanguageNamesAndGivesTheChosenFields() throws Exception {
		// Only NAME has a language name.
		XRowSet rs = new XRowSet(new XField[] { new XField("CODE", XField.TYPE_STRING_2, 10),
				new XField("NAME", XField.TYPE_STRING_2, 30).setLangName("Name"), new XField("QTY", XField.TYPE_INTEGER, 10) });
		String[] chosen = new String[1];
		// The starting list "QTY, NAME", with a space, selects indices 1 and 2 in row-set order.
		XDlgFieldCfg d = open(XDlgFieldCfg.class, () -> chosen[0] = XDlgFieldCfg.doWork(rs, "QTY, NAME"));
		JList list = all(d, JList.class, new ArrayList<>()).get(0);
		assertArrayEquals(new int[] { 1, 2 }, list.getSelectedIndices());
		// The renderer must show the language name with a leading space.
		JLabel cell = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, "NAME", 1, false, false);
		assertEquals(" Name", cell.getText());
		// Choosing indices 0 and 2 must give CODE,QTY in list order, without spaces.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndices(new int[] { 0, 2 }));
		click(d, "OK");
		for (int i = 0; i < 50 && chosen[0] == null; i++)
			Thread.sleep(50);
		assertEquals("CODE,QTY", chosen[0]);
	}
}
