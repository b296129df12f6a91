package com.pelviren.client.gui;

import com.pelviren.bjnet.client.sys.CommandLine;
import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.link.XClient;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 상태바. 사용자, 회사, 보유종목, 작업모드 등의 정보를 표시한다.
 */
public class XStatusMain
	extends JPanel {

    private static final XLang lang;
	private static String[] strings=new String[]{
	"Work group", ",", "MASTER-SERIAL", "serial.demo", "serverName",
	"Memory (KB)", "Project : ", "\nBusiness code : ", "hostName", "os",
	"version.code", ", ", " / client ", "\nHosts : ", "\nAllocated : ",
	"providerName", decryptString(xorChars("")), "XServiceInfo.getServerInfo", "prj", "configVersion",
	"Language files reloaded.", "mode", "serverName", "hostIP", "\nCompany ID : ",
	"\nProxy : ", "server ", "\nJava : ", "java.version", ", config ",
	" ", "msg", "\nFree      : ", "workVersion", "java.vendor",
	"\nLogin ID : ", " ", "cust", "\nMAC : ", "user",
	"\nServer : ", "serverVersion", "\nMax       : ", "\nVersions : server ", "\nPeak used : ",
	" / ", " : ", "\nUsed      : ", "\n", "XWorkStk",
	decryptString(xorChars("")), "The work tool is not installed.", decryptString(xorChars("")), "stk", "RD",
	"ver", "User information", "Work group (click to change)", "changeWorkStk", "Administrator",
	decryptString(xorChars("")), "os.version", "OS and memory (click for memory)", "System (project id)", "Server site id",
	"stk", "link", "showExtendInformation", "Company (click for the menu tree)", " / ",
	"ucls", "Status message (click for server information)", "TEST", "Link mode", "User class",
	"Work version", "Work mode", "Center", "User", "RUN",
	" ", "West", "site", decryptString(xorChars("")), "XStatusMain"};


	/**
	 * 사용자
	 */
	public XLabel user =new XLabel(strings[60]);
	
	public XLabel cust =new XLabel(strings[83]);
	
	/**
	 * 보유종목
	 */
	public XLabel stkName =new XLabel(lang.wk(strings[0]));

	
	/**
	 * 작업버전
	 */
	public XLabel workVer =new XLabel("" +XLet.getString(XSystem.getProjectVersion()));

	/**
	 * 작업모드
	 */
	public XLabel workMode =new XLabel(XSystem.isRD() ? strings[54] :
				(XSystem.getConfig(strings[3],0) > 0 ? strings[72] : strings[79]));
	
	/**
	 * 연결모드
	 */
	public XLabel linkMode =new XLabel();
	
	/**
	 * 사이트 ID
	 */
	public XLabel siteId =new XLabel(XSystem.serverSiteId);
	
	/**
	 * 시스템명(프로젝트 ID)
	 */
	public XLabel prjId =new XLabel(XSystem.getProjectId().toUpperCase());
	
	/**
	 * 사용자구분
	 */
	public XLabel userCls =new XLabel(XSystem.isUserAdmin() ? 
				lang.wk(strings[59]) : lang.wk(strings[78]));
	
	/**
	 * OS명과 전체 메모리 크기
	 */
	public XLabel osName=new XLabel(XLet.add(XLet.OS_NAME
			, " " ,System.getProperty(strings[61], "")
			, strings[69]
			, String.valueOf(XLet.getMemoryTotal() / 1000000L) ) ) ;

	/**
	 * 상태바 메시지
	 */
	public XLabel lblMsg =new XLabel(" " +XSystem.getConfig(strings[15]) +strings[80]);

	/**
	 * 상태바에 표시될 Label을 보관관리하는 Map<br>
	 * key : 상태바 구분자
	 * value : XLabel
	 */
	public HashMap labels = new HashMap();

	private static String displayLabelList;

	static{
		lang=new XLang((byte)7, strings[84]);
		displayLabelList="user,cust,stk,ver,mode,link,site,prj,ucls,os";
	}
	
	private static String userExtend="";
    
	/**
	 * 상태바에 표시할 항목 목록을 지정.
	 * @param list
	 */
	public static void setDisplayLabelList(String list)throws Exception{
		displayLabelList=XLet.getString(list);
	}

	/**
	 * 상태바 생성
	 */
	public XStatusMain() throws Exception {
		super();
		int cusMode=XSystem.sysLevel;
		setBorder(XLookFeel.getEmptyBorder(1, 1, 1, 1));
		
		setLayout(new BorderLayout(6, 0)) ;
		
		user.setText(XSystem.getUserName()) ;
		cust.setText(XSystem.getCusTitle()) ;
		
		linkMode.setText(XClient.getSelf().getModeName().toUpperCase()) ;
        
		int lineTopSize=XSystem.serverSiteId.length();
		int lineLeftSize=1;
		if(cusMode==0){
			if(lineTopSize>lineLeftSize) siteId.setText(XSystem.serverSiteId);
			lineTopSize=150;
			lineLeftSize=150;
		}
		Border lineBorder = XLookFeel.getLineBorder(lineTopSize,lineLeftSize, 150);
	        
		Color ofBlue=new Color(0,0,190);
		lblMsg.setBorder(lineBorder);

		XLayout.setSize(user, 14, 1, 0, 0) ; 
		user.setHorizontalAlignment(SwingConstants.CENTER) ;
		
		XLayout.setSize(cust, 19, 1, 0, 0) ;
		cust.setHorizontalAlignment(SwingConstants.CENTER) ;
		
		XLayout.setSize(stkName, 13, 1, 0, 0) ;
		stkName.setHorizontalAlignment(SwingConstants.CENTER);
		
		XLayout.setSize(workVer, 0, 1, workVer.getPreferredSize().width+18, 0) ;
		workVer.setHorizontalAlignment(SwingConstants.CENTER) ;
		
		XLayout.setSize(workMode, 0, 1, workMode.getPreferredSize().width+18, 0) ;
		workMode.setHorizontalAlignment(SwingConstants.CENTER) ;
		
		XLayout.setSize(linkMode, 0, 1, linkMode.getPreferredSize().width+18, 0) ;
		linkMode.setHorizontalAlignment(SwingConstants.CENTER ) ;
		
		XLayout.setSize(siteId, 0, 1, siteId.getPreferredSize().width+18, 0) ;
		siteId.setHorizontalAlignment(SwingConstants.CENTER);
		
		XLayout.setSize(prjId, 0, 1, prjId.getPreferredSize().width+18, 0) ;
		prjId.setHorizontalAlignment(SwingConstants.CENTER);
		
		XLayout.setSize(userCls, 0, 1, userCls.getPreferredSize().width+18, 0) ;
		userCls.setHorizontalAlignment(SwingConstants.CENTER);
		
		XLayout.setSize(osName, 0, 1, osName.getPreferredSize().width+18, 0) ;
		osName.setHorizontalAlignment(SwingConstants.CENTER);
		

		lblMsg.setToolTipText(lang.wk(strings[71]));
		user.setToolTipText(lang.wk(strings[56]));
		cust.setToolTipText(lang.wk(strings[68]));
		stkName.setToolTipText(lang.wk(strings[57]));
		workVer.setToolTipText(lang.wk(strings[75]));
		workMode.setToolTipText(lang.wk(strings[76]));
		linkMode.setToolTipText(lang.wk(strings[73]));
		siteId.setToolTipText(lang.wk(strings[64]));
		prjId.setToolTipText(lang.wk(strings[63]));
		userCls.setToolTipText(lang.wk(strings[74]));
		osName.setToolTipText(lang.wk(strings[62]));
		
		// 사용자정보보기
		user.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[39]));
		// 메뉴트리 보기 전환
		cust.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[37]));
		stkName.addMouseListener(XEvent.getMouseClicked(this, strings[58], null));
		// 작업모드를 여러 번 클릭하면 작업설정
		workMode.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[21]));
		// 서버정보보기
		lblMsg.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[31]));
		// 메모리정보보기
		osName.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[9]));
        // 시스템명 클릭 시 다국어 파일 재적재
        prjId.addMouseListener(XEvent.getMouseClicked(this, strings[67], strings[18]));
		
		labels.put(strings[39], user);
		user.setMouseOverCursor(Cursor.HAND_CURSOR);
		labels.put(strings[37], cust);
		cust.setMouseOverCursor(Cursor.HAND_CURSOR);
		
		labels.put(strings[53], stkName);
		stkName.setMouseOverCursor(Cursor.HAND_CURSOR);
		
		labels.put(strings[55], workVer);
		labels.put(strings[21], workMode);
		labels.put(strings[66], linkMode);
		labels.put(strings[18], prjId);
		
		if(cusMode==0){
			if(isLicensedUser())prjId.setMouseOverCursor(Cursor.HAND_CURSOR);
		
			labels.put(strings[55], workVer);
			labels.put(strings[82], siteId);
			labels.put(strings[70], userCls);
			labels.put(strings[9], osName);
			osName.setMouseOverCursor(Cursor.HAND_CURSOR);
			lblMsg.setMouseOverCursor(Cursor.HAND_CURSOR);
		}
		
		final JPanel panel = new JPanel() ;		//상태바 정보panel
		panel.setLayout(null) ;
		final XLayout layout = new XLayout(panel, 100) ;
		layout.setInit(0, 0, 0, 0) ;
		
		if(cusMode==0){
			if(XSystem.isWorkStkEdit()){
				setWorkStkName(XSystem.getWorkStk(false));//보유종목명 설정
			}else{
				displayLabelList=XLet.replace(displayLabelList, strings[65], "");//displayLabelList에서 보유종목 삭제
			}
		}

		if(cusMode != 0){
			XSystem.reloaded=!XSystem.reloaded;
					setWorkStkName(XSystem.getWorkStk(false));
		}
		
		String[] items = displayLabelList.split(strings[1]) ;
		XLabel lastLb=null;
		for(int i=0; i<items.length ; i++) {	//표시할 항목만 상태바에 추가
			if(items[i].trim().equals("")) continue;
			XLabel lb =(XLabel)labels.get(items[i].trim());
			if(lb == null) continue;
			if(cusMode==0){
				if(lb.equals(siteId))
					if(XSystem.serverSiteId.length()<2) continue;
				lb.setBorder(lineBorder);
		    	lb.setForeground(ofBlue);
			}
	    	if(lastLb != null) layout.addComH(lastLb, lb, 3, 0);
	    	else layout.addCom(lb, 0, 0, 0, 0);
	    	lastLb=lb;
		}

		add(panel, strings[81]) ;
		add(lblMsg, strings[77]) ;
	}	


	/**
	 * 지정한 display label 객체 반환
	 * @param key 상태바 구분자
	 * @return XLabel
	 */
	public XLabel getLabel(String key) throws Exception {
		return (XLabel) labels.get(key.trim()) ;
	}

	/**
	 * 상태바 항목을 클릭하면 해당 항목의 상세 정보를 표시하거나 관련 작업을 수행한다.
	 * @throws Exception
	 */
	public void showExtendInformation(MouseEvent me, String which) throws Exception {
		if (me.getClickCount() < 1) 	return ;
		String sb;
		StringBuffer sbuf =null;
		Runtime rt;
		if (which.equals(strings[39])) { // user
			String loginId =XSystem.getUserId().substring(XSystem.isXEdition() ? 9 : 8);
			String mac =XLet.getString(XSystem.userInfo.get(strings[16])).trim();
			sbuf	= new StringBuffer() ;
			sbuf.append(strings[6]).append(XSystem.getProjectId())
				.append(strings[35]).append(loginId)
				.append(userExtend)
				.append(strings[40]).append(XSystem.isUserAdmin() ? XSystem.userInfo.get(strings[4]) : XSystem.getConfig(strings[15]) )
				.append(strings[24]).append(XSystem.getCusId())
				.append(strings[7]).append(XSystem.getCusSys()) 
				.append( mac.length() <1 ? "" : strings[38]).append(mac)
				.append(strings[13]).append(getHostList())
				.append(strings[27]).append(System.getProperty(strings[28],""))
				.append(strings[30]).append(System.getProperty(strings[34]))
				.append(strings[43]).append(XLet.getString(XSystem.userInfo.get(strings[41]))).append(strings[11]).append(strings[26]).append(XLet.getString(XSystem.userInfo.get(strings[33]))).append(strings[12]).append(XLet.version)
				.append(strings[29]).append(strings[26]).append(XLet.getString(XSystem.userInfo.get(strings[19]))).append(strings[12]).append(XSystem.getConfig(strings[10],""))
				.append(strings[25]).append(XClient.getSelf().getProxyHost())
				.append("\n") ;
			if(sbuf.length()>0){
				XMessage.getSelf().msg(sbuf.toString(), "") ;
			}
			return;
		}else 
		if (which.equals(strings[37])) { // cust
			if(XSystem.mainFrame instanceof XMainFrame)
			((XMainFrame)XSystem.mainFrame).changeTreeMenuView();
			return;
		}else if (which.equals(strings[9])) { // OS
			Runtime.getRuntime().freeMemory();
			Runtime.getRuntime().gc();
			 rt = Runtime.getRuntime();
			int nowTtl =(int) ( ( rt.totalMemory() - rt.freeMemory() ) / 1000L );
			int max =(int) ( rt.maxMemory() / 1000L );
			XLet.getMemoryFree();
			int ppure=max - nowTtl;
			sb= new StringBuffer(strings[5])
				.append(strings[47])
			.append(XLet.getFixLeft( XNum.formatNum(nowTtl),10,strings[36]))
			.append(strings[32])
			.append(XLet.getFixLeft( XNum.formatNum(ppure),10,strings[36]))
			.append(strings[42])
			.append(XLet.getFixLeft(XNum.formatNum(max),10,strings[36]))
			.append(strings[14])
			.append(XLet.getFixLeft(XNum.formatNum(rt.totalMemory() / 1000L),10,strings[36]))
			.append(strings[44])
			.append(XLet.getFixLeft(XNum.formatNum(XLet.maxUseMemory / 1000L),10,strings[36]))
			.append(strings[48]).toString() ;
			XMessage.getSelf().msg(sb, "") ;
			return;
		}else if (which.equals(strings[31])) { // Server
			
			HashMap hash = CommandLine.doServerService(strings[17], false) ;
	        
			String hostName = XLet.getString(hash.get(strings[8])) ;
			String hostIP = XLet.getString(hash.get(strings[23])) ;
			sb = new StringBuffer().append(XLet.getString(XSystem.userInfo.get(strings[22]))).append(strings[46])
				.append(hostName).append(strings[45])
				.append(hostIP).append("\n").toString() ;
	        
			XMessage.getSelf().msg(sb, "") ;
			return;
		}else if (isLicensedUser() && which.equals(strings[18])) { // 시스템명
    		 XLang.loadLangFile();//다국어 파일 재적재
            XMessage.getSelf().msg(strings[20], "") ;
            return;
        }else if (which.equals(strings[21])) { // 작업모드
        	if(me.getClickCount() > 6){
				configWork();
				return;
        	}
        }
        return;
	}
	
	
	private static boolean isLicensedUser()throws Exception{
		if(XSystem.isRD() || XSystem.getConfig(strings[3],0)>0 || XSystem.getSerialNo().equals(strings[2]) ) return true;
		return false;
	}

	public static void setUserExtend(String userExtend) {
		XStatusMain.userExtend = userExtend;
	}

    private String getHostList() throws Exception {
		return XClient.getSelf().getHostList();
    }

	
	/**
	 * <p>상태바 정보 변경 메소드</p>
	 * @param msg = 상태바 메시지
	 * @throws Exception
	 */
	public void setMsg(String msg) throws Exception {
		lblMsg.setText(" " + msg) ;
	}
	/**
	 * <p>상태바 정보 추가 메소드<br>
	 * 생성된 메시지를 상태바에 추가한다.</p>
	 * @param msg = 추가 상태바 메시지
	 * @throws Exception
	 */
	public void addMsg(String msg) throws Exception {
		String temp=lblMsg.getText().trim();
		if(XLet.getString(temp).equals("")){
			setMsg(msg+"");
			return;
		}
		if(XLet.isFindId(temp, msg+"")) return;// 이미 포함된 메시지인 경우
		setMsg(XLet.add(temp," ",msg,""));
	}
	
	
	public void configWork()throws Exception{
		if(!XLet.isClassName(strings[50])){
			XMessage.getSelf().msg(strings[51], "");
			return;
		}
		XLet.doClassMethod(strings[50],strings[52],"");
	}
	
	public void changeWorkStk()throws Exception{
		if( !XSystem.isPassCtrl(strings[49]) ){
			return;
		}
		XSystem.mainFrame.doWorkItem(strings[49]);
	}
	
	/**
	 * <p>보유종목 정보를 설정하여 화면에 표시한다.</p>
	 * @param stfIds = 화면에 설정될 보유종목 정보
	 * @throws Exception
	 */
	public void setWorkStkName(String stfIds)throws Exception{
		if(!XSystem.isWorkStkEdit()) return;
		if(stfIds==null || stfIds.length()<3){
			stkName.setText(lang.wk(strings[0]));
			XSystem.setWorkStk(""); return;
		}
		
		XSystem.setWorkStk(stfIds);
		String[] data=stfIds.split(strings[1]);
		stkName.setText(XLet.add(data[0],"",data[1]));
	}
	
	
	/**
	 * 다국어 처리
	 */
	public static String xlang(String kor)throws Exception{
		return XLang.str(kor);
	}
	
	private static String decryptString(char[] data){
		int rotation = 0;
		for (int i = 0, len = data.length; i < len; i++) {
			int rotationPos = i % 5;
			switch(rotationPos){
				case 0:
					rotation = '%';
					break;
				case 1:
					rotation = '\u0004';
					break;
				case 2:
					rotation = '8';
					break;
				case 3:
					rotation = 'i';
					break;
				case 4:
					rotation = 'I';
					break;
				default:
					break;
			}
			data[i] = (char)(data[i]^rotation);
		}
		return new String(data).intern();
	}
	
	private static char[] xorChars(String encoded){
		char[] chars = encoded.toCharArray();
		int rotation='I';
		// 한 글자 문자열만 첫 글자를 변환한다
		if(chars.length < 2){
			if(chars.length != 0){
				chars[0] ^= rotation;
				return chars;
			}
		}
		return chars;
	}
}
