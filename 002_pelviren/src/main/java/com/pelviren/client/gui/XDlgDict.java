/*
 * A single shared modal dialog that lists words read once from a classpath text file and puts the
 * chosen word in place of a text range. doWork creates and loads the dialog on its first call
 * only. On every call it records the target component and its selection range before showing the
 * dialog. Double-click, Enter or OK runs exeOk, which selects that stored range and replaces it
 * with the word.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

// 사전 선택 다이얼로그 : 고른 항목을 텍스트의 선택 위치에 넣는다
public class XDlgDict extends XDialog {

    // 기본 사전 초기화 파라미터 {title=제목}{file=항목 파일( classpath, 한 줄에 한 항목 )}
    private static final String initParam = "{title=Dictionary}{file=dict/word.txt}";

    // 지역 인스턴스, 최초 호출시 필요한 인스턴스를 획득 -> 지속 사용
    private static XDlgDict instance = null;

    // 항목을 넣을 텍스트와 선택 범위
    public JTextComponent text = null;

    /**
     * The range is taken in doWork, before the dialog opens, so the replacement targets what was
     * selected when it was opened.
     */
    public int indexStart = 0;

    public int indexEnd = 0;

    private final JList list = new JList();

    public XDlgDict() throws Exception {
        super(XSystem.mainFrame, "XDlgDict");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A double click or Enter on the list does the same as OK.
        list.addMouseListener(XEvent.getMouseClicked(this, "exeOk", null, 2));
        list.addKeyListener(XEvent.getKeyPressed(this, "exeOk", null, KeyEvent.VK_ENTER));

        JScrollPane scroll = new JScrollPane(list);
        XLayout.setSize(scroll, XLayout.CHAR_WIDTH * 30, XLayout.CHAR_HEIGHT * 12);
        XButton okButton = XTool.getButton(null, XLang.cls("OK"), null, this, "exeOk", null);
        // Cancel calls setVisible(false) by name and leaves the text untouched.
        XButton cancelButton = XTool.getButton(null, XLang.cls("Cancel"), null, this, "setVisible",
                XLet.Boolean(false));
        xlay.addCom(scroll, 0, 0);
        xlay.addComponents(new Object[] { okButton, cancelButton }, 0, 10);
        setModal(true);
        setResizable(false);
        viewPack();
    }

    // 초기화 파라미터로 제목과 항목을 읽는다.
    public void newClassInitParam(String param) throws Exception {
        setTitle(XLang.cls(XLet.kRead(param, "title", "")));
        ArrayList items = new ArrayList();
        // A missing resource gives null, and the list is then just empty, with no error.
        InputStream in = XDlgDict.class.getClassLoader().getResourceAsStream(XLet.kRead(param, "file", ""));
        if (in != null) {
            // Lines are read as UTF-8, trimmed, and blank lines are skipped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                    if (line.trim().length() > 0)
                        items.add(line.trim());
            } finally {
                // Closing the reader also closes the underlying stream.
                reader.close();
            }
        }
        list.setListData(items.toArray());
    }

    // 고른 항목을 선택 범위에 넣고 닫는다.
    public void exeOk() throws Exception {
        Object item = list.getSelectedValue();
        // With nothing selected the dialog stays open and the text is not changed.
        if (item == null || text == null)
            return;
        text.select(indexStart, indexEnd);
        text.replaceSelection(item.toString());
        setVisible(false);
    }

    // 사전 다이얼로그 실행 메소드
    public static void doWork(final JTextComponent text) throws Exception {
        // Loaded only once; later calls reuse the same list and only change the target and range.
        if (instance == null) {
            instance = new XDlgDict();
            instance.newClassInitParam(initParam);
        }
        instance.text = text;
        instance.indexStart = text.getSelectionStart();
        instance.indexEnd = text.getSelectionEnd();
        XTool.setMainFrameCenter(instance);
        // The dialog is modal, so this call returns only after it is closed.
        instance.setVisible(true);
    }
}
