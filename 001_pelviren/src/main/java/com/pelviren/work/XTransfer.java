package com.pelviren.work;

import com.pelviren.bjnet.server.DragActionStarter;
import com.pelviren.bjnet.server.DropImportHandler;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * 데이터 이동을 위한 기능을 구현한 클래스.
 * 
 * <p>이는 시스템 클립보드 기능과 드래그 앤 드롭 기능을 구현한 것이다.</p>
 * 
 * @see DropImportHandler
 * @see DragActionStarter
 * @see XMethod
 */
public class XTransfer {
	/**
	 * 드래그 및 드랍 기능을 지원하기 위한 핸들러를 설정한다.
	 * 
	 * @param work 클래스 작업을 수행할 처리 객체
	 * @param fun 데이터 이동에 따라 클래스 작업에서 수행할 함수 명
	 * @param param 클래스 작업의 매개변수
	 * @return 드래그 앤 드롭 기능을 제공하기 위한 TransferHandler 객체
	 * @see TransferHandler
	 */
	public static TransferHandler getTransferHandler(final Object work, final String fun, final Object param) {
		return new DropImportHandler(work, fun, param);
	}

	/**
	 * 드래그 및 드랍을 제공할 컴포넌트 작업.
	 * 
	 * @param comp 드래그 앤 드롭 기능이 필요한 컴포넌트
	 * @param work 클래스 작업을 수행할 처리 객체
	 * @param fun 데이터 이동에 따라 클래스 작업에서 수행할 함수 명
	 * @param param 클래스 작업의 매개변수
	 * @see Component
	 */
	public static void startDragAction(final Component comp, final Object work, final String fun, final Object param) {
		new DragActionStarter(comp, work, fun, param);
	}

	/**
	 * 전송된 데이터를 반환하는 작업.
	 * 
	 * @param input 전송되어온 데이터
	 * @return 데이터 타입에 따라 문자열, 파일 리스트, 이미지 데이터로 반환한다. 해당 형식이 없으면 <code>null</code>
	 * @exception Exception 데이터 처리 중에 시스템에서 오류가 발생될 때 예외 발생
	 */
	public static Object getTransferData(final Transferable input) throws Exception {
		final DataFlavor[] flavors = input.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i] == null) continue;

			if (flavors[i].isMimeTypeEqual(DataFlavor.stringFlavor)) return input.getTransferData(DataFlavor.stringFlavor);
			else if (flavors[i].isMimeTypeEqual(DataFlavor.javaFileListFlavor)) return input.getTransferData(DataFlavor.javaFileListFlavor);
			else if (flavors[i].isMimeTypeEqual(DataFlavor.imageFlavor)) return input.getTransferData(DataFlavor.imageFlavor);
		}

		return null;
	}

	/**
	 * 시스템 클립보드에 전송된 데이터를 객체 값(Object)으로 얻는다.
	 * 
	 * @see #getImageValue(Transferable)
	 * @see #getImageObject(Transferable)
	 * @see #getTransferData(Transferable)
	 */
	public static Object getSystemObject() throws Exception {
		return getTransferData(getClipboardContents());
	}

	/**
	 * 시스템 클립보드 데이터 내용 반환. 클립보드에 포함된 내용을 그대로 전송해서 알려준다.
	 * 
	 * @see Toolkit#getSystemClipboard()
	 */
	private static Transferable getClipboardContents() {
		return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	}

	/**
	 * 시스템 클립보드에 이미지 입력.
	 * 
	 * @param obj 저장할 이미지 객체
	 * @throws Exception 저장 중 오류 발생시
	 * @see XTransferImage
	 * @see #setClipboardString(String)
	 * @see Toolkit#getSystemClipboard()
	 */
	public static void setClipboardImage(final Object obj) throws Exception {
		final XTransferImage image = new XTransferImage(obj);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(image, null);
	}

	/**
	 * 시스템 클립보드에 문자열 입력.
	 * 
	 * @param str 저장할 문자열 정보.
	 * @throws Exception 저장 중 오류 발생시
	 * @see #setClipboardImage(Object)
	 * @see Toolkit#getSystemClipboard()
	 */
	public static void setClipboardString(final String str) throws Exception {
		final StringSelection selection = new StringSelection(str);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
	}

	/**
	 * 드래그 앤 드롭으로 들어온 객체를 이미지 객체로 반환할 때 처리하는 기능.
	 * 
	 * @param input 이미지를 추출할 객체. <code>null</code>이면 시스템 클립보드의 내용을 사용한다.
	 * @return 추출된 이미지(파일 경로일 경우 문자열, 아닐 경우는 이미지 객체로 반환됨)
	 * @throws Exception 추출 중에 오류 발생시
	 * @see #getImageValue(Transferable)
	 * @see #getTransferData(Transferable)
	 * @see #getClipboardContents()
	 */
	public static Object getImageObject(Transferable input) throws Exception {
		if (input == null) input = getClipboardContents();

		Object obj; File file;

		if ((obj = getTransferData(input)) == null) return null;

		if (obj instanceof List) obj = ((File) ((List) obj).get(0)).toString();

		if (obj instanceof String) {
			file = new File(obj.toString());
			if (file.isFile() == false) return null;
		}

		return obj;
	}

	/**
	 * 드래그 앤 드롭으로 들어온 객체를 이미지 객체로 반환할 때 처리하는 기능.
	 * 
	 * @param input 입력 데이터
	 * @return 추출된 이미지를 반환한다. 이 때 이미지가 파일일 경우 File, 아닐 경우 Image나 byte[]로 반환한다.
	 * @throws Exception 추출 중에 오류 발생시
	 * @see #getImageObject(Transferable)
	 */
	public static Object getImageValue(final Transferable input) throws Exception {
		final Object obj = getImageObject(input);
		if (obj == null) return null;

		if (obj instanceof String) return new File(obj.toString());
		else if (obj instanceof Image || obj instanceof byte[]) return obj;

		return null;
	}
}
