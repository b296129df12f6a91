/*
 * A calendar dialog that shows one month as a grid of six weeks, starting on the Sunday on or
 * before the 1st, and writes the clicked day, formatted, into a target. doWork builds the dialog,
 * tries to parse the starting value, falls back to today, and calls showMonth before showing the
 * dialog. showMonth must run first because exeMonth and exeDay both read month. exeDay works out
 * the clicked date with the same Sunday offset that showMonth uses to label the buttons.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEdit;
import com.pelviren.java.XDialog;
import com.pelviren.work.XDate;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

// 달력 다이얼로그 : 고른 날짜를 대상 입력란에 넣는다
public class XDlgDate extends XDialog {

    /**
     * Sunday comes first, to match the day-of-week % 7 offset used for the grid.
     */
    private final static String[] WEEK = { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

    private final Object target;

    private final DateTimeFormatter format;

    // 보이는 달의 1 일
    private LocalDate month = null;

    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);

    /**
     * 6 weeks of 7 days: a 31-day month that starts on Saturday needs 6 leading days plus 31 = 37
     * cells, which fits in 42.
     */
    private final JButton[] dayButtons = new JButton[42];

    private XDlgDate(JFrame parent, Object target, String format) throws Exception {
        super(parent, "XDlgDate");
        this.target = target;
        // Bad pattern letters make ofPattern throw, so the dialog is never built.
        this.format = DateTimeFormatter.ofPattern(format == null || format.length() < 1 ? "yyyy-MM-dd" : format);

        JButton prev = new JButton("<");
        JButton next = new JButton(">");
        prev.setMargin(new Insets(0, 0, 0, 0));
        next.setMargin(new Insets(0, 0, 0, 0));
        prev.addActionListener(XEvent.getAction(this, "exeMonth", Integer.valueOf(-1)));
        next.addActionListener(XEvent.getAction(this, "exeMonth", Integer.valueOf(1)));
        XLayout.setSize(prev, 30, XLayout.CHAR_HEIGHT);
        XLayout.setSize(next, 30, XLayout.CHAR_HEIGHT);
        // The grid is 7 * 34 = 238 wide; taking away two 30-pixel buttons and two 5-pixel gaps
        // leaves 238 - 70 = 168 for the label, so the header row matches the grid.
        XLayout.setSize(monthLabel, 7 * 34 - 70, XLayout.CHAR_HEIGHT);

        // One header row plus six weeks; GridLayout fills row by row, so button i sits in column i
        // % 7.
        JPanel days = new JPanel(new GridLayout(7, 7, 1, 1));
        for (int i = 0; i < WEEK.length; i++) {
            JLabel week = new JLabel(WEEK[i], SwingConstants.CENTER);
            week.setForeground(i == 0 ? Color.RED : i == 6 ? Color.BLUE : Color.BLACK);
            days.add(week);
        }
        for (int i = 0; i < dayButtons.length; i++) {
            dayButtons[i] = new JButton();
            dayButtons[i].setMargin(new Insets(0, 0, 0, 0));
            dayButtons[i].addActionListener(XEvent.getAction(this, "exeDay", Integer.valueOf(i)));
            days.add(dayButtons[i]);
        }
        XLayout.setSize(days, 7 * 34, 7 * 24);

        xlay.setInit(10, 10, 10, 10);
        xlay.addCom(prev, 0, 0);
        xlay.addComH(prev, monthLabel, 5, 0);
        xlay.addComH(monthLabel, next, 5, 0);
        xlay.addComV(prev, days, 0, 5);
        setResizable(false);
    }

    // 보이는 달을 바꾼다.
    public void exeMonth(Integer add) throws Exception {
        showMonth(month.plusMonths(add.intValue()));
    }

    // 고른 날짜를 대상에 넣고 닫는다.
    public void exeDay(Integer index) throws Exception {
        // getDayOfWeek runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0. For example, a
        // 1st on Wednesday (3) steps back 3 days to Sunday, so index 3 is the 1st.
        LocalDate first = month.minusDays(month.getDayOfWeek().getValue() % 7);
        // Grey cells from the previous or next month can be picked too, and they give dates
        // outside the shown month.
        String date = first.plusDays(index.intValue()).format(format);
        if (target instanceof XEdit)
            ((XEdit) target).setValue(date);
        else if (target instanceof JTextComponent)
            ((JTextComponent) target).setText(date);
        setVisible(false);
    }

    private void showMonth(LocalDate day) throws Exception {
        month = day.withDayOfMonth(1);
        monthLabel.setText(month.getYear() + "-" + XLet.getFixLeft(String.valueOf(month.getMonthValue()), 2, "0"));
        LocalDate first = month.minusDays(month.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < dayButtons.length; i++) {
            LocalDate d = first.plusDays(i);
            dayButtons[i].setText(String.valueOf(d.getDayOfMonth()));
            // Days of other months are grey; in the shown month, column 0 is red and column 6 is
            // blue.
            dayButtons[i].setForeground(d.getMonthValue() != month.getMonthValue() ? Color.GRAY
                    : i % 7 == 0 ? Color.RED : i % 7 == 6 ? Color.BLUE : Color.BLACK);
        }
    }

    // 달력을 띄운다. value : 처음 보일 날짜 ( 없으면 오늘 ), format : 넣을 날짜 형식
    public static void doWork(JFrame parent, Object target, Object value, String format, boolean modal)
            throws Exception {
        XDlgDate dlg = new XDlgDate(parent, target, format);
        String date = XLet.getString(value).trim();
        // The result must be ISO yyyy-MM-dd for LocalDate.parse; any failure falls back to today.
        // The output format is not used for reading the starting value.
        date = date.length() < 1 ? XDate.getDate() : XDate.parse(date, XDate.getNow(), 1);
        try {
            dlg.showMonth(LocalDate.parse(date));
        } catch (Exception e) {
            dlg.showMonth(LocalDate.now());
        }
        // When modal is true, setVisible below blocks until the dialog is closed.
        dlg.setModal(modal);
        dlg.viewPack();
        XTool.setMainFrameCenter(dlg);
        dlg.setVisible(true);
    }
}
