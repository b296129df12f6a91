/*
 * Exercises XTransfer through the system clipboard, a Swing TransferHandler and a drag gesture
 * recognizer. Work collects each call it receives into calls, so tests can check which component,
 * data and parameter reached the method named when the handler or drag starter was built. png
 * builds image bytes in memory, and files wraps File objects as a file-list Transferable. Swing
 * import and event dispatch run on the event thread through invokeAndWait before the assertions
 * read the recorded calls.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7, job 7: clipboard text and images, drop onto a component, drag starter (needs a display: Xvfb). */
@Timeout(30)
public class XTransferTest {

	@TempDir
	Path tmp;

	/** The work object whose named methods get the dropped or dragged data. */
	public static class Work {
		/**
		 * Each entry is a list of the arguments one call received, in call order.
		 */
		public final List calls = new ArrayList();

		public void onDrop(JComponent comp, Transferable data, String param) throws Exception {
			// The Transferable is turned into its value here, so the recorded entry shows what
			// getTransferData made of it: text, a file list or an image.
			calls.add(Arrays.asList(comp, XTransfer.getTransferData(data), param));
		}

		public Object onDrag(JLabel comp, DragGestureEvent event, String param) {
			calls.add(Arrays.asList(comp, param));
			// The returned label text is the data handed to the drag.
			return comp.getText();
		}
	}

	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static Transferable files(File... files) {
		return new Transferable() {
			// The null entry ahead of the file-list flavor gives the code a flavor array with a
			// gap, which it has to pass over to reach the files.
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {null, DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
			public Object getTransferData(DataFlavor f) { return Arrays.asList(files); }
		};
	}

	// clipboard text in and out
	@Test
	void clipboardText() throws Exception {
		XTransfer.setClipboardString("클립 text");
		// Non-ASCII text must come back unchanged.
		assertEquals("클립 text", XTransfer.getSystemObject());
	}

	// clipboard image in and out (bytes, file names and images)
	@Test
	void clipboardImage() throws Exception {
		XTransfer.setClipboardImage(png(4, 3));
		// With null as the source, the image is read from the system clipboard, which now holds
		// the 4 by 3 PNG.
		Object value = XTransfer.getImageValue(null);
		assertEquals(4, ((Image) value).getWidth(null));

		String file = tmp.resolve("i.png").toString();
		Files.write(tmp.resolve("i.png"), png(2, 5));
		// A file name is also accepted: the clipboard then holds the file's 2 by 5 image.
		XTransfer.setClipboardImage(file);
		assertEquals(5, ((Image) XTransfer.getSystemObject()).getHeight(null));

		XTransferImage image = new XTransferImage(value);
		assertTrue(image.isDataFlavorSupported(DataFlavor.imageFlavor));
		assertFalse(image.isDataFlavorSupported(DataFlavor.stringFlavor));
		assertThrows(java.awt.datatransfer.UnsupportedFlavorException.class, () -> image.getTransferData(DataFlavor.stringFlavor));

		// From a file list, getImageValue returns the File itself. getImageObject gives null when
		// the file does not exist, and so does getImageValue for text that names no file.
		assertEquals(new File(file), XTransfer.getImageValue(files(new File(file))));
		assertNull(XTransfer.getImageObject(files(new File(tmp.toFile(), "missing.png"))));
		assertNull(XTransfer.getImageValue(new StringSelection("no such file")));
	}

	// a drop onto a component calls the named method of the work object with the dropped text, files or image
	@Test
	void dropCallsWorkMethod() throws Exception {
		Work work = new Work();
		JTextField field = new JTextField();
		field.setTransferHandler(XTransfer.getTransferHandler(work, "onDrop", "P"));
		TransferHandler handler = field.getTransferHandler();
		File file = tmp.resolve("f.txt").toFile();
		file.createNewFile();
		// The lambda cannot assign local variables, so the results come out through this array.
		Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			result[0] = handler.importData(new TransferHandler.TransferSupport(field, new StringSelection("dropped")));
			result[1] = handler.importData(new TransferHandler.TransferSupport(field, files(file)));
		});
		assertEquals(Boolean.TRUE, result[0]);
		assertEquals(Boolean.TRUE, result[1]);
		assertEquals(Arrays.asList(field, "dropped", "P"), work.calls.get(0));
		assertEquals(Arrays.asList(field, Arrays.asList(file), "P"), work.calls.get(1));

		// With no method of that name, an import reports false. canImport still accepts an empty
		// flavor list.
		field.setTransferHandler(XTransfer.getTransferHandler(work, "noSuchMethod", null));
		assertFalse(field.getTransferHandler().importData(field, new StringSelection("x")));
		assertTrue(field.getTransferHandler().canImport(field, new DataFlavor[0]));
	}

	// the drag starter asks the work object for the data when a drag gesture starts
	@Test
	void dragGestureCallsWorkMethod() throws Exception {
		Work work = new Work();
		JLabel label = new JLabel("drag me");
		label.setBounds(0, 0, 100, 20);
		// The label needs real bounds so the mouse events land inside it.
		XTransfer.startDragAction(label, work, "onDrag", "Q");
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			// The moves in 4-pixel steps carry the pointer from 5 to 38, well past the platform
			// drag threshold, so the recognizer reports a gesture before the release.
			for (int x = 6; x < 40; x += 4)
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, t + x, InputEvent.BUTTON1_DOWN_MASK, x, 5, 0, false, MouseEvent.NOBUTTON));
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, t + 50, 0, 40, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(Arrays.asList(label, "Q"), work.calls.get(0));
	}
}
