/*
 * A modal dialog that lists a row set's field names with multiple selection allowed, and
 * preselects the names found in a comma-separated string. OK joins the selected names with commas
 * in list order. Closing without OK leaves the result null. The constructor builds and centers the
 * dialog, and doWork shows it, waits for it to close, and reads the result.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FieldNameCellRenderer;
import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// 필드 설정 다이얼로그 : 보여 줄 필드를 고른다
public class XDlgFieldCfg extends XDialog {

    private final JList list;

    private final String[] names;

    private String fields = null;

    private XDlgFieldCfg(JFrame frame, XRowSet rowSet, String selected) throws Exception {
        super(frame, "XDlgFieldCfg");
        setTitle(XLang.cls("Field"));

        XField[] all = rowSet.getFields();
        names = new String[all.length];
        for (int i = 0; i < all.length; i++)
            names[i] = all[i].getName();

        list = new JList(names);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer(new FieldNameCellRenderer(this, rowSet));
        // Wrapping in commas and removing spaces makes matching exact: "a, b" becomes ",a,b,", so
        // "b" matches ",b," but a name "ab" does not.
        String marks = "," + XLet.getString(selected).replace(" ", "") + ",";
        for (int i = 0; i < names.length; i++)
            if (marks.indexOf("," + names[i] + ",") >= 0)
                list.addSelectionInterval(i, i);

        JScrollPane scroll = new JScrollPane(list);
        XLayout.setSize(scroll, XLayout.CHAR_WIDTH * 18, XLayout.CHAR_HEIGHT * 12);
        XButton okButton = XTool.getButton(null, XLang.cls("OK"), null, this, "exeOk", null);
        XButton cancelButton = XTool.getButton(null, XLang.cls("Cancel"), null, this, "setVisible",
                XLet.Boolean(false));

        xlay.addCom(scroll, 0, 0);
        xlay.addComponents(new Object[] { okButton, cancelButton }, 0, 10);
        setModal(true);
        setResizable(false);
        viewPack();
        XTool.setMainFrameCenter(this);
    }

    // 고른 필드 이름들을 목록 순서대로 ',' 로 이어 둔다.
    public void exeOk() throws Exception {
        StringBuffer buff = new StringBuffer();
        // The order follows the list, not the incoming string: selected "c,a" with names a, b, c
        // gives "a,c".
        for (int i = 0; i < names.length; i++) {
            if (!list.isSelectedIndex(i))
                continue;
            if (buff.length() > 0)
                buff.append(',');
            buff.append(names[i]);
        }
        // Selecting nothing gives "", which tells it apart from a cancel, which gives null.
        fields = buff.toString();
        setVisible(false);
    }

    // 고른 필드 이름들 ( 취소하면 null )
    public String getFields() {
        return fields;
    }

    // rowSet 의 필드 중 보여 줄 필드를 고르게 한다. selected : 지금 보이는 필드 ( ',' 구분 )
    public static String doWork(XRowSet rowSet, String selected) throws Exception {
        XDlgFieldCfg dlg = new XDlgFieldCfg(XSystem.mainFrame, rowSet, selected);
        // The dialog is modal, so this returns only once it has been closed.
        dlg.setVisible(true);
        return dlg.getFields();
    }
}
