package com.pelviren.work;

import java.sql.ResultSet;
import java.util.ArrayList;

public class XDataCase 
{
	private boolean usesResultSet = false;
	private ResultSet resultSet = null;

	private boolean usesRowSet = false;
	private XRowSet rowSet = null;

	private boolean usesArray = false;
	private Object[] array = null;
	
	private ArrayList list = null;

	private int cursor = 0;
	private int rowCount = 0;

	private boolean movedBeforeFirst = false;
	private boolean movedAfterLast = false;


	public XDataCase(Object dataObject) throws Exception {
		if(dataObject instanceof ResultSet) {
			resultSet = (ResultSet)dataObject;
			usesResultSet = true;
			
			if(dataObject==null) return;
			resultSet.last();
			rowCount = resultSet.getRow();
		}

		else if(dataObject instanceof XRowSet) {
			rowSet = (XRowSet)dataObject;
			usesRowSet = true;
			
			if(dataObject==null) return;
			rowCount = rowSet.getRowCount();
		}

		else if(dataObject instanceof Object[]) {
			array = (Object[])dataObject;
			usesArray = true;

			if(dataObject==null) return;
			rowCount = array.length;
		}
		
		else if(dataObject instanceof ArrayList) {
			list = (ArrayList)dataObject;
			if(dataObject==null) return;
			rowCount = list.size();
		}
		
		else throw new Exception(bundle[1]+(dataObject==null?bundle[0]:dataObject.getClass().getName()));
	}

	public static XDataCase open(Object dataObject) throws Exception {
		return new XDataCase(dataObject);
	}
	

	public boolean isEmpty() throws Exception {
		if(rowCount<1) return true;
		else return false;
	}

	public boolean first() throws Exception {
	    if(usesResultSet) return resultSet.first();
	    if(usesRowSet)    return rowSet.first();
		movedBeforeFirst = false;
		movedAfterLast   = false;
		if(isEmpty()) return false;
		cursor = 0;
		return true;
	}
	
	public boolean beforeFirst() throws Exception {
		if(usesResultSet)  { resultSet.beforeFirst(); return true; }
	    if(usesRowSet)     return rowSet.beforeFirst();
		if(isEmpty()) return false;
		movedBeforeFirst = true;
		movedAfterLast   = false;
		cursor = 0;
		return true;
	}
		
	public boolean next() throws Exception {
		if(usesResultSet) return resultSet.next();
	    if(usesRowSet)    return rowSet.next();
	    if(isEmpty()) {
	    	movedBeforeFirst = false;
	    	return false;
	    }

	    if(movedBeforeFirst) {
	    	movedBeforeFirst = false;
	    	return true;
	    }    	

		if(cursor < rowCount-1) { cursor++; return true; }
		else                     return false;
	}
	
	public boolean previous() throws Exception {
		if(usesResultSet) return resultSet.previous();
	    if(usesRowSet)    return rowSet.previous();

	    if(isEmpty()) {
	    	movedAfterLast = false;
	    	return false;
	    }
	        	
	    if(movedAfterLast) {
	    	movedAfterLast = false;
	    	return true;
	    }
	        	
		if(cursor>0) { cursor--; return true; }
		else          return false;
	}
	
	public boolean last() throws Exception {
		if(usesResultSet) return resultSet.last();
	    if(usesRowSet)    return rowSet.last();
		movedBeforeFirst = false;
		movedAfterLast   = false;
		if(isEmpty()) return false;
		cursor = rowCount-1;
		return true;
	}
	
	public boolean afterLast() throws Exception {
		if(usesResultSet)  { resultSet.afterLast(); return true; }
	    if(usesRowSet)     return rowSet.afterLast();
		if(isEmpty()) return false;
		cursor = rowCount-1;
		movedAfterLast   = true;
		movedBeforeFirst = false;
		return true;
	}


	public boolean isLast() throws Exception {
		if(usesResultSet)  return resultSet.isLast();
		if(usesRowSet)     return rowSet.isLast();
		if(isEmpty() || cursor >= rowCount-1) return true;
		else return false;
	}
	
	public boolean isFirst() throws Exception {
		if(usesResultSet)  return resultSet.isFirst();
		if(usesRowSet)     return rowSet.isFirst();
		if(isEmpty() || cursor == 0) return true;
		else return false;
	}
	
	
	public String getString(String colName) throws Exception {
	    if(usesResultSet) return XLet.getString(resultSet.getString(colName));
	    if(usesRowSet)    return rowSet.getString(colName);
		return XLet.getString(getObject(0));	    
	}
	
	public String getString(int colIndex) throws Exception {
	    if(usesResultSet) return XLet.getString(resultSet.getString(colIndex));
	    if(usesRowSet)    return rowSet.getString(colIndex);
		return XLet.getString(getObject(0));	    
	}

	public int getInt(String colName) throws Exception {
	    if(usesResultSet) return resultSet.getInt(colName);
	    if(usesRowSet)    return rowSet.getInt(colName);
		return XLet.getInt(getObject(0));	    
	}

	public int getInt(int colIndex) throws Exception {
	    if(usesResultSet) return resultSet.getInt(colIndex);
	    if(usesRowSet)    return rowSet.getInt(colIndex);
		return XLet.getInt(getObject(0));	    
	}
	
	public double getDouble(String colName) throws Exception {
	    if(usesResultSet) return resultSet.getDouble(colName);
	    if(usesRowSet)    return rowSet.getDouble(colName);
		return XLet.getDouble(getObject(0));	    
	}
	
	public double getDouble(int colIndex) throws Exception {
	    if(usesResultSet) return resultSet.getDouble(colIndex);
	    if(usesRowSet)    return rowSet.getDouble(colIndex);
		return XLet.getDouble(getObject(0));	    
	}

	public Object getObject(String colName) throws Exception {
	    if(usesResultSet) return resultSet.getObject(colName);
	    if(usesRowSet)    return rowSet.getObject(colName);
	    if(usesArray)     return array[cursor];
	    return list.get(cursor);
	}

	public Object getObject(int colIndex) throws Exception {
	    if(usesResultSet) return resultSet.getObject(colIndex);
	    if(usesRowSet)    return rowSet.getObject(colIndex);
	    if(usesArray)     return array[cursor];
	    return list.get(cursor);
	}
	
	public Object getDataObject() {
	    if(usesResultSet) return resultSet;
	    if(usesRowSet)    return rowSet;
	    if(usesArray)     return array;
	    return list;
	}
	
	public int getIndex() throws Exception {
	    if(usesResultSet) return resultSet.getRow()-1;
	    if(usesRowSet)    return rowSet.getRowIndex();
	    return cursor;
	}

	
	private static String[] bundle = { "", "" };
}
