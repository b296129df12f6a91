/*
 * Handles the login and forceLogin function ids against the system database. Both first call
 * findUser, which builds the full user id from the project id and checks the password. It also
 * puts userId, workStk and userCode into the parameter map. login refuses a user whose login
 * switch is already on, then turns it on, records the last time and returns the client's user
 * information. forceLogin turns the switch off and returns an empty map. Each method opens its own
 * database and closes it in a finally block.
 */
package com.pelviren.server.service;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.server.server.XServer;
import com.pelviren.work.XDate;
import com.pelviren.work.XLet;
import com.pelviren.work.err.XLoginException;
import com.pelviren.work.err.XWorkException;

import java.sql.ResultSet;
import java.util.HashMap;

// 로그인 : 사용자 확인( 비밀번호, XUser 의 사용자 검사 ) 후 클라이언트( XSystem.setUserInfo )가 쓰는 사용자 정보를 돌려준다
public class XServiceLogin extends XService {

public HashMap defaultFunctions(HashMap p) throws Exception {

  if (functionId.equals("login")) {
    // 로그인
    return login(p);
  }
  else if (functionId.equals("forceLogin")) {
    // 강제 로그인 : 로그인 스위치를 끄고, 사용자는 다시 로그인한다
    return forceLogin(p);
  }

  // 오류
  return functionNameError();
}

public HashMap login(HashMap p) throws Exception {
  XDb db = XUser.sysdb();
  try {
    ResultSet rs = findUser(db, p);
    int swLogin = rs.getInt("sw_login");
    String useTo = rs.getString("use_to");
    String ctrl = XLet.getString(rs.getString("user_ctrl"));
    String cusName = XLet.getString(rs.getString("cus_name"));

    // 사용자 검사 ( 버전, 상태, 사용기간, 접속시간 )
    user.setUserData(db, p, true, true, false);
    // The switch is tested only after setUserData has run its checks, so a user who fails those
    // checks gets that error instead of this one.
    if (swLogin == 1) throw new XLoginException("already logged in");
    user.setUserSwLogin(null, 1, false, true);
    XUser.updateUserLastTime(db, user.getUserId());

    // A blank user_ctrl gives an empty map in the result, never a null one.
    HashMap ctrlMap = ctrl.trim().length() < 1 ? null : XLet.kMap(ctrl);
    addReturnMap("userId", user.getUserId());
    addReturnMap("userLevel", Integer.valueOf(user.getUserCode()));
    addReturnMap("userAdmin", Integer.valueOf(user.getUserAdmin()));
    addReturnMap("userName", user.getUserName());
    addReturnMap("workStk", user.getWorkStk());
    addReturnMap("ctrlMap", ctrlMap == null ? new HashMap() : ctrlMap);
    addReturnMap("numFormat", Integer.valueOf(user.cusXNum));
    addReturnMap("cusTitle", cusName);
    addReturnMap("serverName", XServer.getServerInfo());
    addReturnMap("serverVersion", XUser.getConfig("server.version", ""));
    addReturnMap("workVersion", XLet.version);
    addReturnMap("configVersion", XUser.getConfig("version.code", ""));
    // useTo is added only when the column is not null.
    if (useTo != null) addReturnMap("useTo", XDate.formatDate(useTo));
    return addReturnMap("nowDate", XDate.getDate());
  } finally {
    db.close();
  }
}

public HashMap forceLogin(HashMap p) throws Exception {
  XDb db = XUser.sysdb();
  try {
    findUser(db, p);
    user.setUserData(db, p, true, true, false);
    user.setUserSwLogin(null, 0, false, true);
    return new HashMap();
  } finally {
    db.close();
  }
}

// 사용자 id( 표준 : 고객id-로그인id, X-Edition : 시스템-업체코드-로그인id )로 사용자를 찾아 비밀번호를 확인하고,
// 사용자 검사( XUser.setUserData )에 넘길 사용자 id 와 사용자 코드를 p 에 넣는다
private ResultSet findUser(XDb db, HashMap p) throws Exception {
  // loginId, cusCode and password are removed from p as they are read, so they are not in the map
  // that setUserData receives.
  String loginId = XLet.getString(p.remove("loginId"));
  // The standard form drops the first character of the project id: 'P1234' and login 'kim' give
  // '1234-kim'. X-Edition takes the second to fourth characters, '123', and adds the customer
  // code, so the project id needs at least four characters.
  String userId = user.isXEdition()
    ? XLet.add(user.getProjectId().substring(1, 4), "-", XLet.getString(p.remove("cusCode"))) + "-" + loginId
    : user.getProjectId().substring(1) + "-" + loginId;

  // The left join keeps a user who has no matching customer row; that user's cus_name is null.
  ResultSet rs = db.exeSql("SELECT u.user_pass, u.user_code, u.sw_login, u.use_to, u.user_ctrl, c.cus_name"
    + " FROM sys_user u LEFT JOIN sys_customer c ON c.cus_id = u.cus_id WHERE u.user_id = '" + XLet.getStringSql(userId) + "'");
  // rows is the row count that XDb took from this query, so zero means the id matched nothing.
  if (db.rows() < 1) throw new XWorkException("no such user: " + userId);
  if (!XLet.getString(rs.getString("user_pass")).equals(XLet.getString(p.remove("password"))))
    throw new XWorkException("wrong password");

  p.put("userId", userId);
  p.put("workStk", user.getWorkStk());
  p.put("userCode", Integer.valueOf(rs.getInt("user_code")));
  // The cursor is still on the matching row, so login reads sw_login and the other columns
  // straight from this result.
  return rs;
}
}
