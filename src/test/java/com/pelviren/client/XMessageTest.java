/*
 * Each XMessage box blocks the thread that opens it until a button closes it. So every box is
 * opened on the single caller thread, while the test thread polls for the showing XMessagePane,
 * clicks a button on the event thread, and then reads the result from the Future. The tests cover
 * button indexes and closing the window, yes/no answers, message kinds and titles, a pane whose OK
 * button is wired by the caller, and the plain console output of systemOut.
 */
package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Issue 10 job 6: message boxes and option panes give the chosen button (run under Xvfb). */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XMessageTest {

	/**
	 * A single thread is enough because at most one box is open at a time, and it keeps the test
	 * thread free to click.
	 */
	private final ExecutorService caller = Executors.newSingleThreadExecutor();

	@AfterEach
	void closeAll() {
		// Shut down after each test; a box still open at that point keeps blocking its thread.
		caller.shutdown();
	}

	/** The message pane that is showing now, once it shows. */
	private static XMessagePane showing() throws Exception {
		// Polls 200 times at 25 ms, which gives a pane about 5 seconds to appear before the test
		// fails.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof XMessagePane && w.isShowing()) return (XMessagePane) w;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no message pane shows");
	}

	/**
	 * Searches depth-first and returns the first component of the type whose text matches, or any
	 * one when text is null. The text is read from a JButton or else from a text component, so
	 * type must be one of these when text is given.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(k instanceof JButton ? ((JButton) k).getText()
					: ((JTextComponent) k).getText()))) return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static void click(XMessagePane pane, String text) throws Exception {
		JButton b = find(pane, JButton.class, text);
		assertNotNull(b, "button " + text);
		// The click runs on the event thread and is waited for, so the box's result is already set
		// when this returns.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/**
	 * Opens the box on the caller thread, clicks the named button once it shows, and returns what
	 * the box gave, failing after 10 seconds.
	 */
	private <T> T answer(Callable<T> box, String button) throws Exception {
		Future<T> f = caller.submit(box);
		click(showing(), button);
		return f.get(10, TimeUnit.SECONDS);
	}

	@Test
	void optionsGiveTheIndexOfTheChosenButtonOrMinusOneWhenClosed() throws Exception {
		XMessage box = XMessage.getSelf(null, "ERP");
		// The spacer label still counts as an option, so Cancel has index 2.
		Object[] buttons = { "OK", new JLabel(" "), "Cancel" };
		assertEquals(2, (int) answer(() -> box.msgOptions(new Object[] { new JLabel("Language") }, buttons, 0, "Lang"), "Cancel"));

		// The initial value 1 makes "B" the root pane's default button.
		Future<Integer> f = caller.submit(() -> box.msgOptions(new Object[] { "?" }, new Object[] { "A", "B" }, 1, ""));
		XMessagePane pane = showing();
		assertEquals("ERP", pane.getTitle());
		assertSame(find(pane, JButton.class, "B"), pane.getRootPane().getDefaultButton());
		// Closing the window without choosing gives JOptionPane.CLOSED_OPTION (-1).
		SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(new WindowEvent(pane, WindowEvent.WINDOW_CLOSING)));
		assertEquals(JOptionPane.CLOSED_OPTION, f.get(10, TimeUnit.SECONDS));

		// The yes and no labels are read from UIManager, so the button search matches the current
		// look and feel's texts.
		assertTrue(answer(() -> box.msgYesNo("Delete?", ""), UIManager.getString("OptionPane.yesButtonText")));
		assertFalse(answer(() -> box.msgYesNo("Delete?", ""), UIManager.getString("OptionPane.noButtonText")));
	}

	@Test
	void msgErrAndWarShowTheTextWithTheirKindAndWaitForOk() throws Exception {
		XMessage box = XMessage.getSelf(null, "ERP");
		String ok = UIManager.getString("OptionPane.okButtonText");
		// The message types expected for msg, err and war, in the order the loop opens them.
		int[] kinds = { JOptionPane.INFORMATION_MESSAGE, JOptionPane.ERROR_MESSAGE, JOptionPane.WARNING_MESSAGE };
		for (int i = 0; i < 3; i++) {
			final int k = i;
			Future<?> f = caller.submit(() -> {
				if (k == 0) box.msg("line 1\nline 2", "Info", true);
				else if (k == 1) XMessage.getSelf().err("bad value", null);
				else box.war("careful", "");
				return null;
			});
			XMessagePane pane = showing();
			// The Future is still pending while the pane shows, which shows the call waits for OK.
			assertFalse(f.isDone(), "the box waits for its button");
			assertEquals(kinds[i], ((JOptionPane) pane.getContentPane()).getMessageType());
			assertEquals(k == 0 ? "Info" : "ERP", pane.getTitle());
			// Each box's text is expected in a text component, and for msg the line break is kept
			// as one piece of text.
			assertNotNull(find(pane, JTextComponent.class, new String[] { "line 1\nline 2", "bad value", "careful" }[i]));
			click(pane, ok);
			f.get(10, TimeUnit.SECONDS);
		}
	}

	/** LoginFrameBase.setProxyHost: the caller wires OK itself and closes the pane when the entry is good. */
	public static class ProxyForm {
		/**
		 * Stays null until an entry with a colon is accepted.
		 */
		public String saved = null;

		public void exeSetProxyHost(XMessagePane mp, JTextField box) {
			// An entry without a colon leaves the pane open. A good entry is saved and the pane
			// hidden, which ends the blocked display call.
			if (box.getText().contains(":")) {
				saved = box.getText();
				mp.setVisible(false);
			}
		}
	}

	@Test
	void paneOptionsLeaveTheButtonsToTheCallerAndDisplayClosesOnCancel() throws Exception {
		ProxyForm form = new ProxyForm();
		JTextField host = new JTextField("nohost");
		JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");
		Object[] beans = { XMessage.getMessageObject("Proxy host:port\n"), " ", host, " " };
		// paneOptions only builds the pane, and its buttons do nothing until the caller attaches
		// listeners.
		XMessagePane mp = XMessage.getSelf(null, "ERP").paneOptions(beans, new Object[] { okButton, new JLabel(" "), cancelButton },
				0, true, "Proxy", "proxy");
		// The array is spread over exeSetProxyHost's two parameters, the pane and the text field.
		okButton.addActionListener(XEvent.getAction(form, "exeSetProxyHost", new Object[] { mp, host }));
		// display blocks its thread until the pane is hidden, so it is run on the caller thread.
		Future<?> f = caller.submit(() -> { mp.display(cancelButton); return null; });
		assertSame(mp, showing());
		// "nohost" has no colon, so the first OK leaves the pane showing.
		click(mp, "OK");
		assertTrue(mp.isShowing(), "a bad entry keeps the pane open");
		SwingUtilities.invokeAndWait(() -> host.setText("proxy:8080"));
		click(mp, "OK");
		f.get(10, TimeUnit.SECONDS);
		assertEquals("proxy:8080", form.saved);

		// The same pane can be shown again, and the Cancel button given to display closes it on
		// its own.
		Future<?> g = caller.submit(() -> { mp.display(cancelButton); return null; });
		click(showing(), "Cancel");
		g.get(10, TimeUnit.SECONDS);
		assertFalse(mp.isShowing());
	}

	@Test
	void systemOutPrintsTheMessage() {
		// System.out is swapped for a buffer and restored in finally, so a failure cannot leave
		// the console redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			XMessage.systemOut("serial missing", false);
		} finally {
			System.setOut(out);
		}
		// The message is expected as exactly one line, ending with the platform's line separator.
		assertEquals("serial missing" + System.lineSeparator(), buf.toString());
	}
}
