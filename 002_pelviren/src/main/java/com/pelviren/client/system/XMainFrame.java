package com.pelviren.client.system;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLinkHelp;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.gui.XStatusMain;
import com.pelviren.client.menu.XMenuControl;
import com.pelviren.java.XDesktopPane;
import com.pelviren.java.XFrame;
import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;
import com.pelviren.work.err.XWorkException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 로그인 후의 메인 프레임: 메뉴바(XSystem.rsMenu), 메인 작업창(XSystem.mainDesk), 상태바.
 * 응용 프로그램의 메인 프레임은 이 클래스를 상속한다.
 */
public class XMainFrame extends XMainJFrame implements ActionListener {

  /** 내부 흐름 제어용 상태값 */
  public static int frameState;

  /** 메인 프레임 Class Name */
  private static String mainFrameClassId = null;

  /** 도움말 메뉴 ID */
  protected String helpMenuId = null;

  /** 메인 상태바 */
  public XStatusMain statusMain = null;

  /** 메뉴 트리 보기 */
  private JScrollPane treeMenuView = null;
  private JTree treeMenu = null;

  /**
   * 메뉴 테이블(XSystem.rsMenu)을 새로 만든다. 응용 프로그램의 메인 프레임은 생성자에서 메뉴 Row 를 채운다.
   */
  public XMainFrame() throws Exception {
    mainFrameClassId = getClass().getName();
    XSystem.rsMenu = XMenuControl.createRsMenu();
  }

  /**
   * 메인 프레임 Class Name (개발 모드의 사용자 정보를 만드는 static 메소드를 가진 Class)
   */
  public static Object getMainFrameClassId() {
    return mainFrameClassId;
  }

  /**
   * 메뉴 ID 의 Class ID. 메뉴 Row 를 그 메뉴로 옮기고, 절대 Class Name 으로 등록된 메뉴는 앞 글자를 붙인다.
   */
  public static String getClassId(String menuId) throws Exception {
    XRowSet rs = XSystem.rsMenu;
    if (rs == null || rs.findRow("id", menuId) < 0)
      return menuId;
    return XLet.getBoolean(rs.getObject("prefix"), false) ? "@" + menuId : menuId;
  }

  public Object getHelpMenuId() {
    return helpMenuId;
  }

  public boolean isHelp() {
    return XLinkHelp.isLinkHelp();
  }

  /**
   * 로그인 후 메인 프레임을 구성하고 보여 준다.
   */
  public void doStart() throws Exception {
    XSystem.mainFrame = this;
    setTitle(XLet.getString(XSystem.projectFrameTitle));
    XSystem.mainDesk = new XDesktopPane();
    XMenuControl.makeMenuBar(this, XSystem.rsMenu, XSystem.ctrlMap);
    statusMain = new XStatusMain();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(XSystem.mainDesk, BorderLayout.CENTER);
    getContentPane().add(statusMain, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(screen.width * 4 / 5, screen.height * 4 / 5);
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /**
   * 메뉴 선택: 메뉴 ID 의 작업을 실행하고, 권한 오류 등은 메시지로 보여 준다.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      doWorkItem(XMenuControl.getItemString((JMenuItem) e.getSource(), "id"));
    } catch (XWorkException ex) {
      XMessage.getSelf().war(ex.getMessage(), null);
    } catch (Exception ex) {
      XLet.debugEvent(ex);
      XMessage.getSelf().err(ex.toString(), null);
    }
  }

  /**
   * 메인 프레임에 같은 이름의 (인수 없는) 메소드가 있는지
   */
  public boolean isWorkItem(String methodName) throws Exception {
    try {
      getClass().getMethod(methodName, new Class[0]);
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /**
   * 메인 프레임의 메소드이면 실행하고, 아니면 그 메뉴의 작업 화면을 연다.
   */
  public void doWorkItem(String menuId) throws Exception {
    if (isWorkItem(menuId)) {
      XLet.doClassMethod(this, menuId, null);
      return;
    }
    doWorkItem(menuId, (HashMap) null);
  }

  public void doWorkItem(String menuId, String value) throws Exception {
    HashMap map = new HashMap();
    map.put("value", value);
    doWorkItem(menuId, map);
  }

  /**
   * 권한을 확인하고 (권한이 없으면 XWorkException) 메뉴의 Class 를 XFrame 으로 메인 작업창에 연다.
   * 작업 화면의 "param" 속성에 메뉴 구성값과 map 을 넣는다.
   */
  public void doWorkItem(String menuId, HashMap map) throws Exception {
    HashMap param = XSystem.getParam(menuId);
    if (map != null)
      param.putAll(map);
    XFrame frame = (XFrame) Class.forName(XSystem.getClass(getClassId(menuId))).newInstance();
    frame.nameId = menuId;
    frame.putClientProperty("param", param);
    XSystem.mainDesk.add(frame);
    if (frame.getWidth() < 1 || frame.getHeight() < 1)
      frame.pack();
    frame.setVisible(true);
    frame.setSelected(true);
  }

  /**
   * 메뉴 트리 보기를 켜고 끈다.
   */
  public void changeTreeMenuView() throws Exception {
    if (treeMenuView == null) {
      treeMenu = new JTree(makeTreeMenu());
      treeMenu.setRootVisible(false);
      treeMenu.addMouseListener(XEvent.getMouseClicked(this, "doTreeMenu", null, 2));
      treeMenuView = new JScrollPane(treeMenu);
      treeMenuView.setPreferredSize(new Dimension(220, 0));
      treeMenuView.setVisible(false);
      getContentPane().add(treeMenuView, BorderLayout.WEST);
    }
    treeMenuView.setVisible(!treeMenuView.isVisible());
    getContentPane().validate();
  }

  // 보이는 메뉴 Row 로 트리를 만든다. 노드에는 [이름, ID] 를 넣는다.
  private DefaultMutableTreeNode makeTreeMenu() throws Exception {
    XRowSet rs = XSystem.rsMenu;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    DefaultMutableTreeNode[] parents = new DefaultMutableTreeNode[128];
    for (int i = 0; rs.setRowIndex(i); i++) {
      String name = rs.getString("name");
      if (rs.getByte("state") <= 0 || name.endsWith(XMenuControl.ADD_LINE))
        continue;
      int level = rs.getByte("level");
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TreeMenuItem(name.trim(), rs.getString("id")));
      DefaultMutableTreeNode parent = level > 0 && parents[level - 1] != null ? parents[level - 1] : root;
      parent.add(node);
      parents[level] = node;
    }
    return root;
  }

  /**
   * 메뉴 트리를 두 번 누르면 그 메뉴의 작업을 실행한다.
   */
  public void doTreeMenu(MouseEvent e) throws Exception {
    TreePath path = treeMenu.getPathForLocation(e.getX(), e.getY());
    if (path == null)
      return;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
    if (!node.isLeaf())
      return;
    try {
      doWorkItem(((TreeMenuItem) node.getUserObject()).id);
    } catch (XWorkException ex) {
      XMessage.getSelf().war(ex.getMessage(), null);
    }
  }

  private static class TreeMenuItem {
    final String name;
    final String id;

    TreeMenuItem(String name, String id) {
      this.name = name;
      this.id = id;
    }

    public String toString() {
      return name;
    }
  }
}
