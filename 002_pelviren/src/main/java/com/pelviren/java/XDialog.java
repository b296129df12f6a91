package com.pelviren.java;

import com.pelviren.client.XLayout;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * XLayout 으로 배치하는 본문( xbody )을 가진 다이얼로그의 기본 클래스.
 */
public class XDialog extends JDialog {

  /** 본문 배치자 */
  public XLayout xlay = null;

  /** 본문 패널 */
  public JPanel xbody = null;

  /** 부모 프레임 */
  public JFrame parent = null;

  /** 다이얼로그 ID, 사용자 설정값의 키로 쓴다 */
  public Object nameId = null;

  /** 온라인 도움말 이동 ID */
  private String linkHelpId = null;

  public XDialog(JFrame parent, String nameId) throws Exception {
    super(parent);
    this.parent = parent;
    this.nameId = nameId;
    this.xbody = new JPanel();
    this.getContentPane().add(this.xbody, BorderLayout.CENTER);
    this.xlay = new XLayout(this.xbody, 0);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
  }

  // 본문 크기에 맞추어 다이얼로그 크기를 잡는다.
  public void viewPack() throws Exception {
    this.xlay.setSize();
    this.pack();
  }

  // 이 다이얼로그의 도움말 ID 를 지정한다.
  public void setLinkHelpId(String helpId) {
    this.linkHelpId = helpId;
  }
}
