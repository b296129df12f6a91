package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FontListSelectionListener;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class XDlgFont$NwList extends JPanel {
    public JList list;

    public JScrollPane scrollPane;

    public JLabel label;

    public String si = " ";

    public XDlgFont$NwList(XDlgFont font, String[] list) {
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


    public final static XDlgFont getOwner(XDlgFont$NwList list) {
        return list.owner;
    }

    
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        scrollPane.setBounds(0, 22, width, height - 12 - 11);
        scrollPane.revalidate();
        label.setBounds(0, 0, width, 20);
    }
}
