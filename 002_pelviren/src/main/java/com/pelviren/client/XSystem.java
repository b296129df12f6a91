package com.pelviren.client;

import com.pelviren.bjnet.client.DelimitedSplitter;
import com.pelviren.bjnet.client.TextCodec;
import com.pelviren.client.link.XClient;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.client.system.XSystemData;
import com.pelviren.java.XDesktopPane;
import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XConfig;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XValueFile;
import com.pelviren.work.err.XWorkException;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

/**
 * {@link Application Program},{@link Applet Program}의 기본 시스템 정보를 관리하는 {@link Object 객체}이다.
 * 
 * <p>- 기본 설정파일 및 변수값 파일의 적재와 조회</p>
 * <p>- 사용자 정보, 업체 정보 및 작업 폴더의 구성</p>
 * <p>- 프로젝트 내부 자원의 위치값 조회</p>
 * <p>- 메뉴 권한 및 시리얼 권한의 확인</p>
 * 
 * @see XNum
 * @see XFio
 * @see XLang
 * @see XLet
 * @see XConfig
 * @see XValueFile
 * @see XRowSet
 * @see XMethod
 * @see XDesktopPane
 * @see XMainJFrame
 * @see XClient
 */
public class XSystem {
  /*****************************/
  /** 시스템내 AutoMenu List Table */
  public static XRowSet rsMenu = null;
  /** 시스템내 권한 해시값들을 가지고 있는 Table */
  public static HashMap ctrlMap = null;

  /** 시스템의 메인프레임 */
  public static XMainJFrame mainFrame = null;
  /** 시스템의 메인작업창 */
  public static XDesktopPane mainDesk = null;
  /** 시스템의 다이얼로그 적용 기본 Component */
  public static Component dialogComponent = null;

  /**
   * [STATIC] : 본 {@link Object 객체}를 사용하는 프로그램의 작업방식에 대하여 사용 변수값<br>
   * 0. 고객 작업<br>
   * 1. 사내 개발/디버깅작업
   */
  public static int workMode = 0;

  /** 기본 BJava 객체 패키지 */
  private static String packageName = "com.pelviren.project";

  /*****************************/

  /** 시스템의 기본 설정파일 Object */
  private static XConfig config = null;

  /** 시스템의 설정값 변수파일들의 Object */
  public static XValueFile sysParam = null;
  /** 프로젝트 설정값 변수파일들의 Object */
  public static XValueFile prjParam = null;
  /** 프로젝트내 사용자환경설정 변수값 저장 File Object */
  public static XValueFile cusParam = null;
  /** 고객업체내 개인 사용자단위의 변수값 설정Object */
  public static XValueFile userParam = null;

  /** [STATIC] : Project(Program)의 ID */
  private static String projectId = null;
  /** [STATIC] : Project(Program)의 Version */
  private static String projectVersion = "";

  /** [STATIC] : BJava 구성 Program의 Frame Title */
  public static String projectFrameTitle = null;
  /** [STATIC] : BJava 구성 Program의 Message Title */
  public static String projectMessageTitle = null;

  /** BJava 구성 Program을 가동시키는 작업data가 있는 시스템호스트목록주소 */
  public static String workHostList = decodeString(decodeChars(""));
  /** BJava 구성 Program 가동시 실제 서버호스트목록주소 */
  public static String mainHostList = decodeString(decodeChars(""));
  /** BJava 구성 Program 가동시 실제 서버 사이트 ID */
  public static String serverSiteId = "";

  /** 사용자정의 설정값을 가지고 있는 파일명 */
  private static String systemParamFileName = null;
  /** 시스템 초기화 Action값들이 정의된 전역 변수값 */
  private static XMethod[] systemInitActions = null;

  /*****************************/
  /** 사용자 ID */
  private static String userId = null;
  /** 속하여진 공급자ID 및 지사/또는 지점ID */
  private static String workStk = null;
  /** 속하여진 공급자ID 및 지사/또는 지점명 */
  private static String workStkName = null;
  /** 속하여진 공급자ID 및 지사/또는 지점의 사용 상태 */
  private static boolean workStkFlag = false;
  /** 사용자 접근권한의 Level */
  private static int userLevel = 0;
  /** 사용자 정보 Table */
  public static HashMap userInfo = new HashMap();
  /** 사용자가 속하는 고객업종 코드 */
  private static String cusSys = "";

  /** 사용자 업체 Report Main Title */
  private static String reportTitle = "";
  /** 사용자 명칭 */
  private static String userName = "";
  /** 사용자 업체 명칭 */
  private static String cusTitle = "";
  /** 사용자 업체에 대한 Vat */
  private static String cusTaxRate = decodeString(decodeChars(""));
  /*****************************/

  /** 사용자의 정보Parsing에 대한 Character Set변환Name */
  private static String convertCharset = null;

  /**
   * [STATIC] : 전체 구성 Edition에 대한 상태값<br>
   * -1. 미확인<br>
   * 0. 일반 Edition<br>
   * 1. X-Edition(X구성 Edition)
   */
  private static byte xEditionState = (byte) 0xFFFFFFFF;

  /** 프로젝트 Online Help이동 ID */
  private static String projectHelpId = decodeString(decodeChars(""));

  /** 자기자신의 {@link XSystem 작업시스템 객체} */
  public static final XSystem self = new XSystem();

  /** BJava-Server 유휴대기 시간으로 일정식별에 사용되는 시간변수 */
  private static long lastIdleTime = 0;

  /** 내부 흐름 제어용 상태값 */
  public static boolean reloaded;
  public static int flowLevel;
  public static int flowIndex;
  public static boolean flowActive;
  public static int flowDepth;
  public static int flowStep;
  public static boolean flowEnabled;
  public static boolean flowSwitched;
  public static int flowCount;
  public static int errorCount, retryCount, stepIndex, sysLevel;
  public static boolean webFlag;

  /**
   * Project(Program)의 Client({@link Application Program},{@link Applet Program})의
   * 최종 동작시간값을 설정
   */
  public static void setLastIdleTime() {
    XSystem.lastIdleTime = System.currentTimeMillis();
  }

  /**
   * Project(Program)의 Client({@link Application Program},{@link Applet Program})의 <br>
   * 최종 동작시간값을 가져오기
   * @return
   */
  public static long getLastIdleTime() {
    return XSystem.lastIdleTime;
  }

  /**
   * [STATIC] : Project(Program)의 ID값을 가져오기
   * 
   * @return Project(Program)의 ID값
   */
  public static String getProjectId() {
    return projectId;
  }

  /**
   * [STATIC] : Project(Program)의 시스템 시리얼을 가져오기
   * @return Project(Program)의 Serial
   */
  public static String getSerialNo() {
    return XLet.getString(config.get("serial.no"));
  }

  /**
   * [STATIC] : Project(Program)의 Verson값을 가져오기
   * 
   * @return Project(Program)의 Verson값
   */
  public static String getProjectVersion() {
    return projectVersion;
  }

  /**
   * [STATIC] : Project(Program)의 사용자 ID 가져오기
   * 
   * @return Project(Program)의 사용자 ID
   */
  public static String getUserId() throws Exception {
    return userId;
  }

  /**
   * [STATIC] : Project(Program)의 고객업체 ID 가져오기
   * 
   * @return Project(Program)의 고객업체 ID
   */
  public static String getCusId() throws Exception {
    String[] arrId = DelimitedSplitter.split(userId);
    if (!isXEdition())
      return arrId[0];
    return new StringBuffer(arrId[0]).append("-")
            .append(arrId[1]).toString();
  }

  /**
   * [STATIC] : 사용자의 명칭 가져오기
   * 
   * @return Project(Program)의 사용자 명칭
   */
  public static String getUserName() throws Exception {
    return userName;
  }

  /**
   * [STATIC] : 사용자의 보고서 인쇄시 사용되는 보고서 Main Title 가져오기
   * 
   * @return Project(Program)의 사용자의 보고서 인쇄시 사용되는 보고서 Main Title
   */
  public static String getReportTitle() throws Exception {
    return reportTitle;
  }

  /**
   * [STATIC] : 사용자의 업체 명칭 가져오기
   * 
   * @return Project(Program)의 사용자의 업체 명칭
   */
  public static String getCusTitle() throws Exception {
    return cusTitle;
  }

  /**
   * [STATIC] : 사용자의 업체 Vat 가져오기
   * 
   * @return Project(Program)의 사용자의 업체 Vat
   */
  public static String getCusTaxRate() throws Exception {
    return cusTaxRate;
  }

  /**
   * [STATIC] : 사용자가 관리자인지 유무 판별
   * 
   * @return 사용자가 관리자이면 true이고 그렇지 않으면 false
   */
  public static boolean isUserAdmin() throws Exception {
    if (getUserAdmin() >= 1)
      return true;
    return false;
  }

  /**
   * [STATIC] : 사용자의 Data에 대한 Character Set변환Name 설정
   * 
   * @param charset 사용자의 정보Parsing에 대한 Character Set변환Name
   */
  public static void setConvertCharset(String charset) {
    if (charset != null) {
      if (charset.trim().length() < 1)
        charset = null;
    }
    convertCharset = charset;
  }

  /**
   * [STATIC] : 사용자 정보Parsing에 대한 Character Set변환Name의 값을 가져오기
   * 
   * @return 사용자 정보Parsing에 대한 Character Set변환Name의 값
   */
  public static String getConvertCharset() {
    return convertCharset;
  }

  /**
   * [STATIC] : Program의 Package Name설정
   * 
   * @param pkgname
   */
  public static void setPrjPackageName(String pkgname) {
    packageName = pkgname;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group에 속한 경우 이에 대한 ID가져오기
   * 
   * @return
   * @throws Exception
   */
  public static String getWorkStk(boolean chk) throws Exception {
    if ((workStk == null || workStk.trim().length() < 1) && chk)
      throw new XWorkException(
              XLang.cls(decodeString(decodeChars(""))));
    return (workStk == null) ? "" : workStk;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group에 속한 경우 이에 대한 ID가져오기
   * 
   * @return 기수별 사용자 Group에 속한 경우 이에 대한 ID
   */
  public static String getWorkStk() throws Exception {
    return getWorkStk(true);
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group에 속한 경우 이에 대한 ID 및 Name설정
   * 
   * @param wstk 기수별 사용자 Group에 속한 경우 이에 대한 ID 및 Name
   * 
   * @throws Exception
   */
  public static void setWorkStk(String wstk) throws Exception {
    String[] arrStk = wstk.split(decodeString(decodeChars("")));
    workStk = arrStk.length > 0 ? arrStk[0] : "";
    workStkName = arrStk.length > 1 ? arrStk[1] : "";
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group의 사용가능여부 설정
   * 
   * @param flag
   * @throws Exception
   */
  public static void setWorkStk(boolean flag) throws Exception {
    workStkFlag = flag;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group의 사용가능여부 가져오기
   * 
   * @return
   */
  public static boolean isWorkStk() {
    return workStkFlag;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group에 속한 경우 이에 대한 수정여부 판단
   * 
   * @return 기수별 사용자 Group에 속한 경우 이에 대한 수정여부판단
   */
  public static boolean isWorkStkEdit() throws Exception {
    if (userId.endsWith(decodeString(decodeChars(""))))
      return false;
    if (isRD())
      return true;
    return true;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 사용자 Group의 Name
   * 
   * @return 기수별 사용자 Group
   * @throws Exception
   */
  public static String getWorkStkName() throws Exception {
    return workStkName;
  }

  /**
   * [STATIC] : 부수기능 : 기수별 특수권한이 있는지 유무 판단
   * 
   * @param wptn 확인할 기수별 ID
   * 
   * @return 기수별 특수권한이 있는지 유무
   * @throws Exception
   */
  public static boolean isWorkStkList(String wptn) throws Exception {
    if (userId.endsWith(decodeString(decodeChars(""))))
      return false;
    if (isRD())
      return true;
    String wstkList = getWorkStkList();
    if (wstkList.length() < 1)
      return false;
    return XLet.isFindId(wstkList, wptn);
  }

  /**
   * [STATIC] : 부수기능 : 기수별 특수권한이 있는지 유무 판단Group
   * 
   * @return 기수별 특수권한이 있는지 유무 판단Group
   */
  public static String getWorkStkList() {
    String wstkList = (String) userInfo
            .get(decodeString(decodeChars("")));
    return wstkList == null ? "" : wstkList.trim();
  }

  /**
   * [STATIC] : 부수기능 : 사용자 업종코드정보가져오기
   * 
   * @return 사용자 업종코드정보
   * @throws Exception
   */
  public static String getCusSys() throws Exception {
    return cusSys;
  }

  /**
   * [STATIC] : 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   * 
   * @return 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   */
  public static boolean isCusSys(String cus) {
    if (cusSys.equals("*"))
      return true;
    if (cus == null || cus.length() < 1)
      return false;
    char[] arrCus = cus.toCharArray();
    for (int i = 0; i < arrCus.length; i++) {
      if (cusSys.indexOf(arrCus[i]) > -1)
        return true;
    }
    return false;
  }

  /**
   * [STATIC] : 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   * 
   * @return 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   */
  public static boolean isCusSys(char cc) {
    return isCusSys(String.valueOf(cc));
  }

  /**
   * [STATIC] : 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   * 
   * @return 사용자의 업종코드와 제품지정업종코드가 일치하는지 판단
   */
  public static boolean isCusSys(int cc) {
    return isCusSys((char) cc);
  }

  /**
   * [STATIC] : XEdition 구성인지 유무 가져오기
   * 
   * @return XEdition 구성인지 유무
   */
  public static boolean isXEdition() throws Exception {
    if (xEditionState == (byte) 0xFFFFFFFF) {
      String pid = projectId;
      if (pid.startsWith("X")
              && pid.length() == 6) {
        xEditionState = 1;
      }
      else if (pid.startsWith("S")
              && pid.length() == 8) {
        xEditionState = 0;
      } else
        throw new Exception("unknown edition of the project id");
    }
    if (xEditionState == 1)
      return true;
    else
      return false;
  }

  /**
   * [STATIC] : 정의된 Project의 Version값 설정
   * 
   * @param version 정의된 Project의 Version값
   */
  public static void setProjectVersion(String version) {
    projectVersion = version;
  }

  /**
   * [STATIC] : 사용자의 관리자 등급값 가져오기
   * 
   * @return
   * @throws Exception
   */
  public static int getUserAdmin() throws Exception {
    return XLet
            .getInt(userInfo.get("userAdmin"));
  }

  /**
   * [STATIC] : 사용자 설정변수값을 가지고 있는 구성파일명 설정
   * 
   * @param fileName 사용자 설정변수값을 가지고 있는 구성파일명
   */
  public static void setSystemParamFile(String fileName) {
    systemParamFileName = fileName;
  }

  /**
   * [STATIC] : 사용자 설정정보들의 Table을 설정
   * 
   * @param map
   */
  public static void setUserInfo(HashMap map) throws Exception {
    int retryCount = XSystemData.RTN_OK;
    boolean rd = isRD();
    if (retryCount == 0) {
      if (rd)
        map = (HashMap) XLet.doClassMethod(
                XMainFrame.getMainFrameClassId(),
                decodeString(decodeChars("")), null);
      rd = getConfig(decodeString(decodeChars(""))).equals("");
    }
    if (retryCount == 0) {
      if (rd) {
        map.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        map.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
      }
      userId = map.get("userId").toString();
      userLevel = XLet
              .getInt(map.get("userLevel"));
      cusSys = XLet
              .getString(map.get("cusSys"));
    }
    if (retryCount == 0) {
      if (cusSys.trim().length() < 1)
        cusSys = "*";
      userName = XLet.getString(map.get("userName"));
      workStk = XLet.getString(map.get("workStk"));
      ctrlMap = (HashMap) map.remove("ctrlMap");
    }
    if (retryCount == 0) {
      rd = map.containsKey("numFormatText");
    }
    if (!rd)
      XNum.getSelf().setFormatStyle(
              XLet.getInt(map.get("numFormat")));
    else {
      XNum.getSelf().setFormatStyle(XLet.getString(map.get(decodeString(decodeChars("")))));
      if (retryCount != 0) {
        reloaded = !reloaded;
        XNum.getSelf().setFormatStyle(
                XLet.getInt(map.get(decodeString(decodeChars("")))));
      }
    }
    cusTitle = XLet.getString(map.get("cusTitle"));
    boolean cond = cusTitle.equals("");
    if (retryCount == 0) {
      if (cond) {
        cusTitle = XLet.getString(map.get(decodeString(decodeChars(""))));
      }
      reportTitle = XLet.getString(map.get(decodeString(decodeChars(""))));
      if (reportTitle.equals(""))
        reportTitle = cusTitle;
      cond = map.containsKey(decodeString(decodeChars("")));
    }
    if (cond)
      cusTaxRate = map.get(decodeString(decodeChars(""))).toString();
    userInfo = map;
    String[] userIdArr = userId.split("-");
    File sysDir = new File(XLet.add(
            System.getProperty("pelviren.root")
                    .replace('\\', '/'), "", userIdArr[0], ""));
    if (retryCount != 0)
      throw new Exception(decodeString(decodeChars("")) + userId);
    if (!sysDir.isDirectory()) {//시스템디렉토리
      if (!sysDir.mkdir())
        throw new Exception(decodeString(decodeChars("")) + sysDir.getAbsolutePath());
    }
    System.setProperty("pelviren.sys",
            sysDir.getAbsolutePath().replace('\\', '/') + "/");
    sysDir = new File(XLet.add(
            System.getProperty("pelviren.sys")
                    .replace('\\', '/'), "", userIdArr[1], ""));
    if (!sysDir.isDirectory()) {//고객업체디렉토리
      if (!sysDir.mkdir())
        throw new Exception(decodeString(decodeChars("")) + sysDir.getAbsolutePath());
    }
    System.setProperty("pelviren.cus",
            sysDir.getAbsolutePath().replace('\\', '/') + "/");
    if (userIdArr.length == 3) {//지정된 사용자의 업체의 지역폴더 (X-Edition에서만 지원)
      if (!isXEdition())
        throw new Exception(decodeString(decodeChars("")) + projectId);
      sysDir = new File(XLet.add(
              System.getProperty("pelviren.cus")
                      .replace('\\', '/'), "", userIdArr[2], ""));
      if (!sysDir.isDirectory()) {
        if (!sysDir.mkdir())
          throw new Exception(decodeString(decodeChars("")) + sysDir.getAbsolutePath());
      }
      if (!projectId.substring(1, 4).equals(userIdArr[0]))
        throw new Exception("the user does not belong to this licence");
    } else if (userIdArr.length == 2) {//X-Edition이 아닌 경우만 허용
      if (isXEdition())
        throw new Exception("the standard edition user id does not fit the project " + projectId);
      if (!projectId.substring(1).equals(userIdArr[0]))
        throw new Exception("the user does not belong to this licence");
      System.setProperty("pelviren.area",
              System.getProperty("pelviren.cus"));
    } else
      throw new Exception(decodeString(decodeChars("")) + userId);
    System.setProperty("pelviren.user",
            sysDir.getAbsolutePath().replace('\\', '/') + "/");
    //프로젝트 공통 변수값 파일
    String thisRoot = System.getProperty("pelviren.sys", null);
    if (thisRoot != null)
      prjParam = new XValueFile(thisRoot
              + "project.ini", getConfig(
                      decodeString(decodeChars("")), ""));
    //고객업체 변수값 파일
    thisRoot = System.getProperty("pelviren.cus", null);
    if (thisRoot != null)
      cusParam = new XValueFile(thisRoot + "customer.ini",
              getConfig(
                      decodeString(decodeChars("")), ""));
    //사용자 변수값 파일
    thisRoot = System.getProperty("pelviren.user", null);
    if (thisRoot != null)
      userParam = new XValueFile(thisRoot + "user.ini",
              getConfig(
                      decodeString(decodeChars("")), ""));

    runSystemInitActions();
  }

  /**
   * [STATIC] : 서버 전달용 사용자 Parameter 설정
   * 
   * @param serverParam
   * @throws Exception
   */
  public static void setServerUserParam(HashMap serverParam) throws Exception {
    serverParam.put("projectId", projectId);
    serverParam.put("projectVersion", projectVersion);
    if (userId == null && !serverParam.containsKey("login"))
      throw new Exception(decodeString(decodeChars("")));
    serverParam.put("userId", userId);
    serverParam.put("workStk", workStk);
    serverParam.put("userCode", new Short((short) userLevel));
    serverParam.put("clientOS", new Byte(XLet.OS_TYPE));
    if (userId != null) {
      if (userId.endsWith(decodeString(decodeChars("")))) {
        serverParam.put(decodeString(decodeChars("")),
                userInfo.get(decodeString(decodeChars(""))));
        serverParam.put("userLang", String.valueOf(XLang.getLocale()));
      } else if (workStkFlag) {
        serverParam.put(decodeString(decodeChars("")), "");
      }
    }

    if (serverParam.containsKey("clientInfo")) {
      serverParam.remove("clientInfo");
      serverParam.put("clientIP", XLet.LOCAL_IP);
      serverParam.put("clientName", XLet.LOCAL_NAME);
    }
  }

  /**
   * [STATIC] : 정의된 Project의 내부 자원위치값
   * 
   * @param rsName 자원파일명
   * @throws Exception
   */
  public static URL getSysResource(String rsName) throws Exception {
    return getSysResource(rsName, true);
  }

  /**
   * [STATIC] : 정의된 Project의 내부 자원위치값
   * 
   * @param rsName 자원파일명
   * @param chk 자원값이 존재해야만 하는가의 유무
   * 
   * @throws Exception
   */
  public static URL getSysResource(String rsName, boolean chk)
          throws Exception {
    if (rsName != null) {
      if (rsName.indexOf(decodeString(decodeChars(""))) > -1)
        rsName = rsName.replaceAll(decodeString(decodeChars("")), "");
    }
    URL url = null;
    rsName = rsName.trim();
    try {
      url = self.getClass().getResource(rsName);
    } catch (Exception ex) {
    }
    if (url == null && chk) {
      throw new Exception(
              XLet.add(decodeString(decodeChars("")), decodeString(decodeChars("")), rsName));
    }
    return url;
  }

  /**
   * [STATIC] : 정의된 Project의 내부 자원위치값
   * @param rsName 자원의 상대명칭
   * @param chk 자원값이 존재해야만 하는가의 유무
   * @return rsName에 해당하는 URL값
   * @throws Exception
   */
  public static URL getResource(String rsName, boolean chk) throws Exception {
    return getSysResource(getResourceName(rsName), chk);
  }

  /**
   * [STATIC] : 정의된 Project의 내부 자원위치값
   * 
   * @param rsName 자원의 상대명칭
   * 
   * @throws Exception
   */
  public static URL getResource(String rsName) throws Exception {
    return getSysResource(getResourceName(rsName));
  }

  /**
   * [STATIC] : Resource에 대한 명칭값을 가져오기
   * 
   * @param rsName
   * @throws Exception
   */
  public static String getResourceName(String rsName) throws Exception {
    if (projectId == null) {
      throw new Exception(decodeString(decodeChars("")));
    }

    return new StringBuffer("/").append(packageName.replace('.', '/'))
            .append("/").append(projectId).append(
                    "/").append(rsName).toString();
  }

  /**
   * [STATIC] : 설정객체에서 설정값 가져오기
   * 
   * @param key 설정변수값 Key
   * @param val Default설정값
   * @param chk 설정값이 존재해야만 하는가의 유무
   * @param cfg XConfig설정객체
   * 
   * @throws Exception
   */
  public static String getConfig(String key, String val, boolean chk,
          XConfig cfg) throws Exception {
    val = cfg.getString(key, val);
    if (val == null) {
      if (chk)
        throw new Exception(XLet.add(decodeString(decodeChars("")),
                decodeString(decodeChars("")), key)
      );
      return null;
    }
    return val.trim();
  }

  /**
   * [STATIC] : 프로젝트 설정값 확인용 Default Config File getConfig사용
   * 
   * @param key 설정변수값 Key
   * @param val Default설정값
   * 
   * @return
   * @throws Exception
   */
  public static String getConfig(String key, String val) throws Exception {
    return getConfig(key, val, false, config);
  }

  /**
   * [STATIC] : 프로젝트 설정값 확인용 Default Config File getConfig사용
   * 
   * @param key 설정변수값 Key
   * 
   * @return
   * @throws Exception
   */
  public static String getConfig(String key) throws Exception {
    return getConfig(key, "");
  }

  /**
   * [STATIC] : 프로젝트 설정값 확인용 Default Config File getConfig사용
   * 
   * @param key 설정변수값 Key
   * @param val Default설정값
   * 
   * @return
   * @throws Exception
   */
  public static int getConfig(String key, int val) throws Exception {
    return Integer.parseInt(getConfig(key, String.valueOf(val), false, config));
  }

  /**
   * [STATIC] : System경로를 가진 Config File값 가져오기
   * 
   * @param key
   * @param val
   * 
   * @return
   * @throws Exception
   */
  public static String getConfigPathValue(String key, String val) throws Exception {
    val = getConfig(key, val);
    if (val.startsWith(decodeString(decodeChars("")))) {
      val = System.getProperty(val.substring(2));
    }
    if (val != null && val.length() > 0)
      val = val.replace('\\', '/') + "";
    return val;
  }

  /**
   * [STATIC] : Default Config File값 불러오기
   * @throws Exception
   */
  public static void loadConfigFile() throws Exception {
    config = new XConfig();
    try {
      URL url = XSystem.getSysResource("/client.properties");
      config.load(url.openStream(), "UTF-8");
      try {
        url = XSystem.getSysResource("/client-local.properties");
        config.load(url.openStream(), "UTF-8");
      } catch (Exception ex) {
      }
    } catch (Exception ex) {
      throw new Exception(ex.getMessage() + decodeString(decodeChars("")));
    }
    if (projectId == null) {
      projectId = TextCodec.decode(
              TextCodec.getProjectCode());
      projectFrameTitle = config
              .getString(
                      "project.frameTitle",
                      "Pelviren");
      projectMessageTitle = config
              .getString(
                      "project.messageTitle",
                      "Pelviren");
    }
    if (!config
            .isKey(decodeString(decodeChars(""))))
      config.put(decodeString(decodeChars("")),
              decodeString(decodeChars("")));
    String ssid = TextCodec.getSerialNo();
    config.put("serial.no", ssid,
            "system");
    config.put("version.code",
            String.valueOf(TextCodec.getPrimaryValue()),
            "system");
    config.put("flag.code",
            String.valueOf(TextCodec.getSecondaryValue()),
            "system");
    config.put("serial.demo",
            ssid.startsWith("DEMO") ? "1" : "0",
            "system");
    config.put("secret.value",
            String.valueOf(TextCodec
                    .getKeyedValue(decodeString(decodeChars("")))),
            "system");
  }

  /**
   * [STATIC] : Default Config File값의 BJava웹처리 {@link Object 객체} 사용여부
   * 
   * @return Default Config File값의 BJava웹처리 {@link Object 객체} 사용여부
   */
  public static boolean isWebVersion() throws Exception {
    if (getConfig(
            decodeString(decodeChars("")), 1) == 0)
      return true;
    return false;
  }

  /**
   * [STATIC] : 그림 URL값 가져오기
   * 
   * @param system
   * @param name
   * 
   * @return
   * @throws Exception
   */
  public static URL getPicFileUrl(String system, String name)
          throws Exception {
    if (name.indexOf("") < 0)
      name += decodeString(decodeChars(""));
    if (system != null && system.length() > 0)
      system += "";
    return getResource(decodeString(decodeChars("")) +
            (system == null ? "" : system) + name);
  }

  /**
   * [STATIC] : 그림 URL값 가져오기
   * 
   * @param name
   * 
   * @return
   * @throws Exception
   */
  public static URL getPicFileUrl(String name) throws Exception {
    return getPicFileUrl(null, name);
  }

  /**
   * [STATIC] : 보고서 양식 자원정보를 가져오기
   * 
   * @param name
   * 
   * @return
   * @throws Exception
   */
  public static URL getReportFormatUrl(String name) throws Exception {
    if (!name.endsWith(".jasper"))
      return getResource(XLet.add(
              "report/", name,
              ".jasper"));
    else
      return getResource(
              "report/" + name);
  }

  /**
   * [STATIC] : Project의 객체화 Class Name 구성
   * 
   * @param className
   * 
   * @return
   * @throws Exception
   */
  public static String getClass(String className, String id) throws Exception {
    if (className.startsWith("@"))
      return new StringBuffer(className.substring(1)).append(id).toString();
    return new StringBuffer(packageName).append(".").append(projectId)
            .append(".").append(className)
            .append(id).toString();
  }

  /**
   * [STATIC] : Project의 객체화 Class Name 구성
   * 
   * @param className
   * 
   * @return
   * @throws Exception
   */
  public static String getClass(String className) throws Exception {
    return getClass(className, "");
  }

  /**
   * [STATIC] : Project 메뉴값에 대한 메뉴 구성값 가져오기<br>
   * <strong>권한 Table에 등록되어 있지 않은 메뉴값은 오류로 처리됨</strong>
   * 
   * @param menuId
   * 
   * @return
   * @throws Exception
   */
  private static HashMap getMenuParam(String menuId, boolean chk)
          throws Exception {
    String method = menuId;
    String pcls = XMainFrame.getClassId(menuId);
    boolean res = isRD() && !ctrlMap.containsKey("#rd");
    if (!res && !ctrlMap.containsKey(method)) {
      rsMenu.findRow("id", method);
      throw new XWorkException(
              XLet.add(
                      XLang.cls("No permission for the menu"),
                      " : ",
                      rsMenu.getString("name"),
                      ""));
    }
    if (!chk)
      return null;
    HashMap map = new HashMap();
    map.put("class", pcls);
    String val = XLet
            .getString(ctrlMap.get(method));
    map.put("ctrl", val);
    map.put("name", rsMenu.getString("name"));
    map.put("extendid", rsMenu.getString("extendid"));
    if (res)
      map.put("rd", "");
    return map;
  }

  public static HashMap getParam(String menuId) throws Exception {
    return getMenuParam(menuId, true);
  }

  public static void checkPassCtrl(String menuId) throws Exception {
    getMenuParam(menuId, false);
  }

  public static void addSystemInitAction(Object own, String methodName,
          Object param) throws Exception {
    if (own == null && methodName == null && param == null) {
      systemInitActions = null;
      return;
    }
    systemInitActions = XLet.addXMethodArray(
            systemInitActions, own, methodName, param);
  }

  private static void runSystemInitActions() throws Exception {
    if (systemInitActions == null || systemInitActions.length < 1)
      return;
    for (int i = 0; i < systemInitActions.length; i++)
      XLet.doClassMethod(systemInitActions[i]);
  }

  /**
   * [STATIC] : 시스템 기본 폴더, 시스템 변수값 파일 및 기본 설정값 적용
   * 
   * @param own
   * @throws Exception
   */
  public static void setSystemConfig(String own) throws Exception {
    if ((projectId.startsWith("X")
            || projectId.startsWith("S"))
            && (TextCodec.getSerialNo().length() < 10
                    || TextCodec.getSerialNo().equals(decodeString(decodeChars("")))))
      XMessage.systemOut(decodeString(decodeChars("")), true);
    String sysDrv = XLet.isWINDOWS ? System
            .getProperty(decodeString(decodeChars("")),
                    decodeString(decodeChars("")))
                    .substring(0, 2) : "";
    File sysDir = new File(sysDrv + decodeString(decodeChars("")));
    //기본 폴더를 쓸 수 없거나 만들 수 없으면 System 경로 아래의 폴더를 사용
    if ((!sysDir.isDirectory() || !XFio.isReadWritePath(sysDir))
            && (sysDir.isDirectory() || !sysDir.mkdir())) {
      sysDir = new File(System
              .getProperty("user.home")
              .replace('\\', '/') + "/pelviren");
      if (!sysDir.isDirectory() && !sysDir.mkdir())
        throw new Exception("cannot make the work folder: " + sysDir.getPath());
      if (!XFio.isReadWritePath(sysDir)) {
        throw new Exception("cannot read and write the work folder: " + sysDir.getPath());
      }
    }
    System.setProperty("pelviren.root",
            sysDir.getAbsolutePath().replace('\\',
                    '/')
                    + "/");
    own = System.getProperty("pelviren.root", null);
    String sfn = systemParamFileName != null && systemParamFileName.length() >= 2 ? systemParamFileName
            : "system.ini";
    if (own != null)
      sysParam = new XValueFile(own + sfn, getConfig(
              decodeString(decodeChars("")), ""));
    XClient.debug = getConfig(
            "client.debug", XClient.debug);
    XLet.debug = getConfig("debug", XLet.debug);
    XLet.debugClass = getConfig(
            "debug.class",
            XLet.debugClass);
    workMode = getConfig(
            "work.mode",
            workMode);
    XLang.setLocale(
            getConfig("locale",
                    "0"));
    projectVersion = getConfig(
            "project.version",
            projectVersion);
    if (isRD()) {
      workHostList = getConfig(
              decodeString(decodeChars("")),
              workHostList);
      mainHostList = getConfig(
              decodeString(decodeChars("")),
              mainHostList);
      XClient.createSelf(workHostList);
    }

  }

  public static boolean isReportEngine() throws Exception {
    return true;
  }

  public static boolean isRD() {
    if (workMode == 1)
      return true;
    else
      return false;
  }

  /**
   * [STATIC] : 다이얼로그 적용 기본 Component를 설정
   * 
   * @param com 다이얼로그 적용 기본 Component
   * 
   * @throws Exception
   */
  public static void setDialogComponent(Component com) throws Exception {
    dialogComponent = com;
  }

  /**
   * [STATIC] : 권한 및 기수정보 등을 주어진 단위일련정보와 비교<br>
   * 
   * @param wt 권한 및 기수정보 등의 기준일련정보 단위<br>
   * @param cid 주어진 단위일련정보<br>
   * 
   * @return
   */
  public static boolean isPassCtrlWork(String wt, String cid)
          throws Exception {
    if (wt.equals(""))
      return true;
    return XLet.isFindId(wt, cid);
  }

  public static boolean isPassCtrl(String key) throws Exception {
    return ctrlMap.containsKey(key);
  }

  public static boolean isPassCtrl(String key, String cid) throws Exception {
    if (!isPassCtrl(key))
      return false;
    String wt;
    if ((wt = (String) ctrlMap.get(key)) == null)
      return false;
    return isPassCtrlWork(wt, cid);
  }

  /**
   * [STATIC] : 시리얼권한값에 대한 허용권한을 주어진 단위일련정보와 비교<br>
   * 
   * @param serial 시리얼권한값에 대한 허용권한<br>
   * @param logChk 사용자별 시리얼값의 앞부분만 사용할지 유무<br>
   * @param msg_ 허용되지 않은 경우 메시지 출력 유무<br>
   * 
   * @return
   */
  public static boolean isPassSerial(String serial, boolean logChk, boolean msg_)
          throws Exception {
    String serialNo = XLet.getString(serial);
    if (serialNo.equals(decodeString(decodeChars(""))))
      return true;
    String checkNo = serialNo;
    boolean logFlag = serialNo.indexOf(64) > -1;
    if (checkNo.startsWith(decodeString(decodeChars(""))))
      checkNo += decodeString(decodeChars(""));
    String ssid = getConfig(
            decodeString(decodeChars("")), null);
    if (logFlag && (ssid = (String) userInfo.get(decodeString(decodeChars("")))) != null && logChk)
      ssid = ssid.split(decodeString(decodeChars("")))[0];
    if (ssid == null)
      return false;
    boolean res;
    if (!(res = XLet.isFindId(checkNo, ssid)) && msg_) {
      String[] arrSerial = serialNo.split(decodeString(decodeChars("")));
      for (int i = 0; i < arrSerial.length; i++)
        arrSerial[i] = arrSerial[i]
                .split(decodeString(decodeChars("")))[0];
      XMessage.getSelf().msg(
              decodeString(decodeChars(""))
                      + XLet.getArrayJoin(arrSerial, ""),
              "", true);
    }
    return res;
  }

  public static boolean isPassSerial(String serial) throws Exception {
    return isPassSerial(serial, false, true);
  }

  public static boolean isSerial(String serial) {
    try {
      if (serial == null || serial.length() < 1)
        return false;
      boolean logFlag = serial.indexOf(64) > -1;
      String serialKey = getConfig(
              decodeString(decodeChars("")),
              null);
      if (logFlag)
        serialKey = (String) userInfo.get(decodeString(decodeChars("")));
      return serial.equalsIgnoreCase(serialKey);
    } catch (Exception ex) {
      return false;
    }
  }

  public static boolean isPassCost() throws Exception {
    return isPassCtrl(decodeString(decodeChars("")));
  }

  public static void setProjectHelpId(String id) {
    projectHelpId = id;
  }

  public static String getProjectHelpId() {
    return projectHelpId;
  }

  //한 글자 문자열은 첫 글자를 고정값으로 XOR
  private static char[] decodeChars(String chars) {
    char[] arr = chars.toCharArray();
    for (int i = 0; arr.length < 2 && i < arr.length; i++)
      arr[i] ^= 98;
    return arr;
  }

  //각 글자를 위치별 5개 고정값으로 XOR하여 문자열로 복원
  private static String decodeString(char[] charArr) {
    for (int i = 0; i < charArr.length; i++) {
      int arrayNum;
      switch (i % 5) {
        case 0:
          arrayNum = 59;
          break;
        case 1:
          arrayNum = 100;
          break;
        case 2:
          arrayNum = 2;
          break;
        case 3:
          arrayNum = 72;
          break;
        default:
          arrayNum = 98;
      }
      charArr[i] ^= arrayNum;
    }
    return new String(charArr).intern();
  }
}
