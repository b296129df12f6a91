/*
 * Moves data between the application and the system clipboard or drag-and-drop. getTransferData
 * reads a Transferable as a string, a file list or an image, and the clipboard getters build on
 * it. getImageObject reduces a file list to its first file's path and keeps a string only when it
 * names an existing file. getImageValue then turns that path into a File and passes Image or
 * byte[] values through unchanged. Writes go out as a StringSelection or an XTransferImage.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.DragStarter;
import com.pelviren.bjnet.client.DropImportHandler;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

// XTransfer transfer 사용
public class XTransfer {
	
	//Set a JComponent as Drop-Target that transfers all data received to a user-supplied method that is expected to process the data
	public static TransferHandler getTransferHandler(Object callback,String method,Object param){
        return new DropImportHandler(callback,method,param);
    }

	//Make a Component D&D capable
	public static void startDragAction(Component comp,Object callback,String method,Object param){
        // The new DragStarter is not stored here; constructing it is the whole effect of this
        // method.
        new DragStarter(comp,callback,method,param);
    }
	
    public static Object getTransferData(Transferable transferable)throws Exception {
    	// The flavors are checked in the order the Transferable lists them, and the first match
    	// wins, so a source offering a file list before a string returns the list.
    	DataFlavor flavors[] = transferable.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
        	if(flavors[i]==null) continue;
        	if(flavors[i].isMimeTypeEqual(DataFlavor.stringFlavor)) {
        		// isMimeTypeEqual compares base MIME types and ignores parameters, and the data is
        		// then requested with the standard flavor constant rather than the offered flavor
        		// object.
        		return transferable. getTransferData(DataFlavor.stringFlavor);

        	}else if(flavors[i].isMimeTypeEqual(DataFlavor.javaFileListFlavor)) {
        		return transferable.getTransferData(DataFlavor.javaFileListFlavor);

          	}else if(flavors[i].isMimeTypeEqual(DataFlavor.imageFlavor)) {
        		return transferable.getTransferData(DataFlavor.imageFlavor);

        	}
        }
        // Reached when no offered flavor matches, including when the array is empty.
        return null;
    }

    public static Object getSystemObject()throws Exception {
    	Transferable transferSource=getClipboardContents();
    	return getTransferData(transferSource);
    }

	private static Transferable getClipboardContents() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    	return clipboard.getContents(null);
	}
	
	public static void setClipboardImage(Object value)throws Exception {
		XTransferImage imageTransferable = new XTransferImage(value); // make Transferable
		// The null owner means no callback arrives when another program later replaces the
		// clipboard contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imageTransferable, null); // set clipboard
	}
	
	// 문자열을 클립보드에 저장한다.
	public static void setClipboardString(String value)throws Exception {
		StringSelection ss = new StringSelection(value);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,null);
	}
	
    // 클립보드에서 이미지 정보 취득
	public static Object getImageObject(Transferable transferSource) throws Exception {
		Object imgObject = null;
		// A null argument makes this read the system clipboard instead of a drop source.
		if(transferSource==null) transferSource=getClipboardContents();
		// 이미지가 파일이 있을경우 파일 경로를 리스트로 넘겨준다.
		imgObject=XTransfer.getTransferData(transferSource);
	    if(imgObject==null) return null;
		  
		// Only the first file of a dropped or copied list is used, as a path string; the rest are
		// ignored.
		if(imgObject instanceof List<?>) imgObject=((File)((List<?>)imgObject).get(0)).toString();	// 파일
	        
		if((imgObject instanceof String)) {
			// A string is kept only if it names an existing regular file, so copied text such as
			// "hello", or a directory path, gives null.
			if(new File(imgObject.toString()).isFile()==false)
				return null;
		}
		return imgObject;
	}
	
	// 클립보드의 하나의값을 가져온다.
	public static Object getImageValue(Transferable transferable) throws Exception {
		Object imgObject=XTransfer.getImageObject(transferable);
		if(imgObject==null) return null;
		if((imgObject instanceof String)) return new File(imgObject.toString());	// 파일
	    if(imgObject instanceof Image) return imgObject;	// 이미지
	    if(imgObject instanceof byte[]) return imgObject;	// 이미지
		// Any other type from getImageObject yields null.
		return null;
	}
}
