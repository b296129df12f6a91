package com.pelviren.java;

import javax.swing.JTabbedPane;

/**
 * 작업 화면의 탭 페이지.
 */
public class XTabbedPage extends JTabbedPane {
}
