/*
 * Sends service requests to a server picked from a comma-separated host list and turns each reply
 * back into a map. doWork serializes the parameters, send tries hosts starting at the current
 * index, and sendHost delivers the string according to the host's prefix: same JVM, RMI, or a
 * length-prefixed socket frame. The host index, the cached RMI stub and the last call's err/extMsg
 * are state shared by everyone who uses the single instance made by createSelf.
 */
package com.pelviren.client.link;

import com.pelviren.bjnet.client.ResponseTimeTracker;
import com.pelviren.bjnet.server.RemoteService;
import com.pelviren.client.XSystem;
import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.server.server.XServerJVM;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.rmi.Naming;
import java.util.HashMap;

/**
 * BJava-Server 연결 : 서비스 요청을 서버로 보내고 응답을 받습니다.
 *
 * <p>호스트목록( "," 구분 )의 각 주소는 연결방식을 앞에 가집니다 :
 * rmi://host:port/XServerRMI ( RMI ), stm://host:port ( Socket ), jvm ( 같은 JVM ).
 * 앞의 호스트부터 연결되는 호스트를 사용합니다.</p>
 */
public class XClient {
  /** 통신 디버그 Level ( 1 이상이면 요청/응답을 출력 ) */
  public static String debug = "0";

  /**
   * Single instance; getSelf returns null until createSelf has run.
   */
  private static XClient self = null;

  private static final String SERVICE_ID = "serviceId";
  private static final String RAW_ERROR = "ERROR:";
  private static final String STM_HEAD = "XSTM";

  private final String hostList;
  private final String[] hosts;
  /**
   * Index of the host in use; it stays on the last host that answered, so later requests go there
   * first.
   */
  private int hostIndex = 0;
  /**
   * Cached RMI stub, looked up on first RMI use and cleared on a connection failure so that the
   * next attempt looks it up again.
   */
  private RemoteService remote = null;
  private int err = 0;
  private String extMsg = "";
  private final ResponseTimeTracker tracker = new ResponseTimeTracker(XSystem.isRD() ? 1 : 0);

  private XClient(String hostList) {
    this.hostList = hostList;
    this.hosts = hostList.split(",");
  }

  public static void createSelf(String hostList) {
    self = new XClient(hostList);
  }

  public static XClient getSelf() {
    return self;
  }

  /**
   * 서비스 요청
   *
   * @param serviceId "서비스" 또는 "서비스.기능ID"
   * @param map 요청 Parameter
   * @return 서버의 응답
   */
  public HashMap doWork(String serviceId, HashMap map) throws Exception {
    err = 0;
    extMsg = "";
    // The caller's map is changed: serviceId is added to it before serialization.
    map.put(SERVICE_ID, serviceId);
    XSystem.setServerUserParam(map);
    String reply = send(XFio.serObjectToString(map));
    // A reply starting with ERROR: is plain text, not a serialized map, so it is thrown with the
    // prefix removed.
    if (reply.startsWith(RAW_ERROR)) {
      err = 51;
      throw new Exception(reply.substring(RAW_ERROR.length()));
    }
    HashMap rmap = (HashMap) XFio.serStringToObject(reply);
    tracker.recordFromMapWithSize(rmap, reply.length());
    err = XLet.getInt(rmap.get("err"));
    extMsg = XLet.getString(rmap.get("extMsg"));
    if (XLet.getInt(debug) > 0)
      System.out.println(XLet.add(getModeName(), " : " + serviceId + " -> ", String.valueOf(err)));
    // A nonzero err from the server becomes an exception carrying msg, while err and extMsg stay
    // readable through the getters.
    if (err != 0)
      throw new Exception(XLet.getString(rmap.get("msg")));
    return rmap;
  }

  /** 연결되는 호스트로 요청문자열을 보내고 응답문자열을 받음 */
  private String send(String request) throws Exception {
    Exception last = null;
    // Tries each host at most once, starting at hostIndex. Only connect and not-bound failures
    // move on to the next host, wrapping around; any other exception ends the request at once.
    for (int i = 0; i < hosts.length; i++) {
      try {
        tracker.markStart();
        String reply = sendHost(hosts[hostIndex].trim(), request);
        tracker.expectedSize = reply.length();
        return reply;
      } catch (java.rmi.ConnectException | java.rmi.NotBoundException | java.net.ConnectException e) {
        last = e;
        remote = null;
        hostIndex = (hostIndex + 1) % hosts.length;
      }
    }
    throw last;
  }

  private String sendHost(String host, String request) throws Exception {
    String mode = getModeName();
    if (mode.equals("jvm"))
      return XServerJVM.doService(request);
    if (mode.equals("rmi")) {
      if (remote == null)
        remote = (RemoteService) Naming.lookup(host);
      return remote.doServer(request);
    }
    // Writes XSTM, a 10-character length field and the request, then reads the same 14-byte header
    // and the byte count it declares. For example, a 25-byte request goes out as XSTM, then the
    // field for 25, then the 25 bytes.
    URI uri = new URI(host);
    String proxy = getProxyHost();
    Socket socket = proxy.length() < 1 ? new Socket() : new Socket(new Proxy(Proxy.Type.SOCKS,
            new InetSocketAddress(proxy.split(":")[0], Integer.parseInt(proxy.split(":")[1]))));
    try {
      // The tracker's timeout bounds both the connect and the reads.
      int timeout = tracker.computeTimeout();
      socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), timeout);
      socket.setSoTimeout(timeout);
      OutputStream out = socket.getOutputStream();
      byte[] body = request.getBytes();
      out.write(XLet.add(STM_HEAD, XLet.getFixLeft(body.length, 10), request).getBytes());
      out.flush();
      InputStream in = socket.getInputStream();
      byte[] header = new byte[STM_HEAD.length() + 10];
      // Loops because read may return fewer bytes than asked for; end of stream before 14 bytes
      // throws.
      for (int n = 0; n < header.length; ) {
        int cnt = in.read(header, n, header.length - n);
        if (cnt < 0)
          throw new java.io.EOFException(host);
        n += cnt;
      }
      int length = Integer.parseInt(new String(header, STM_HEAD.length(), 10));
      return XFio.readRemoteBufferData(in, length, timeout, 1024);
    } finally {
      socket.close();
    }
  }

  public int getErr() {
    return err;
  }

  public String getExtMsg() {
    return extMsg;
  }

  /** 연결방식 : rmi, stm, jvm */
  public String getModeName() {
    String host = hosts[hostIndex].trim();
    int pos = host.indexOf("://");
    return pos < 0 ? host : host.substring(0, pos);
  }

  /** 임시( 로그인 창에서 지정 ) 또는 저장된 Proxy 호스트 "host:port", 없으면 "" */
  public String getProxyHost() throws Exception {
    // A proxy set in the login window takes precedence over the stored system parameters.
    if (LoginFrameBase.self != null && LoginFrameBase.self.proxyHost != null)
      return LoginFrameBase.self.proxyHost;
    String host = XSystem.sysParam == null ? "" : XSystem.sysParam.getString("proxyHost", "");
    return host.length() < 1 ? "" : host + ":" + XSystem.sysParam.getString("proxyPort", "");
  }

  public String getHostList() {
    return hostList;
  }
}
