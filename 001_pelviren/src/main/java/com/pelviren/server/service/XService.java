package com.pelviren.server.service;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.err.XWorkException;

import java.util.HashMap;

// base of the services: XServer sets functionId and user, then calls defaultFunctions
public class XService
{
  public String functionId = null;
  public XUser user = null;
  private HashMap returnMap = new HashMap();
  private XDb db = null;

  public HashMap defaultFunctions(HashMap p)
    throws Exception
  {
    return functionNameError();
  }

  // the user's database, opened once for the request
  public XDb xdb()
    throws Exception
  {
    if (this.db == null)
      this.db = this.user.xdb();
    return this.db;
  }

  // closes the database of the request (XServer, after defaultFunctions)
  public void close()
    throws Exception
  {
    if (this.db != null)
      this.db.close();
    this.db = null;
  }

  public HashMap addReturnMap(String key, Object value)
  {
    this.returnMap.put(key, value);
    return this.returnMap;
  }

  public HashMap functionNameError()
    throws Exception
  {
    throw new XWorkException(getClass().getName() + ": unknown function id " + this.functionId);
  }
}
