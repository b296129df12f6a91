/*
 * Wraps one JDBC connection. SQL text is collected in a buffer and run through a single reusable
 * scroll-insensitive statement. The row or update count of the last run is kept. Callers append
 * with addSql or pass text to exeSql, then read rows and getRs. close must come last; it commits
 * first when transaction mode is on.
 */
package com.pelviren.server;

import com.pelviren.work.XLet;
import com.pelviren.work.db.XDbBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

// JDBC connection over a connection string {driver=..}{url=..}{db=..}{user=..}{password=..}
public class XDb extends XDbBase
{
  private Connection cn = null;
  private Statement st = null;
  private ResultSet rs = null;
  private StringBuffer sql = new StringBuffer();
  private int rows = 0;
  // mode true: the work is one transaction, committed on close
  private boolean mode = false;

  public XDb(String connString, boolean mode)
    throws Exception
  {
    String driver = XLet.kRead(connString, "driver", "");
    if (driver.length() > 0)
      Class.forName(driver);
    this.cn = DriverManager.getConnection(
      XLet.kRead(connString, "url", "") + XLet.kRead(connString, "db", ""),
      XLet.kRead(connString, "user", ""),
      XLet.kRead(connString, "password", ""));
    this.mode = mode;
    // With mode on, auto-commit is off, so nothing is committed before close.
    this.cn.setAutoCommit(!mode);
  }

  public void setSql(StringBuffer text)
  {
    this.sql = new StringBuffer(text.toString());
  }

  public XDb addSql(String text)
  {
    this.sql.append(text);
    return this;
  }

  // runs the collected SQL; a query leaves its cursor on the first row
  public ResultSet exeSql()
    throws Exception
  {
    String text = this.sql.toString();
    // The buffer is emptied before execution, so a failing statement's text is not run again with
    // the next append.
    this.sql = new StringBuffer();
    if (this.rs != null)
      this.rs.close();
    this.rs = null;
    this.rows = 0;
    if (this.st == null)
      this.st = this.cn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

    if (this.st.execute(text)) {
      this.rs = this.st.getResultSet();
      // Moving to the last row gives the row count; an empty result leaves rows at 0.
      if (this.rs.last()) {
        this.rows = this.rs.getRow();
        this.rs.first();
      }
    } else {
      this.rows = this.st.getUpdateCount();
    }
    return this.rs;
  }

  public ResultSet exeSql(String text)
    throws Exception
  {
    setSql(new StringBuffer(text));
    return exeSql();
  }

  public ResultSet exeSql(StringBuffer text)
    throws Exception
  {
    setSql(text);
    return exeSql();
  }

  public int rows()
  {
    return this.rows;
  }

  public ResultSet getRs()
  {
    return this.rs;
  }

  public void close()
    throws Exception
  {
    try {
      if (this.rs != null) this.rs.close();
      if (this.st != null) this.st.close();
      // The commit runs only if closing the result and the statement succeeded. The finally closes
      // the connection in every case.
      if (this.mode) this.cn.commit();
    } finally {
      this.cn.close();
    }
  }
}
