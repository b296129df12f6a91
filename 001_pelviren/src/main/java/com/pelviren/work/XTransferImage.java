package com.pelviren.work;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.ImageIcon;

public class XTransferImage implements Transferable {
	private Image image = null;

	///////////////////////////////////////////////////////////////////////////////////////

	//	이미지객체를 받음.
	public XTransferImage(Object tnImage) {
		if (tnImage == null) return;

		if (tnImage instanceof byte[]) {
			byte[] tbImage = (byte[])tnImage;

			image = (new ImageIcon(tbImage)).getImage();
		} else if (tnImage instanceof ImageIcon) {
			image = ((ImageIcon)tnImage).getImage();
		} else if (tnImage instanceof String) {
			image = (new ImageIcon((String)tnImage)).getImage();
		} else if (tnImage instanceof Image) {
			image = (Image)tnImage;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////

	//	★ 제공하는 데이터의 종류를 self 선언한다.
	public DataFlavor[] getTransferDataFlavors(){
		return new DataFlavor[] {DataFlavor.imageFlavor};
	}

	//	★ DataFlavor.imageFlavor 이면 제공할수 있다는거임.
	public boolean isDataFlavorSupported(DataFlavor flavor){
		if (flavor == DataFlavor.imageFlavor) return true;
		else return false;
	}

	//	★ 실제 데이터가 리턴된다.
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException{
		if(flavor == DataFlavor.imageFlavor){
			return image;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
