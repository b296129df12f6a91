/*
 * Rewrites SQL script statements for the PostgreSQL or SQL Server driver and returns them in a new
 * array; for any other driver, or a null array, the input array itself is returned.
 */
package com.pelviren.server;

import com.pelviren.work.db.XConvertBase;
import com.pelviren.work.db.XSqlBase;

// SQL scripts are written for the common dialect; PGSQL and MSSQL get their own type names
public class XConvert extends XConvertBase
{
  /**
   * The lookahead keeps an existing DOUBLE PRECISION from becoming DOUBLE PRECISION PRECISION.
   */
  private static final String[][] PGSQL_WORDS = {
    { "\\bTINYINT\\b", "SMALLINT" },
    { "\\bDATETIME\\b", "TIMESTAMP" },
    { "\\bDOUBLE\\b(?!\\s+PRECISION)", "DOUBLE PRECISION" },
    { "\\bBLOB\\b", "BYTEA" },
    { "\\bCLOB\\b", "TEXT" },
  };
  private static final String[][] MSSQL_WORDS = {
    { "\\bTIMESTAMP\\b", "DATETIME" },
    { "\\bBOOLEAN\\b", "BIT" },
    { "\\bDOUBLE(\\s+PRECISION)?\\b", "FLOAT" },
    { "\\bBLOB\\b", "IMAGE" },
    { "\\bCLOB\\b", "NTEXT" },
  };

  public static String[] conv_file_array(String[] sql, String driver)
    throws Exception
  {
    String[][] words = XSqlBase.PGSQL.equals(driver) ? PGSQL_WORDS : 
      XSqlBase.MSSQL.equals(driver) ? MSSQL_WORDS : null;
    if ((sql == null) || (words == null))
      return sql;
    String[] converted = new String[sql.length];
    for (int i = 0; i < sql.length; i++) {
      converted[i] = sql[i];
      // Pairs apply case-insensitively and in table order, so each later pattern sees the output
      // of the earlier ones; for MSSQL, 'timestamp' becomes DATETIME.
      for (int j = 0; j < words.length; j++)
        converted[i] = converted[i].replaceAll("(?i)" + words[j][0], words[j][1]);
    }
    return converted;
  }
}
