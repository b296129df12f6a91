package com.pelviren.server;

import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;
import com.pelviren.work.db.XSqlBase;

public class XSql extends XSqlBase
{
  // the connection string of a customer database: the connect string with its database name
  public static String getConnString(String connectUrl, String dbName)
    throws Exception
  {
    return XLet.kWrite(connectUrl, "db", dbName);
  }

  // editProperty {field=cls}..: the edit class (XField.CLS_*) of each named field
  public static void setFieldProperty(XRowSet rowSet, String editProperty)
    throws Exception
  {
    if (editProperty == null)
      return;
    String[] props = XLet.kArray(editProperty);
    XField[] fields = rowSet.getFields();
    for (int i = 0; (props != null) && (i < props.length); i += 2) {
      XField field = XField.getField(fields, props[i]);
      if (field != null)
        field.setCls(XLet.getInt(props[i + 1]));
    }
  }
}
