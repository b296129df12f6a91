/*
 * Authenticates a client request against server configuration and the system database, and then
 * serves as the per-user context for database connections, resources and stored settings. The
 * request constructor loads the shared static configuration when it is not yet loaded and checks
 * the request's project id against the configured one. It then opens the system database and lets
 * setUserData remove the user fields from the parameter map; when version checking is on,
 * setUserData also loads the user and customer row and rejects by user status, customer status,
 * usage period and access time. The customer connection fields stored there feed xdb, which
 * getSys, setSys and xnum use when no connection is passed. Static lookups such as getConfig and
 * sysdb read the shared configuration, so an XUser must have been constructed first.
 */
package com.pelviren.server;

import com.pelviren.bjnet.client.TextCodec;
import com.pelviren.work.XConfig;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.err.XWorkException;

import java.net.URL;
import java.sql.ResultSet;
import java.util.HashMap;

public class XUser
{
  /**
   * Shared by all instances and static methods; null until a constructor runs loadConfig, and
   * reset to null by clearConfig so the next constructor reloads it.
   */
  private static XConfig config;

  public static String projectPackageName;
  public String projectId = null;
  public String userId = null;
  public String userName = null;
  public String workStk = null;
  public boolean isWorkStk = false;
  public String cusConnectUrl = null;
  public String cusDBName = null;
  public int userCode = 0;
  public byte userAdmin = 0;
  public byte userLang = 0;
  public byte cusXNum = 0;
  public XNum xnum = null;
  /**
   * Cache for isXEdition: -1 means not yet worked out, 1 an X edition project id, 0 an S edition
   * one.
   */
  public byte isXVersion = -1;
  public boolean isTableLog = false;
  public int clientOS = 1;
  public String clientIP = null;
  public String clientName = null;
  public static final String CLASS_ID;
  /**
   * Message texts, SQL fragments and configuration keys addressed by index throughout the class;
   * the indexes are fixed by the static block, so inserting or reordering entries changes which
   * text each call site uses.
   */
  private static String[] stringTable;

  static
  {
    // The array size must cover the highest index assigned below, 120.
    String[] strings = new String[121];
    CLASS_ID = "XUser";
    strings[0] = "server.sysdb";
    strings[1] = ".";
    strings[2] = ", cfg_user = '";
    strings[3] = "'";
    strings[4] = "' WHERE cfg_key = '";
    strings[5] = "settings key must be 1 to 50 characters";
    strings[6] = "')";
    strings[7] = "UPDATE sys_config SET cfg_value = ";
    strings[8] = ", '";
    strings[9] = "settings value too long: ";
    strings[10] = "', ";
    strings[11] = "INSERT INTO sys_config (cfg_key, cfg_value, cfg_user) VALUES ('";
    strings[12] = "num.format";
    strings[13] = "projectId";
    strings[14] = "no project id";
    strings[15] = "project.id";
    strings[16] = "project id does not match the client";
    strings[17] = "no request parameters";
    strings[18] = "invalid project id";
    strings[19] = "SYSTEM";
    strings[20] = "no such customer: ";
    strings[21] = " = '";
    strings[22] = "db";
    strings[23] = " WHERE cus_id";
    strings[24] = "cus_connect";
    strings[25] = "::";
    strings[26] = "cus_dbname";
    strings[27] = "no connect url for customer: ";
    strings[28] = "SELECT cus_connect, cus_dbname";
    strings[29] = " FROM sys_customer";
    strings[30] = ": config key required: ";
    strings[31] = "unknown edition of the project id";
    strings[32] = ": no project id for the resource ";
    strings[33] = "/";
    strings[34] = "UPDATE sys_user SET last_time = CURRENT_TIMESTAMP WHERE user_id = '";
    strings[35] = "..";
    strings[36] = "\\.\\.";
    strings[37] = ": resource not found: ";
    strings[38] = "*";
    strings[39] = "cus.sys";
    strings[40] = "$$";
    strings[41] = "no database";
    strings[42] = "settings key must be 1 to 50 characters";
    strings[43] = "settings key not found: ";
    strings[44] = "cfg_value";
    strings[45] = "SELECT cfg_value FROM sys_config WHERE cfg_key = '";
    strings[46] = " AND user_admin = 0";
    strings[47] = " WHERE 1 = 1";
    strings[48] = " AND user_id LIKE '";
    strings[49] = "'";
    strings[50] = " AND sw_login <> ";
    strings[51] = " AND user_id = '";
    strings[52] = "UPDATE sys_user SET sw_login = ";
    strings[53] = "'";
    strings[54] = " AND cus_id = '";
    strings[55] = "UTF-8";
    // Produced by passing text through toScrambledChars and then unscramble; loadConfig hands this
    // entry to TextCodec.getSecretValue.
    strings[56] = unscramble(toScrambledChars(""));
    strings[57] = "flag.code";
    strings[58] = "version.code";
    strings[59] = "DEMO";
    strings[60] = "project.key6";
    strings[61] = " (server configuration)";
    strings[62] = "secret.value";
    strings[63] = "system";
    strings[64] = "project.key2";
    strings[65] = "runtime.key";
    strings[66] = "project.key4";
    strings[67] = "project.key3";
    strings[68] = "/server-local.properties";
    strings[69] = "/server.properties";
    strings[70] = "runtime.demo";
    strings[71] = "project.key5";
    strings[72] = "work.path";
    strings[73] = "service not started: ";
    strings[74] = " FROM sys_user u";
    strings[75] = "outside the usage period: ";
    strings[76] = "userId";
    strings[77] = "user not approved";
    strings[78] = "user suspended";
    strings[79] = "cus_dbname";
    strings[80] = "use_to";
    strings[81] = "service under maintenance";
    strings[82] = "server.contact";
    strings[83] = "cus_status";
    strings[84] = "user withdrawn";
    strings[85] = " = '";
    strings[86] = "now_time";
    strings[87] = " u.user_admin, u.user_lang,";
    strings[88] = " WHERE u.user_id";
    strings[89] = "service suspended: ";
    strings[90] = " TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDDHH24MISS') AS now_time";
    strings[91] = "user locked";
    strings[92] = "cus_xnum";
    strings[93] = " c.cus_connect, c.cus_dbname, c.cus_xnum,";
    strings[94] = " LEFT JOIN sys_customer c";
    strings[95] = "user_admin";
    strings[96] = "no such user: ";
    strings[97] = " u.use_from, u.use_to,";
    strings[98] = "userCode";
    strings[99] = "user_code";
    strings[100] = "workStk";
    strings[101] = "user code does not match";
    strings[102] = "user_status";
    strings[103] = "time_to";
    strings[104] = " ON c.cus_id = u.cus_id";
    strings[105] = "time_limit";
    strings[106] = "use_from";
    strings[107] = "SELECT u.user_status, u.user_code, u.user_name,";
    strings[108] = "user_lang";
    strings[109] = "cus_connect";
    strings[110] = "outside the permitted access time";
    strings[111] = " c.cus_lock, c.cus_status,";
    strings[112] = "user_name";
    strings[113] = "time_from";
    strings[114] = "cus_lock";
    strings[115] = " u.time_limit, u.time_from, u.time_to,";
    strings[116] = "service stopped: ";
    strings[117] = "client version differs: server ";
    strings[118] = "server.version";
    strings[119] = "projectVersion";
    strings[120] = ", client ";
    stringTable = strings;
    config = null;
    // Root package for project resources and classes; getResource and getClassName place the
    // project id under it.
    projectPackageName = "com.pelviren.project";
  }

  /**
   * The params map is changed in place: projectId, and through setUserData userId, workStk,
   * userCode and projectVersion, are removed, leaving only the other request parameters for the
   * caller.
   */
  public XUser(HashMap params, boolean checkVersion, boolean checkStatus, boolean updateLastTime)
    throws Exception
  {
    if (params == null)
      throw new Exception(stringTable[17]);

    if (config == null)
      loadConfig();

    // project.id is put by loadConfig from TextCodec, so it is empty when TextCodec has no project
    // key, which the next check rejects.
    this.projectId = getConfig(stringTable[15]);
    String requestProjectId = (String)params.remove(stringTable[13]);

    if (this.projectId.length() < 1) {
      throw new Exception(stringTable[14]);
    }
    // A 7-character id passes here, but isXEdition later rejects it, since only X with 6
    // characters or S with 8 is accepted there.
    if ((this.projectId.length() < 6) || (this.projectId.length() > 8)) {
      throw new Exception(stringTable[18]);
    }
    if ((requestProjectId == null) || (!this.projectId.equals(requestProjectId))) {
      throw new Exception(stringTable[16]);
    }
    // The system database connection is closed in the finally block whether setUserData succeeds
    // or throws; close failures are ignored so they do not replace the original exception.
    XDb db = sysdb();
    try {
      setUserData(db, params, checkVersion, checkStatus, updateLastTime);
    }
    finally
    {
      try
      {
        db.close();
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Loads the shared configuration when needed but leaves every user field at its default, so only
   * configuration, resource and system database calls are meaningful on this instance.
   */
  public XUser()
    throws Exception
  {
    if (config == null)
      loadConfig();
  }

  public static XUser getInstance()
    throws Exception
  {
    return new XUser();
  }

  public static XConfig getConfigObject()
    throws Exception
  {
    return config;
  }

  public String getProjectId()
    throws Exception
  {
    return this.projectId;
  }

  public int getClientOS()
    throws Exception
  {
    return this.clientOS;
  }

  public String getClientIP()
    throws Exception
  {
    return this.clientIP;
  }

  public String getClientName()
    throws Exception
  {
    return this.clientName;
  }

  public String getWorkStk()
    throws Exception
  {
    return this.workStk;
  }

  public boolean isWorkStk()
  {
    return this.isWorkStk;
  }

  public String getUserId()
    throws Exception
  {
    return this.userId;
  }

  public String getUserIdx()
    throws Exception
  {
    // Gives an identifier form of the user id, for example AB-Cd becomes ab_cd.
    return this.userId.toLowerCase().replace('-', '_');
  }

  public String getUserName()
    throws Exception
  {
    return this.userName;
  }

  public int getUserCode()
    throws Exception
  {
    return this.userCode;
  }

  public int getUserAdmin()
    throws Exception
  {
    return this.userAdmin;
  }

  public int getUserLang()
    throws Exception
  {
    return this.userLang;
  }

  public String xlang(String text)
    throws Exception
  {
    return XLang.str(text, this.userLang);
  }

  public boolean isTableLog()
    throws Exception
  {
    return this.isTableLog;
  }

  public String getCusId()
    throws Exception
  {
    // The customer id is a prefix of the user id: 8 characters in an X edition and 7 otherwise, so
    // user id ABCDEFGH01 yields ABCDEFGH for an X edition and ABCDEFG for an S edition; a shorter
    // user id makes substring throw.
    return !isXEdition() ? this.userId.substring(0, 7) : 
      this.userId.substring(0, 8);
  }

  public boolean isXEdition()
    throws Exception
  {
    // Worked out once from the project id: XABCDE gives 1, SABCDEFG gives 0, anything else throws.
    if (this.isXVersion == -1) {
      if ((this.projectId.substring(0, 1).equals("X")) && 
        (this.projectId.length() == 6))
        this.isXVersion = 1;
      else if ((this.projectId.substring(0, 1).equals("S")) && 
        (this.projectId.length() == 8))
        this.isXVersion = 0;
      else
        throw new Exception(stringTable[31]);
    }

    return this.isXVersion == 1;
  }

  public URL getSysResource(String path, boolean required)
    throws Exception
  {
    // Every .. is stripped before lookup, so a/../b becomes a//b.
    if ((path != null) && (path.indexOf(stringTable[35]) > -1))
      path = path.replaceAll(stringTable[36], "");
    URL url;
    try {
      // Class.getResource resolves a path beginning with / from the class path root; a lookup that
      // throws is treated like a missing resource.
      url = getClass().getResource(path.trim());
    } catch (Exception e) {
      url = null;
    }
    // With required false a missing resource returns null instead of throwing.
    if ((url == null) && (required))
      throw new Exception(
        XLet.add(CLASS_ID, stringTable[37], path.trim()));
    return url;
  }

  public URL getSysResource(String path)
    throws Exception
  {
    return getSysResource(path, true);
  }

  public URL getResource(String name)
    throws Exception
  {
    if (this.projectId == null)
      throw new Exception(
        XLet.add(CLASS_ID, stringTable[32], name));
    // Builds /com/pelviren/project/<projectId>/<name>; for project id XABCDE and name a.xml the
    // path is /com/pelviren/project/XABCDE/a.xml.
    return getSysResource(
      "/" + projectPackageName.replace('.', '/') + "/" + 
      this.projectId + stringTable[33] + name);
  }

  public String getClassName(String name)
    throws Exception
  {
    // Same layout as getResource in package form, e.g. com.pelviren.project.XABCDE.Name.
    return projectPackageName + "." + this.projectId + stringTable[1] + 
      name;
  }

  public static String getConfig(String key, String defaultValue, boolean required)
    throws Exception
  {
    // Reads the shared static config, which is set only after an XUser has been constructed;
    // values are trimmed, and required only fails when both the stored value and defaultValue are
    // null.
    String value = config.getString(key, defaultValue);
    if ((required) && (value == null))
      throw new Exception(XLet.add(CLASS_ID, stringTable[30], key));
    return value == null ? null : value.trim();
  }

  public static String getConfig(String key, String defaultValue)
    throws Exception
  {
    return getConfig(key, defaultValue, false);
  }

  public static String getConfig(String key)
    throws Exception
  {
    return getConfig(key, "", false);
  }

  public static int getConfig(String key, int defaultValue)
    throws Exception
  {
    // The stored value must be a plain integer; Integer.parseInt throws NumberFormatException
    // otherwise.
    return Integer.parseInt(
      getConfig(key, String.valueOf(defaultValue), false));
  }

  public static String getConfigPathValue(String key, String defaultValue)
    throws Exception
  {
    String path;
    if ((path = getConfig(key, defaultValue)) != null) {
      // a prefixed value names a system property that holds the path
      if (path.startsWith(stringTable[40]))
        path = System.getProperty(path.substring(2));

      // Backslashes become slashes and a trailing slash is added, so C:\work becomes C:/work/; an
      // unset system property or an empty value skips this step and goes to XFio.convertPath as it
      // is.
      if ((path != null) && (path.length() > 0)) {
        path = path.replace('\\', '/').trim();
        if (!path.endsWith("/"))
          path = path + "/";
      }
    }
    return XFio.convertPath(path);
  }

  private void loadConfig()
    throws Exception
  {
    // server.properties is required and any failure loading it is rethrown with a server
    // configuration suffix; server-local.properties is loaded after it and skipped when absent or
    // unreadable.
    config = new XConfig();
    try {
      config.load(
        getSysResource(stringTable[69]).openStream(), 
        stringTable[55]);
      try
      {
        config.load(
          getSysResource(stringTable[68]).openStream(), 
          stringTable[55]);
      } catch (Exception ignored) {
      }
    } catch (Exception e) {
      throw new Exception(e.getMessage() + stringTable[61]);
    }
    // The entries below are computed at runtime rather than read from files; each except work.path
    // is put with a third argument of system.
    config.put(stringTable[72], 
      XFio.getRealWorkPath().replace('\\', '/'));
    String runtimeKey = TextCodec.getRuntimeKey();
    // Each project key from TextCodec is stored encoded by TextCodec.encodeText, or as an empty
    // string when the key is null; the request constructor reads project.id from here.
    config.put(stringTable[15], 
      TextCodec.getProjectKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getProjectKey()), stringTable[63]);
    config.put(stringTable[64], 
      TextCodec.getSecondKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getSecondKey()), stringTable[63]);
    config.put(stringTable[67], 
      TextCodec.getThirdKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getThirdKey()), stringTable[63]);
    config.put(stringTable[66], 
      TextCodec.getFourthKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getFourthKey()), stringTable[63]);
    config.put(stringTable[71], 
      TextCodec.getFifthKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getFifthKey()), stringTable[63]);
    config.put(stringTable[60], 
      TextCodec.getSixthKey() == null ? "" : 
      TextCodec.encodeText(
      TextCodec.getSixthKey()), stringTable[63]);
    config.put(stringTable[65], runtimeKey, stringTable[63]);
    config.put(stringTable[58], String.valueOf(
      TextCodec.getVersionCode()), 
      stringTable[63]);
    config.put(stringTable[57], String.valueOf(
      TextCodec.getFlagCode()), 
      stringTable[63]);
    // runtime.demo is 1 when the runtime key starts with DEMO and 0 otherwise.
    config.put(
      stringTable[70], 
      runtimeKey.startsWith(stringTable[59]) ? "1" : "0", 
      stringTable[63]);
    config.put(stringTable[62], 
      String.valueOf(TextCodec.getSecretValue(
      stringTable[56])), 
      stringTable[63]);
  }

  public static void clearConfig()
    throws Exception
  {
    config = null;
  }

  /**
   * A cus.sys setting of * matches everything; otherwise the result is true when any character of
   * codes occurs in the setting, e.g. setting AB with codes XB gives true, and null or empty codes
   * give false.
   */
  public static boolean isCusSys(String codes)
    throws Exception
  {
    String sysCodes = getConfig(stringTable[39], "").trim();

    if (sysCodes.equals(stringTable[38])) {
      return true;
    }
    if ((codes == null) || (codes.length() < 1)) {
      return false;
    }
    char[] chars = codes.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (sysCodes.indexOf(chars[i]) > -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Single-character form of the same test, with the same * rule.
   */
  public static boolean isCusSys(char code)
    throws Exception
  {
    String sysCodes = getConfig(stringTable[39], "").trim();

    if (sysCodes.equals(stringTable[38])) {
      return true;
    }
    if (sysCodes.indexOf(code) > -1) {
      return true;
    }
    return false;
  }

  public void checkSystemVersion(HashMap params)
    throws Exception
  {
    // The client version is removed from params; an empty client version skips the comparison,
    // while any other value must equal server.version exactly.
    String clientVersion = XLet.getString(params.remove(stringTable[119]));
    String serverVersion = getConfig(stringTable[118], "");
    if ((!clientVersion.equals("")) && (!clientVersion.equals(serverVersion)))
      throw new XWorkException(stringTable[117] + serverVersion + stringTable[120] + clientVersion);
  }

  public void setUserData(XDb db, HashMap params, boolean checkVersion, boolean checkStatus, boolean updateLastTime)
    throws Exception
  {
    // Without a userId key the user fields stay null and nothing is checked.
    if (!params.containsKey(stringTable[76]))
      return;

    // userId, workStk and userCode are removed from params and stored before any check, so they
    // are set even when the method returns early below.
    this.userId = XLet.getString(params.remove(stringTable[76]));
    this.workStk = XLet.getString(params.remove(stringTable[100]));
    this.userCode = XLet.getInt(params.remove(stringTable[98]));

    // the user record is only loaded and checked together with the version check
    if (!checkVersion)
      return;
    checkSystemVersion(params);

    XDb userDb = db;
    // Selects the user's status, code, name, admin flag, language, usage period and time limits,
    // joined with the customer's lock, status and connection fields, plus the database's current
    // time as YYYYMMDDHHMMSS, for one user id.
    userDb.setSql(
      new StringBuffer()
      .append(stringTable[107])
      .append(stringTable[87])
      .append(stringTable[97])
      .append(stringTable[115])
      .append(stringTable[111])
      .append(stringTable[93])
      .append(stringTable[90])
      .append(stringTable[74])
      .append(stringTable[94])
      .append(stringTable[104])
      .append(stringTable[88])
      .append(stringTable[85])
      .append(this.userId)
      .append(stringTable[3])
      );

    ResultSet rs = userDb.exeSql();
    // Zero rows means the user id is unknown.
    if (userDb.rows() < 1) {
      throw new XWorkException(
        stringTable[96] + this.userId);
    }
    // User status 0 means not approved, 2 suspended, 3 withdrawn and 4 locked; other values pass.
    // The code comparison sits between the status 0 check and the others, so an unapproved user is
    // reported as such even with a wrong code.
    int i = rs.getInt(
      stringTable[102]);
    if (i == 0) {
      throw new XWorkException(
        stringTable[77]);
    }
    if (rs.getInt(
      stringTable[99]) != this.userCode)
    {
      throw new XWorkException(
        stringTable[101]);
    }
    if (i == 2) {
      throw new XWorkException(
        stringTable[78]);
    }
    if (i == 3) {
      throw new XWorkException(
        stringTable[84]);
    }
    if (i == 4) {
      throw new XWorkException(
        stringTable[91]);
    }

    int j = rs.getInt(
      stringTable[114]);
    int k = rs.getInt(
      stringTable[83]);
    // Customer checks run only when checkStatus is set and the customer is not at lock 0 with
    // status 1; then status 0, lock 1 or status 4, status 2 and status 5 each reject, while e.g.
    // lock 0 with status 3 matches none and passes.
    if ((checkStatus) && !((j == 0) && (k == 1)))
    {
      if (k == 0) {
        throw new XWorkException(
          stringTable[73] + 
          getConfig(stringTable[82]));
      }
      if ((j == 1) || (k == 4)) {
        throw new XWorkException(
          stringTable[116] + 
          getConfig(stringTable[82]));
      }
      if (k == 2) {
        throw new XWorkException(
          stringTable[89] + 
          getConfig(stringTable[82]));
      }
      if (k == 5) {
        throw new XWorkException(
          stringTable[81]);
      }
    }

    // XDate.isRangeDate compares the database time with use_from and use_to; a false result
    // rejects the login.
    if (!XDate.isRangeDate(
      rs.getString(
      stringTable[86]), 
      rs.getString(
      stringTable[106]), 
      rs.getString(
      stringTable[80])))
    {
      throw new XWorkException(
        stringTable[75] + 
        getConfig(stringTable[82]));
    }

    // a value of 99 lifts the time restriction
    if (rs.getInt(
      stringTable[105]) != 99)
    {
      // For any time_limit other than 99, a positive value or a true result from XDate.isRangeTime
      // on the database time with time_from and time_to rejects the login.
      if ((rs.getInt(
        stringTable[105]) > 0) || 
        (XDate.isRangeTime(
        rs.getString(
        stringTable[86]), 
        rs.getString(
        stringTable[113]), 
        rs.getString(
        stringTable[103]))))
      {
        throw new XWorkException(
          stringTable[110]);
      }
    }

    // These fields are stored only after every check passes; xdb needs the connection fields in an
    // X edition.
    this.cusConnectUrl = rs.getString(
      stringTable[109]);
    this.cusDBName = rs.getString(
      stringTable[79]);
    this.userName = rs.getString(
      stringTable[112]);
    this.userAdmin = rs.getByte(
      stringTable[95]);
    this.userLang = rs.getByte(
      stringTable[108]);
    this.cusXNum = rs.getByte(
      stringTable[92]);

    // Runs on the same connection that the constructor closes afterwards.
    if (updateLastTime) {
      updateUserLastTime(userDb, this.userId);
    }
  }

  /**
   * Errors are swallowed so a failed last_time update never blocks the caller.
   */
  public static void updateUserLastTime(XDb db, String userId)
  {
    try
    {
      db.addSql(stringTable[34]).addSql(userId).addSql(stringTable[3]).exeSql();
    }
    catch (Exception ignored)
    {
    }
  }

  public static XDb sysdb(boolean mode)
    throws Exception
  {
    // server.sysdb is required, so a missing key throws before any connection is attempted.
    String connString = getConfig(stringTable[0], null, true);
    return new XDb(connString, mode);
  }

  public static XDb sysdb()
    throws Exception
  {
    return sysdb(false);
  }

  public XDb xdb(boolean mode)
    throws Exception
  {
    // Projects that are not X editions keep customer data in the system database.
    if (!isXEdition()) {
      return sysdb();
    }
    // Uses the customer connect URL and database name loaded by setUserData, so this needs an
    // instance constructed with checkVersion set.
    String connString = XSql.getConnString(this.cusConnectUrl, this.cusDBName);
    return new XDb(connString, mode);
  }

  public XDb xdb()
    throws Exception
  {
    return xdb(false);
  }

  public XDb getCusConnect(String cusId)
    throws Exception
  {
    // The id SYSTEM gives the system connection string passed through XLet.kDelete with key db.
    if (cusId.equals(stringTable[19])) {
      String connString = getConfig(stringTable[0], null, true);
      if (connString != null) {
        connString = XLet.kDelete(connString, stringTable[22]);
      }
      return new XDb(connString, true);
    }

    if (!isXEdition()) {
      return sysdb();
    }
    boolean useDbName = true;
    // A :: prefix, as in ::C001, looks up C001 and connects with its connect URL alone, without
    // cus_dbname.
    if (cusId.startsWith(stringTable[25])) {
      useDbName = false;
      cusId = cusId.substring(2);
    }
    XDb db = null;
    try {
      db = sysdb();
      db.exeSql(stringTable[28] + 
        stringTable[29] + stringTable[23] + stringTable[21] + cusId + 
        stringTable[3]);

      if (db.rows() < 1) {
        throw new XWorkException(stringTable[20] + cusId);
      }
      String connectUrl = db.getRs().getString(stringTable[24]);

      // A connect URL shorter than five characters after XLet.getString is rejected as missing.
      if (XLet.getString(connectUrl).length() < 5) {
        throw new Exception(stringTable[27] + cusId);
      }
      if (!useDbName) {
        return new XDb(connectUrl, true);
      }

      String connString = XSql.getConnString(connectUrl, db.getRs().getString(stringTable[26]));
      return new XDb(connString, true);
    } finally {
      // The system database used for the lookup is closed on every exit, including the returns
      // above.
      if (db != null)
        db.close();
    }
  }

  public XNum xnum()
    throws Exception
  {
    // Created once per user; a num.format entry in sys_config takes precedence over the customer's
    // cus_xnum, and getSys with a null connection opens and closes xdb for the read.
    if (this.xnum == null) {
      this.xnum = XNum.getSelf(true);
      String format;
      if ((format = getSys(null, stringTable[12], null)) == null)
        this.xnum.setFormatStyle(this.cusXNum);
      else
        this.xnum.setFormatStyle(format);
    }
    // Set on every call, not only when the object is created.
    this.xnum.setServer(true);
    return this.xnum;
  }

  public void setSys(XDb db, String key, String value, int maxLength)
    throws Exception
  {
    // The emptiness test trims the key, but the 50-character limit counts the untrimmed key.
    if ((key == null) || (key.trim().length() < 1) || 
      (key.length() > 50)) {
      throw new Exception(stringTable[5]);
    }
    String trimmed = value == null ? "" : value.trim();
    key = key.toLowerCase();
    // The limit applies to the quoted value, so abc counts as 5 characters and the default of 500
    // leaves 498 for the text.
    value = "'" + trimmed + "'";
    if ((maxLength > 0) && (value.length() > maxLength)) {
      throw new Exception(stringTable[9] + 
        value.length());
    }
    // Updates first and records the current user name as cfg_user alongside the value.
    String sql = stringTable[7] + value + 
      stringTable[2] + this.userName + stringTable[4] + 
      key + stringTable[3];

    // Only a connection opened here is closed here; a passed connection stays open for the caller.
    int closeDb = 0;
    if (db == null) {
      db = xdb();
      closeDb = 1;
    }
    db.exeSql(sql);
    // insert the entry when the update found nothing
    if (db.rows() < 1)
      db.exeSql(
        stringTable[11] + 
        key + stringTable[10] + 
        value + stringTable[8] + 
        this.userName + 
        stringTable[6]);

    if (closeDb != 0)
      db.close();
  }

  public void setSys(XDb db, String key, String value)
    throws Exception
  {
    // String.valueOf turns a null value into the text null before it is stored.
    setSys(db, key, String.valueOf(value), 500);
  }

  public void setSys(XDb db, String key, long value)
    throws Exception
  {
    setSys(db, key, String.valueOf(value));
  }

  public String getSys(XDb db, String key, String defaultValue, boolean required)
    throws Exception
  {
    // Same ownership rule as setSys: a connection opened here from xdb is closed after the read.
    int closeDb = 0;
    if (db == null) {
      db = xdb();
      closeDb = 1;
    }

    String value = getSysValue(db, 
      key, defaultValue, required);
    if (closeDb != 0)
      db.close();
    return value;
  }

  public String getSys(XDb db, String key, String defaultValue)
    throws Exception
  {
    return getSys(db, key, defaultValue, false);
  }

  public String getSys(XDb db, String key)
    throws Exception
  {
    return getSys(db, key, "");
  }

  public int getSys(XDb db, String key, int defaultValue)
    throws Exception
  {
    // The default is passed both as the fallback text and to XLet.getInt.
    return XLet.getInt(
      getSys(db, key, 
      String.valueOf(defaultValue)), 
      defaultValue);
  }

  public static String getSysValue(XDb db, String key, String defaultValue, boolean required)
    throws Exception
  {
    // Same key rule as setSys; keys are lowercased, matching the lowercase keys setSys stores.
    if ((key == null) || (key.trim().length() < 1) || 
      (key.length() > 50)) {
      throw new Exception(stringTable[42]);
    }
    if (db == null) {
      throw new Exception(stringTable[41]);
    }
    key = key.toLowerCase();

    db.addSql(stringTable[45]).addSql(key).addSql(stringTable[3]).exeSql();

    // A stored value that is blank counts as absent and yields defaultValue; required only throws
    // when no row exists.
    if (db.rows() > 0) {
      String value = db.getRs().getString(stringTable[44]);
      if ((value != null) && (value.trim().length() > 0))
        defaultValue = value;
    } else if (required) {
      throw new Exception(stringTable[43] + key);
    }

    return defaultValue;
  }

  public static String getSysValue(XDb db, String key, String defaultValue)
    throws Exception
  {
    return getSysValue(db, key, defaultValue, false);
  }

  public static String getSysValue(XDb db, String key)
    throws Exception
  {
    return getSysValue(db, key, "");
  }

  public static int getSysValue(XDb db, String key, int defaultValue)
    throws Exception
  {
    return XLet.getInt(
      getSysValue(db, key, 
      String.valueOf(defaultValue)), 
      defaultValue);
  }

  /**
   * Sets sw_login to state for matching sys_user rows, skipping rows already in that state; in an
   * X edition only the current customer's users are touched.
   */
  public void setUserSwLogin(String text, int state, boolean allUsers, boolean noExtraCondition)
    throws Exception
  {
    // A search text not starting with % is wrapped on both sides, so ab becomes %ab% for the user
    // id LIKE filter; a null text drops that filter.
    if ((text != null) && (!text.startsWith("%"))) {
      text = XLet.add("%", text, "%");
    }

    StringBuffer sql = new StringBuffer(stringTable[52]).append(state).append(stringTable[47]);

    if (isXEdition()) {
      sql.append(stringTable[54]).append(getCusId()).append("'");
    }

    // allUsers false restricts the update to the current user id, and noExtraCondition false adds
    // the user_admin = 0 filter that leaves admin users out.
    sql.append(stringTable[50]).append(state).append(text == null ? "" : XLet.add(stringTable[48], text, stringTable[53])).append(allUsers ? "" : XLet.add(stringTable[51], getUserId(), stringTable[49])).append(noExtraCondition ? "" : stringTable[46]).append("");

    // Always runs on the system database, even in an X edition.
    XDb db = sysdb();
    db.exeSql(sql);
    db.close();
  }

  public static XUser getTempUser(HashMap params)
  {
    return null;
  }

  // first decoding step: arrays shorter than two chars get their single char masked
  private static char[] toScrambledChars(String text)
  {
    // Arrays of length 0 or at least 2 return unchanged on the first loop pass; only a
    // one-character array has its character xor-ed with 0x35.
    char[] chars = text.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2 || length == 0) {
        return chars;
      }
    } while (length == 0);
    chars[0] = (char)(chars[0] ^ 0x35);
    return chars;
  }

  // second decoding step: each char is xor-ed with a five-value key cycle
  private static String unscramble(char[] chars)
  {
    int length = chars.length;
    int i = 0;
    // For a one-character array checkEnd starts false, so its character is xor-ed before the first
    // end test; otherwise the end is tested before each character, and the result is interned.
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (length <= i) {
          return new String(chars).intern();
        }
        checkEnd = false;
        continue;
      }
      int key;
      // The key repeats with i % 5, so characters 0, 5 and 10 share a key.
      switch (i % 5) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 53;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
      checkEnd = true;
    }
  }
}
