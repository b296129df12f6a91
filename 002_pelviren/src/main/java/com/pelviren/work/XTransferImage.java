/*
 * A clipboard payload that offers exactly one flavor, imageFlavor. The Image is fixed in the
 * constructor from a byte array, an ImageIcon, a file path string or an Image; null or any other
 * type leaves it null. XTransfer.setClipboardImage puts it on the system clipboard.
 */
package com.pelviren.work;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.ImageIcon;

// Image를 클립보드에 이용하기 위한 Transferable
public class XTransferImage implements Transferable {
	private Image image;

	public XTransferImage(Object value) {
		image = null;
		if(value==null) {
			image = null;
		}else if(value instanceof byte[]) {
			// The bytes are decoded as image file data through ImageIcon.
			image = (new ImageIcon((byte[]) value)).getImage();
		}else if(value instanceof ImageIcon) {
			image = ((ImageIcon) value).getImage();
		}else if(value instanceof String) {
			// The string is treated as an image file name.
			image = (new ImageIcon((String) value)).getImage();
		}else if(value instanceof Image) {
			image = (Image) value;
		}
	}

	// 플레버 변환
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// This is an identity check against the constant, so an equal but separate DataFlavor
		// instance is rejected.
		if (flavor == DataFlavor.imageFlavor)
			return image;
		else
			throw new UnsupportedFlavorException(flavor);
	}

	// 이미지플래버 지원
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = { DataFlavor.imageFlavor};
		return flavors;
	}

	// 이미지플래버 지원
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor == DataFlavor.imageFlavor)
			return true;
		else
			return false;
	}
}
