/*
 * Shows a modal font picker made of three NwList panels (family, style, size), each a label over a
 * scrolled JList. Picking a row in any list runs FontListSelectionListener, which stores the text
 * in that panel's si and calls showSample. The sample label is therefore rebuilt from the three
 * stored texts after each pick. doWork shows the dialog, blocks until OK or Cancel hides it, and
 * returns the sample's font only when OK set the ok flag.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FontListSelectionListener;
import com.pelviren.work.XLang;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// 글꼴 선택 다이얼로그 ( 글꼴, 모양, 크기 목록과 보기 )
public class XDlgFont extends JDialog {

    public final static String[] STYLE_LIST = { "Plain", "Bold", "Italic", "Bold Italic" };

    public final static String[] SIZE_LIST = { "8", "9", "10", "11", "12", "13", "14", "16", "18", "20",
            "22", "24", "28", "32", "36", "48", "72" };

    public NwList fontList;

    public NwList styleList;

    public NwList sizeList;

    public final JLabel sample = new JLabel();

    private boolean ok = false;

    public XDlgFont(Frame parent, Font font) {
        super(parent, true);
        // With no layout manager, every child appears only where its setBounds call places it.
        getContentPane().setLayout(null);
        setSize(425, 410);
        setResizable(false);

        fontList = new NwList(this,
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        styleList = new NwList(this, STYLE_LIST);
        sizeList = new NwList(this, SIZE_LIST);
        fontList.setBounds(10, 10, 240, 295);
        styleList.setBounds(260, 10, 90, 295);
        sizeList.setBounds(360, 10, 50, 295);
        getContentPane().add(fontList);
        getContentPane().add(styleList);
        getContentPane().add(sizeList);

        sample.setBounds(10, 315, 400, 30);
        sample.setForeground(Color.black);
        getContentPane().add(sample);

        JButton okButton = new JButton(XLang.cls("OK"));
        JButton cancelButton = new JButton(XLang.cls("Cancel"));
        okButton.setBounds(235, 350, 85, 22);
        cancelButton.setBounds(330, 350, 85, 22);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = true;
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = false;
                setVisible(false);
            }
        });
        getContentPane().add(okButton);
        getContentPane().add(cancelButton);

        // Each setSelectedItem fires the listener, so showSample runs while later lists still hold
        // " "; only after the size call does the sample match the given font. A size missing from
        // SIZE_LIST, such as 15, is never selected, so the sample stays at 12.
        if (font == null)
            font = sample.getFont();
        fontList.setSelectedItem(font.getFamily());
        // Masking with 3 maps Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC (0 to 3) onto the matching
        // STYLE_LIST entries.
        styleList.setSelectedItem(STYLE_LIST[font.getStyle() & 3]);
        sizeList.setSelectedItem(String.valueOf(font.getSize()));
    }

    // 선택한 글꼴, 모양, 크기로 보기를 그린다.
    public void showSample() {
        // Falls back to 12 when the size text is blank or not a number; the initial " " trims to
        // "" and fails parseInt.
        int size = 12;
        try {
            size = Integer.parseInt(sizeList.getSelectedValue().trim());
        } catch (NumberFormatException ignored) {
        }
        int style = 0;
        // The matching index is used as the Font style because STYLE_LIST follows the Font
        // constant order; no match leaves plain.
        for (int i = 0; i < STYLE_LIST.length; i++)
            if (STYLE_LIST[i].equalsIgnoreCase(styleList.getSelectedValue()))
                style = i;
        sample.setFont(new Font(fontList.getSelectedValue(), style, size));
        sample.setText(fontList.getSelectedValue() + " AaBbYyZz 123");
    }

    // 선택한 글꼴 ( OK 를 누르지 않았으면 null )
    public Font getSelectedFont() {
        // ok is set true only by the OK button, so Cancel or closing the window gives null.
        return ok ? sample.getFont() : null;
    }

    // 글꼴을 고르게 하고, 고른 글꼴을 돌려준다 ( 취소하면 null ).
    public static Font doWork(Frame parent, String title, Font font) {
        XDlgFont dlg = new XDlgFont(parent, font);
        if (title != null)
            dlg.setTitle(title);
        dlg.setLocationRelativeTo(parent);
        // Because the dialog is modal, this call returns only after a button hides it.
        dlg.setVisible(true);
        Font ret = dlg.getSelectedFont();
        dlg.dispose();
        return ret;
    }

    public final static class NwList extends JPanel {
        public JList list;

        public JScrollPane scrollPane;

        public JLabel label;

        /**
         * Starts as a single space, so getSelectedValue is never null before the first pick.
         */
        public String si = " ";

        public NwList(XDlgFont font, String[] list) {
            owner = font;
            setLayout(null);
            // 리스트 생성
            this.list = new JList<>(list);
            scrollPane = new JScrollPane(this.list);
        
            // 라벨 생성
            this.label = new JLabel();
         
            label.setBackground(Color.white);
            label.setForeground(Color.black);
            label.setOpaque(true);
            label.setBorder(new JTextField().getBorder());
            label.setHorizontalAlignment(SwingConstants.CENTER);
        
            label.setFont(getFont());
        
            // 리스트 설정
            this.list.setBounds(0, 0, 100, 1000);
            this.list.setBackground(Color.white);

            // 선택에 대한 처리
            this.list.addListSelectionListener(new FontListSelectionListener(this));
        
            add(scrollPane);
            add(label); 
        }
    
        private final XDlgFont owner;
    
        public final String getSelectedValue() {
            return si;
        } 
    
        public final void setSelectedItem(String item) {
            list.setSelectedValue(item, true);  
        }


        /**
         * Gives the listener a way to reach the owning dialog, since the owner field is private.
         */
        public final static XDlgFont getOwner(NwList list) {
            return list.owner;
        }

    
        public final void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            // Puts the scroll pane just below the 20-pixel label; a 295-pixel panel gives the list
            // 295 - 23 = 272 pixels.
            scrollPane.setBounds(0, 22, width, height - 12 - 11);
            scrollPane.revalidate();
            label.setBounds(0, 0, width, 20);
        }
    }
}
