/*
 * Reads and saves configuration values through the user's sys storage, choosing read or save by
 * functionId. Settings are keyed by configKey, which must be set before either call. isOneRecord
 * picks between one stored record holding every field and one stored entry per field under
 * configKey plus the field name. Reads build a one-row XRowSet whose fields come from fieldList,
 * with widths from fieldLength and properties from editProperty. Saving writes the posted row set
 * and then returns a fresh read.
 */
package com.pelviren.server.service;

import com.pelviren.server.XDb;
import com.pelviren.server.XSql;
import com.pelviren.server.XUser;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.util.HashMap;

//          만능설정 전용 조회, 저장
public class XServiceConfig extends XService {

  /**
   * Record key or key prefix for the stored settings; reading and saving throw when it is null.
   */
  public String configKey = null;
  /**
   * Alternating field-name and default-value pairs, split by XLet.kArray and walked two at a time.
   */
  public String fieldList = null;
  public boolean isOneRecord = false;
  /**
   * Per-field width lookup read with XLet.kRead, falling back to 100 when a field has no entry.
   */
  public String fieldLength = null;
  public String editProperty = null;

  private static String[] strings = {
    "configData",
    "configKey is not set",
    "read",
    "save"
  };

  // XORs every character with a rotating five-value key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0, j = chars.length; i < j; ++i) {
      switch (i % 5) {
        case 0:
          chars[i] ^= 82;
          break;
        case 1:
          chars[i] ^= 123;
          break;
        case 2:
          chars[i] ^= 3;
          break;
        case 3:
          chars[i] ^= 100;
          break;
        default:
          chars[i] ^= 43;
      }
    }
    return new String(chars).intern();
  }


public HashMap defaultFunctions(HashMap p) throws Exception {

  // Any functionId other than "read" or "save" ends in functionNameError.
  if (functionId.equals(strings[2])) {
    // 설정값 조회
    return readData(p);
  }
  else if (functionId.equals(strings[3])) {
    // 설정값 저장
    return saveData(p);
  }

  // 오류
  return functionNameError();
}

public HashMap readData(HashMap p) throws Exception {

  // Uses the instance fieldList, so the request map p is not consulted.
  XRowSet configData = this.getConfigData(user, xdb(), fieldList);
  return this.addReturnMap(strings[0],configData);
 }


public XRowSet getConfigData(XUser user,XDb xdb,String fieldList) throws Exception {
  XRowSet configData = new XRowSet();

  if (configKey == null) throw new Exception(strings[1]);

  // Key sits at i and its default at i+1, so a list giving [A,x,B,y] makes fields A and B with
  // defaults x and y.
  String[] strKeyArr = XLet.kArray(fieldList);

  int startIndex = 0;
  if (isOneRecord) {
    // The whole settings string is fetched once under configKey, and each field's value is read
    // from it by key with the pair's default.
    String strSys = user.getSys(xdb, configKey, null);
    for (int i = startIndex; i < strKeyArr.length; i+=2) {
      String key = strKeyArr[i];
      String keyValue = XLet.kRead(strSys,key,strKeyArr[i+1]);
      configData.insertField(key, XLet.kRead(fieldLength,key,100));
      // A row is added only on the first field, so every value lands in the same single row.
      if (configData.getRowCount() < 1) configData.insertRow();
      configData.setString(key,keyValue);
    }
  }
  else {
    for (int i = startIndex; i < strKeyArr.length; i+=2) {
      String key = strKeyArr[i];
      // With configKey "PRT_" and field "A", the stored key read is "PRT_A".
      String keyValue = user.getSys(xdb, configKey + key, strKeyArr[i+1]);
      configData.insertField(key, XLet.kRead(fieldLength,key,100));
      if (configData.getRowCount() < 1) configData.insertRow();
      configData.setString(key,keyValue);
    }
  }
  XSql.setFieldProperty(configData, editProperty);

  return configData;
}

// 설정값 저장
public HashMap saveData(HashMap p) throws Exception {

  if (configKey == null) throw new Exception(strings[1]);
  XRowSet dataSet = XRowSet.getRowSet(p);

  if (this.isOneRecord) {
    // The whole row set becomes one parameter string stored under configKey, the record readData
    // later reads with kRead.
    String strVal = XLet.getStringSql(dataSet.getParamString());
    user.setSys(xdb(),configKey, strVal);
  }
  else {
    XField[] fields = dataSet.getFields();
    for (int i = 0; i < fields.length; i++) {
      String key = this.configKey + fields[i].getName();
      String strVal = dataSet.getStringSql(i);
      user.setSys(xdb(),key, strVal);
    }
  }
  // Rereading returns the stored values in the same shape readData gives.
  return this.readData(null);
 }
}
