/*
 * Holds static helpers for building WHERE clauses, filtering the lines of an SQL script for one
 * target database, opening a UCanAccess connection to an MDB file and closing JDBC resources. The
 * methods share the sqlFragments table, which the static block fills before any method can run.
 * getConvertSQLFile walks the script once, keeping or dropping each line, then hands the kept
 * lines to XConvert for PGSQL and MSSQL.
 */
package com.pelviren.work.db;

import com.pelviren.server.XConvert;
import com.pelviren.work.XLet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public abstract class XSqlBase
   {
    public final  static  String  MSSQL   = "MSSQL";
    public final  static  String  B2SQL   = "B2SQL";
    public final  static  String  ORACLE  = "ORACLE";
    public final  static  String  PGSQL   = "PGSQL";
    public final  static  String  MYSQL   = "MYSQL";
    public final  static  String  HSQL    = "HSQL";

    /**
     * Index map: 0 is the OR test, 1–2 wrap OR operands, 3–8 are script markers, 9–10 are the
     * UCanAccess URL prefix and driver class, and 11 is the WHERE keyword.
     */
    private static String  sqlFragments[] = new String[12];

   public  static String  TEMP_IDX = decodeString(xorChars(""));
                           // temp table key 구분자
   public  static String  TEMP_ID = decodeString(xorChars(""));
                          // temp table key 구분자

    static
    {
     sqlFragments[0] = "OR";
     sqlFragments[1] = ") ";
     sqlFragments[2] = " (";
     sqlFragments[3] = ";";
     sqlFragments[4] = "GO";
     sqlFragments[5] = "*/";
     sqlFragments[6] = "--";
     sqlFragments[7] = "/*";
     sqlFragments[8] = " --";
     sqlFragments[9] = "jdbc:ucanaccess://";
     sqlFragments[10] = "net.ucanaccess.jdbc.UcanaccessDriver";
     sqlFragments[11] = "WHERE";
    }

    /**
     * An empty or null Str returns sql unchanged, and the arg prefix is used only when sql is
     * empty, for example ("", "AND", "x=1", "WHERE") gives "WHERE x=1". whereX must be non-null
     * once both sql and Str are non-empty.
     */
    public   static String  addWhere(String sql, String whereX, String Str, String arg
                                 )  throws Exception
     {
      String wheres = "" ;

        if ( arg != null && arg.trim().length() >= 1)
          {
           wheres = arg.trim() + " " ;
          }

        if ( Str == null || Str.length() < 1)
          {
           return sql;
          }

        if ( sql == null || sql.trim().equals( ""))
          {
           return wheres + Str;
          }

        // With no prefix, ("a=1", "OR", "b=2") gives "(a=1) OR (b=2)", so conditions added later
        // cannot bind to just one side of the OR.
        if( whereX.trim().equals(sqlFragments[0]) && wheres.equals(""))
          {
           return "(" +  sql + sqlFragments[1] + whereX + sqlFragments[2] + Str
                         + ")" ;
          }

        return sql + " " + whereX + " " + Str;
     }

   /**
    * withWhere only matters when sql is empty, because the prefix is ignored otherwise.
    */
   public   static String  addWhere(String sql, String whereX, String Str, boolean withWhere
                                 )  throws Exception
     {

      return addWhere(sql, whereX, Str, withWhere ? sqlFragments[11] : "") ;
     }

   public   static String  addWhere(String sql, String whereX, String Str
                                 )  throws Exception
     {

      return addWhere(sql, whereX, Str, false) ;
     }

   /**
    * Blank lines and "!" lines turn the database section back on, and each "@" line switches it by
    * XLet.isFindId. GO and ";" lines are kept before any comment check, even inside a block
    * comment. With conv, only "+" lines survive, and their "+" is removed in the caller's array.
    * The result stays null if no line is kept.
    */
   public   static String[] getConvertSQLFile(String[] SQL, boolean conv, String DatabaseName)
                                       throws Exception
     {
      String  lines[] = null, Str, DB = XLet.getString(DatabaseName).toUpperCase().trim();
      boolean flag = true, inComment = false;
      int     i;

      for (i = 0; i < SQL.length; i++)
          {
           Str = SQL[i].trim();

           // database specific sections: lines are kept only while the section matches DB
           if (DB.length() > 0)
             {
              if (Str.equals(""))
                {
                 flag = true;
                 continue;
                }

              if (Str.startsWith("!"))
                {
                 Str = Str.substring(1).trim();
                 flag = true;
                }

              if (Str.startsWith("@"))
                {
                 flag = XLet.isFindId(Str.substring(1).trim().toUpperCase(), DB);
                 continue;
                }

              if (!flag)
                {
                 continue;
                }
             }

           if (Str.startsWith(sqlFragments[4]) || Str.startsWith(sqlFragments[3]))
             {
              lines = XLet.addArray(lines, SQL[i]);
              continue;
             }

           if (Str.startsWith(sqlFragments[6]))
             {
              continue;
             }

           // lines from a block start marker up to its end marker are skipped
           if (inComment == false)
             {
              if (Str.startsWith(sqlFragments[7]))
                {
                 inComment = Str.indexOf(sqlFragments[5], 2) < 0;
                 continue;
                }
             }

           if (inComment)
             {
              if (Str.contains(sqlFragments[5]))
                {
                 inComment = false;
                }
              continue;
             }

           if (conv)
             {
              if (!Str.startsWith("+"))
                {
                 continue;
                }

              SQL[i] = SQL[i].substring(1);
             }

           // "SELECT 1 -- note" becomes "SELECT 1". A "--" without a leading space, as in "a--b",
           // is left intact.
           int tail = SQL[i].indexOf(sqlFragments[8]);

           if (tail > 0)
             {
              SQL[i] = SQL[i].substring(0, tail);
             }

           lines = XLet.addArray(lines, SQL[i]);
          }

      // PGSQL and MSSQL lines pass through XConvert, and every other database gets the filtered
      // lines unchanged.
      if (DB.equals(PGSQL))
        {
         return XConvert.conv_file_array(lines, DB);
        }

      if (DB.equals(MSSQL))
        {
         lines = XConvert.conv_file_array(lines, DB);
        }

      return lines;
     }

    public  static Connection getMdbConnection(String mdbFile
                                       )  throws Exception
     {
      Class.forName( sqlFragments[10]);
      Connection con = DriverManager.getConnection( sqlFragments[9] + mdbFile);

       return  con;
     }

   public   static void close(ResultSet rs, Statement st, Connection con)
     {
      // Closes in reverse order of creation and swallows each failure so that later steps still
      // run. The rollback discards uncommitted work before close.
      try  { if (rs != null) rs.close(); } catch (Exception ignored) {}

      try  { if (st != null) st.close(); } catch (Exception ignored) {}

      try  { if (con != null) con.rollback(); } catch (Exception ignored) {}

      try  { if (con != null) con.close(); } catch (Exception ignored) {}
     }

    // first step of the string decoding: single character strings are flipped
    private static char[] xorChars(final String source)
    {
        // Works on a new array, so the source String is untouched, and a null source throws.
        final char[] ret = source.toCharArray();

        if (ret.length == 1)
        {
            ret[0] ^= 2;
        }

        return ret;
    }

    private static String decodeString(final char[] buffer)
    {
        // XORs each char in place with one of five constants picked by index mod 5, then interns
        // the result.
        for (int i = 0, j = buffer.length; i < j; i++)
        {
            buffer[i] ^= i % 5 == 0 ? 0x54 : i % 5 == 1 ? 0x76 : i % 5 == 2 ? 0x04 : i % 5 == 3 ? 0x4E : 0x02;
        }

        return new String(buffer).intern();
    }
   }
