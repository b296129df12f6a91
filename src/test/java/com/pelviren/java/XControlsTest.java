/*
 * Checks the client's own Swing controls directly, without a window: text and password fields,
 * code/name combos, check boxes, link labels, lines and borders, menus, tool bar buttons, a table
 * that toggles its selection, scroll panes, an HTML image view and a file filter. It also covers
 * the idle-time listener and SMTP authentication. Each control is constructed, driven through its
 * setters, clicks or dispatched mouse events, and its state is read back. The class-wide timeout
 * runs each test on a separate thread, and the mail test talks to an SMTP server started on a free
 * loopback port.
 */
package com.pelviren.java;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.bjnet.client.ButtonMouseListener;
import com.pelviren.bjnet.client.HorizontalScrollListener;
import com.pelviren.bjnet.client.IdleResetListener;
import com.pelviren.bjnet.client.MailAuthenticator;
import com.pelviren.bjnet.client.VerticalScrollListener;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XPelvirenFileFilter;

import java.awt.Cursor;
import java.net.InetAddress;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.text.View;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Issue 10 job 2 (plain controls) and job 7 (idle time, mail authentication), as a form uses them. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XControlsTest {

	@Test
	void textFieldsTrimLimitSubstituteAndStrip() throws Exception {
		XTextField tf = new XTextField(10, 5);
		// setAllText sets the text without raising the change flag.
		tf.setAllText(" abc ");
		assertFalse(tf.isChange());
		// The text is trimmed and then cut to 5 characters: "  abcdefgh " becomes "abcdefgh" and
		// then "abcde".
		tf.setText("  abcdefgh ");
		assertEquals("abcde", tf.getText());
		// isChange reports a change once and then clears it, so the second call returns false.
		assertTrue(tf.isChange());
		assertFalse(tf.isChange());
		// With webFlag set, the field still tracks changes and an XPanel paints without error; the
		// finally block resets the static flag for the other tests.
		XSystem.webFlag = true;
		try {
			tf.setText("xyz");
			assertTrue(tf.isChange());
			assertFalse(tf.isChange());
			XPanel plain = new XPanel();
			plain.setSize(20, 20);
			plain.paint(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
		} finally {
			XSystem.webFlag = false;
		}

		XTextFieldSQL user = new XTextFieldSQL(8);
		// Quote, double quote, semicolon, backslash, "--" and the surrounding spaces are removed,
		// so " a'b\";c\\d--e " leaves "abcde".
		user.setText(" a'b\";c\\d--e ");
		assertEquals("abcde", user.getText());

		XPasswordField pw = new XPasswordField(10, 4);
		// A quote becomes a backquote and a backslash becomes a slash before the cut to 4:
		// a'\bcdef becomes a`/bcdef, then a`/b.
		pw.setText("a'\\bcdef");
		assertEquals("a`/b", pw.getText());
		XPasswordFieldSQL pws = new XPasswordFieldSQL(10, 6);
		// Both replacements apply along with the SQL removals: p'w;d"--x\yz becomes p`wdx/yz, and
		// the cut to 6 leaves p`wdx/.
		pws.setText("p'w;d\"--x\\yz");
		assertEquals("p`wdx/", pws.getText());
	}

	@Test
	void codeNameComboAndCheckBoxTrackChanges() throws Exception {
		// The size is 12 character widths by one character height, as the assertion below
		// computes.
		XComboBox cb = new XComboBox(2, 12);
		cb.addItem("Seoul", "01");
		cb.addItem("Busan", "02");
		assertEquals(new Dimension(12 * com.pelviren.client.XLayout.CHAR_WIDTH, com.pelviren.client.XLayout.CHAR_HEIGHT),
				cb.getSize());
		// Clears any change flag left from building the combo, so the next check sees only the
		// effect of setData.
		cb.isChange();
		cb.setData("02");
		assertEquals("02", cb.getData());
		assertEquals("Busan", cb.getValue());
		// getValue gives the name alone, while the selected item as displayed carries two leading
		// spaces.
		assertEquals("  Busan", cb.getSelectedItem());
		assertTrue(cb.isChange());
		cb.setValue("Seoul");
		assertEquals("01", cb.getData());
		// getData on a combo built from a single string, with no addItem call, throws.
		assertThrows(Exception.class, () -> new XComboBox("empty").getData());

		XCheckBox chk = new XCheckBox("on", true);
		// isChange(false) reports without clearing the flag: it returns true twice in a row below,
		// and only the plain isChange() resets it.
		assertFalse(chk.isChange(false));
		chk.setSelected(false);
		assertTrue(chk.isChange(false));
		assertTrue(chk.isChange());
		assertFalse(chk.isChange());
	}

	@Test
	void linkLabelShowsTheHandCursorWhileTheMouseIsOver() {
		XLabel link = new XLabel("help", "lnk").setLinkStyle();
		assertEquals(XLabel.LINK_ENABLE, link.getForeground());
		// Events are dispatched straight to the label; its mouse listener runs without any window.
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals(Cursor.HAND_CURSOR, link.getCursor().getType());
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals(XTool.DEFAULT_CURSOR, link.getCursor());
		link.setLinkEnable(false);
		assertEquals(XLabel.LINK_DISABLE, link.getForeground());
	}

	@Test
	void linesBordersMenusToolBarButtonsAndToggleTable() throws Exception {
		// An XLine of TYPE_COLOR with an explicit size gets a gray background of 80,80,80, while
		// XLine(100) defaults to 2 pixels high.
		XLine line = new XLine(200, 3, XLine.TYPE_COLOR);
		assertEquals(new Dimension(200, 3), line.getPreferredSize());
		assertEquals(new java.awt.Color(80, 80, 80), line.getBackground());
		assertEquals(new Dimension(100, 2), new XLine(100).getPreferredSize());
		BufferedImage rings = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// Three rings cycle through the two colors: red at x=0, blue at x=1, red again at x=2, and
		// x=3, inside the border, stays black. Masking with 0xffffff drops the alpha byte before
		// the comparison.
		new XLineBorder(new java.awt.Color[] { java.awt.Color.RED, java.awt.Color.BLUE }, 3, false)
				.paintBorder(line, rings.getGraphics(), 0, 0, 10, 10);
		assertArrayEquals(new int[] { 0xff0000, 0x0000ff, 0xff0000, 0 },
				new int[] { rings.getRGB(0, 5) & 0xffffff, rings.getRGB(1, 5) & 0xffffff, rings.getRGB(2, 5) & 0xffffff, rings.getRGB(3, 5) & 0xffffff });

		XMenuBar bar = new XMenuBar();
		XMenu menu = new XMenu("File");
		XMenuItem item = new XMenuItem("Open");
		item.setId("open");
		menu.add(item);
		bar.add(menu);
		assertEquals("open", bar.getXMenu(0).getXItem(0).getId());
		// A menu with no id set reports an empty string.
		assertEquals("", menu.getId());

		XToolBar tools = new XToolBar();
		XButton2 flat = new XButton2();
		// Once in the tool bar, the button paints no border and carries a ButtonMouseListener,
		// which shows the border only while the mouse is over it.
		tools.add(flat);
		assertFalse(flat.isBorderPainted());
		assertTrue(java.util.Arrays.stream(flat.getMouseListeners()).anyMatch(l -> l instanceof ButtonMouseListener));
		flat.dispatchEvent(new MouseEvent(flat, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertTrue(flat.isBorderPainted());
		flat.dispatchEvent(new MouseEvent(flat, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertFalse(flat.isBorderPainted());

		XTable table = new XTable(new XTableModel(2, XTableModel.EDIT_MODE_VIEW), null);
		((XTableModel) table.getModel()).setRowCount(4);
		// With XDefaultListSelectionModel, a plain click on a selected row deselects it: rows 0
		// and 2 end up selected, and clicking row 0 again leaves only row 2.
		table.setSelectionModel(new XDefaultListSelectionModel());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.changeSelection(0, 0, false, false);
		table.changeSelection(2, 0, false, false);
		assertArrayEquals(new int[] { 0, 2 }, table.getSelectedRows());
		table.changeSelection(0, 0, false, false);
		assertArrayEquals(new int[] { 2 }, table.getSelectedRows());
		// Under EDIT_MODE_VIEW the cell is not editable.
		assertFalse(table.isCellEditable(0, 0));
	}

	@Test
	void scrollPanesAndTheScrollableBar() throws Exception {
		XScrollPane sp = new XScrollPane(new JPanel());
		// The scroll pane sets a unit increment of 75 and puts its own adjustment listener first
		// on both bars.
		assertEquals(75, sp.getVerticalScrollBar().getUnitIncrement());
		assertTrue(sp.getVerticalScrollBar().getAdjustmentListeners()[0] instanceof VerticalScrollListener);
		assertTrue(sp.getHorizontalScrollBar().getAdjustmentListeners()[0] instanceof HorizontalScrollListener);

		JPanel strip = new JPanel(null);
		strip.setPreferredSize(new Dimension(500, 20));
		strip.setSize(500, 20);
		// The UI adds the back button, the viewport and the forward button as components 0, 1 and
		// 2. With a step of 30, two forward clicks move the 500-wide strip to x = 60.
		XScrollableBarUI ui = new XScrollableBarUI(strip, true, 30);
		JPanel host = new JPanel();
		ui.installUI(host);
		host.setSize(200, 20);
		host.doLayout();
		javax.swing.JViewport vp = (javax.swing.JViewport) host.getComponent(1);
		assertEquals(new Dimension(4, 20), vp.getMinimumSize());
		javax.swing.JButton back = (javax.swing.JButton) host.getComponent(0);
		javax.swing.JButton fwd = (javax.swing.JButton) host.getComponent(2);
		fwd.doClick();
		fwd.doClick();
		assertEquals(60, vp.getViewPosition().x);
		assertTrue(back.isEnabled());
		// Three back clicks from 60 go to 30, then 0, then stay at 0, and the back button is
		// disabled once the strip is at the start.
		back.doClick();
		back.doClick();
		back.doClick();
		assertEquals(0, vp.getViewPosition().x);
		assertFalse(back.isEnabled());
	}

	@Test
	void htmlViewShowsImagesOrTheirAltTextAndTheFileFilter(@TempDir Path dir) throws Exception {
		File png = dir.resolve("dot.png").toFile();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		JEditorPane pane = new JEditorPane();
		// XHTMLEditorKit renders each img tag as an XHTMLImageView, which collect finds below by
		// walking the root view.
		pane.setEditorKit(new XHTMLEditorKit());
		pane.setText("<html><body>a<img src=\"" + png.toURI() + "\"> b<img src=\"missing.png\" alt=\"no picture\"></body></html>");
		pane.setSize(300, 100);
		// The root view is sized so that layout runs before the image views are read.
		pane.getUI().getRootView(pane).setSize(300, 100);
		List<View> images = new ArrayList<>();
		collect(pane.getUI().getRootView(pane), images);
		assertEquals(2, images.size());
		assertNotNull(((XHTMLImageView) images.get(0)).getImage());
		// A loaded image takes its pixel size, 7 by 5, as its preferred spans.
		assertEquals(7f, images.get(0).getPreferredSpan(View.X_AXIS));
		assertEquals(5f, images.get(0).getPreferredSpan(View.Y_AXIS));
		// A missing image yields no image, shows its alt text as the tooltip, and is laid out
		// wider than 20.
		assertNull(((XHTMLImageView) images.get(1)).getImage());
		assertEquals("no picture", images.get(1).getToolTipText(0, 0, null));
		assertTrue(images.get(1).getPreferredSpan(View.X_AXIS) > 20);
		BufferedImage canvas = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		// Painting both kinds of view must complete without throwing.
		pane.paint(canvas.getGraphics());

		XPelvirenFileFilter filter = new XPelvirenFileFilter(new String[] { "txt", "csv" }, "text");
		// Extensions match regardless of case, directories are accepted, and files with other
		// extensions are refused.
		assertTrue(filter.accept(new File("a.TXT")));
		assertTrue(filter.accept(dir.toFile()));
		assertFalse(filter.accept(new File("a.png")));
	}

	/**
	 * A depth-first walk of the view tree that collects every XHTMLImageView in document order.
	 */
	private static void collect(View v, List<View> out) {
		if (v instanceof XHTMLImageView) out.add(v);
		for (int i = 0; i < v.getViewCount(); i++) collect(v.getView(i), out);
	}

	@Test
	void idleTimeIsResetByTheListener() throws Exception {
		long before = System.currentTimeMillis();
		// The listener records the current time as the last idle time, so the value is at least
		// the time read before the call.
		new IdleResetListener().actionPerformed(new ActionEvent(this, 0, "tick"));
		assertTrue(XSystem.getLastIdleTime() >= before);
	}

	@Test
	void aMailSessionAuthenticatesWithTheMailAuthenticator() throws Exception {
		List<String> received = new ArrayList<>();
		// The server binds a free loopback port, requires authentication and accepts only one user
		// and password pair; each delivered mail is recorded as "from>to".
		SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()).requireAuth()
				.authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
					if (!"erp".equals(user) || !"s3cret".equals(password)) throw new LoginFailedException();
				}))
				.messageHandler((context, from, to, data) -> received.add(from + ">" + to)).build();
		smtp.start();
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", "localhost");
			// The server was built with port 0, so getPortAllocated gives the port it actually
			// bound.
			props.put("mail.smtp.port", String.valueOf(smtp.getPortAllocated()));
			props.put("mail.smtp.auth", "true");
			// With the wrong password, Transport.send fails authentication and nothing is
			// delivered, so the final list holds a single entry.
			assertThrows(AuthenticationFailedException.class,
					() -> Transport.send(mail(Session.getInstance(props, new MailAuthenticator("erp", "wrong")))));
			Transport.send(mail(Session.getInstance(props, new MailAuthenticator("erp", "s3cret"))));
			assertEquals(List.of("erp@localhost>boss@localhost"), received);
		} finally {
			smtp.stop();
		}
	}

	/**
	 * A fixed one-recipient message; only the session and its authenticator change between sends.
	 */
	private static MimeMessage mail(Session session) throws Exception {
		MimeMessage m = new MimeMessage(session);
		m.setFrom(new InternetAddress("erp@localhost"));
		m.setRecipient(Message.RecipientType.TO, new InternetAddress("boss@localhost"));
		m.setSubject("report");
		m.setText("done");
		return m;
	}
}
