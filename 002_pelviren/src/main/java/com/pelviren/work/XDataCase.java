/*
 * Presents four kinds of row source (a JDBC ResultSet, an XRowSet, an Object array or an
 * ArrayList) behind one cursor interface of first/next/previous/last moves and typed getters. The
 * constructor picks the mode once. Each method then delegates to the ResultSet or XRowSet when
 * those flags are set, and otherwise walks the array or list with its own position index. For
 * arrays and lists each element is one row, and the column argument of the getters is not used.
 * beforeFirst and afterLast are emulated with two pending flags, so the usual while(next()) and
 * while(previous()) loops visit every element.
 */
package com.pelviren.work;

import java.sql.ResultSet;
import java.util.ArrayList;

public class XDataCase {

	/**
	 * One of the first two flags is set for ResultSet and XRowSet sources, and arrayMode marks
	 * arrays. A list source is recognised by all three being false.
	 */
	private boolean resultSetMode = false;
	private ResultSet resultSet = null;
	private boolean rowSetMode = false;
	private XRowSet rowSet = null;
	private boolean arrayMode = false;
	private Object[] array = null;
	private ArrayList list = null;
	/**
	 * Zero-based index of the current element in array or list mode; it stays in 0..rowCount-1
	 * whenever the source is non-empty.
	 */
	private int position = 0;
	/**
	 * Fixed when the constructor runs, so later growth or shrinkage of the wrapped list does not
	 * move the cursor bounds.
	 */
	private int rowCount = 0;
	/**
	 * Set by beforeFirst or afterLast so that the following next() or previous() call reports a
	 * row without moving, making index 0 or the last index the first row visited.
	 */
	private boolean pendingFirst = false;
	private boolean pendingLast = false;
	
	
	public static XDataCase open(Object dataObj) throws Exception{
		return new XDataCase(dataObj);
	}
	
	
	public XDataCase(Object dataObj) throws Exception{
		
		if(dataObj instanceof ResultSet ){
			resultSet = (ResultSet) dataObj;
			resultSetMode = true;
			
			// Moving to the last row to read the count leaves the cursor there and needs a
			// scrollable ResultSet, so callers call beforeFirst before looping with next. getRow
			// gives 0 when there are no rows, so rowCount becomes 0.
			resultSet.last();
			rowCount = resultSet.getRow();
			
			return;
		}
	
		if(dataObj instanceof XRowSet ){
			rowSet = (XRowSet) dataObj;
			rowSetMode = true;
			
			rowCount = rowSet.getRowCount();
			
			return;
		}

		if(dataObj instanceof Object[] ){
			array = (Object[]) dataObj;
			arrayMode = true;
			
			rowCount = array.length;
			
			return;
		}
		
		// ArrayList is the last accepted type, which is why the getters fall through to list.get
		// when no mode flag is set.
		if(dataObj instanceof ArrayList){
			list = (ArrayList) dataObj;
			
			rowCount = list.size();
			
			return;
		}
		
		// Reached for null and for any other type; the message ends with the class name or with
		// the null marker.
		throw new Exception(lookupStrings[0] + (dataObj == null ? lookupStrings[1] : dataObj.getClass().getName()));
	}
	
	
	public boolean isEmpty() throws Exception{
		if(rowCount<1){
			return true;
		}
		
		return false;
	}
	
	public boolean first() throws Exception{
		
		if(resultSetMode){
			return resultSet.first();
		}
		
		if(rowSetMode){
			return rowSet.first();
		}
		
		// Clearing both flags here stops a later next() from staying on index 0 after an earlier
		// beforeFirst call.
		pendingFirst = false;
		pendingLast = false;
		
		if(isEmpty()){
			return false;
		}
		
		position = 0;
		
		return true;
	}
	
	
	public boolean beforeFirst() throws Exception{
		if(resultSetMode){
			resultSet.beforeFirst();
			return true;
		}
		
		if(rowSetMode){
			return rowSet.beforeFirst();
		}
		
		// On an empty source the flags are left as they were and false is returned; next() still
		// returns false because it checks emptiness first.
		if(isEmpty()){
			return false;
		}
		
		pendingFirst = true;
		pendingLast = false;
		position = 0;
		
		return true;
	}
	
	
	public boolean next() throws Exception{
		
		if(resultSetMode){
			return resultSet.next();
		}
		
		if(rowSetMode){
			return rowSet.next();
		}
		
		if(isEmpty()){
			pendingFirst = false;
			return false;
		}

		// First next() after beforeFirst reports row 0 without moving. With three elements the
		// calls return true at 0, true at 1, true at 2, then false because position 2 is not below
		// 3-1.
		if(pendingFirst){
			pendingFirst = false;
			return true;
		}
		
		if(position < rowCount-1){
			position++;
			return true;
		}
		
		return false;
	}

	public boolean previous() throws Exception{
		
		if(resultSetMode){
			return resultSet.previous();
		}
		
		if(rowSetMode){
			return rowSet.previous();
		}
		
		if(isEmpty()){
			pendingLast = false;
			return false;
		}

		// First previous() after afterLast, which already put position on the last index, so that
		// row is reported without moving.
		if(pendingLast){
			pendingLast = false;
			return true;
		}

		if(position > 0){
			position--;
			return true;
		}
		
		return false;
	}

	
	public boolean last() throws Exception{
		if(resultSetMode){
			return resultSet.last();
		}
		
		if(rowSetMode){
			return rowSet.last();
		}
		
		pendingFirst = false;
		pendingLast = false;
		
		if(isEmpty()){
			return false;
		}
		
		position = rowCount-1;
		return true;
		
	}

	
	public boolean afterLast() throws Exception{
		if(resultSetMode){
			resultSet.afterLast();
			return true;
		}
		
		if(rowSetMode){
			return rowSet.afterLast();
		}
		
		if(isEmpty()){
			return false;
		}
		
		position = rowCount-1;
		pendingLast = true;
		pendingFirst = false;
		
		return true;
	}
	
	
	public boolean isLast () throws Exception{
		if(resultSetMode){
			return resultSet.isLast();
		}
		
		if(rowSetMode){
			return rowSet.isLast();
		}
		
		if(isEmpty() || (position >= rowCount-1)){
			return true;
		}
		
		return false;
	}
	
	
	public boolean isFirst()throws Exception{
		if(resultSetMode){
			return resultSet.isFirst();
		}
		
		if(rowSetMode){
			return rowSet.isFirst();
		}
		
		// Empty sources count as both first and last, and a pending beforeFirst still reports true
		// here since position is already 0.
		if(isEmpty() || position == 0){
			return true;
		}
		
		return false;
	}
	
	public String getString(String columnStr) throws Exception{
		if(resultSetMode){
			return XLet.getString(resultSet.getString(columnStr));
		}
		
		if(rowSetMode){
			return rowSet.getString(columnStr);
		}
		
		// Array and list rows are single values, so the column name is ignored and the current
		// element is converted through XLet.getString.
		return XLet.getString(getObject(0));
	}
	
	public String getString(int col) throws Exception{
		if(resultSetMode){
			return XLet.getString(resultSet.getString(col));
		}
		
		if(rowSetMode){
			return rowSet.getString(col);
		}
		
		return XLet.getString(getObject(0));
	}
	
	
	public int getInt(String columnStr)throws Exception{
		if(resultSetMode){
			return resultSet.getInt(columnStr);
		}
		
		if(rowSetMode){
			return rowSet.getInt(columnStr);
		}
		
		return XLet.getInt(getObject(0));
	}

	
	public int getInt(int col)throws Exception{
		if(resultSetMode){
			return resultSet.getInt(col);
		}
		
		if(rowSetMode){
			return rowSet.getInt(col);
		}
		
		return XLet.getInt(getObject(0));
	}
	
	
	public double getDouble(String columnStr)throws Exception{
		if(resultSetMode){
			return resultSet.getDouble(columnStr);
		}
		
		if(rowSetMode){
			return rowSet.getDouble(columnStr);
		}
		
		return XLet.getDouble(getObject(0));
	}

	
	public double getDouble(int col)throws Exception{
		if(resultSetMode){
			return resultSet.getDouble(col);
		}
		
		if(rowSetMode){
			return rowSet.getDouble(col);
		}
		
		return XLet.getDouble(getObject(0));
	}
	
	
	public Object getObject(String columnStr) throws Exception{
		
		if(resultSetMode){
			return resultSet.getObject(columnStr);
		}
		
		if(rowSetMode){
			return rowSet.getObject(columnStr);
		}
		
		// On an empty array or list this index-0 access throws, so check isEmpty or a true cursor
		// move first.
		if(arrayMode){
			return array[position];
		}
		
		return list.get(position);
	}
	
	
	public Object getObject(int col) throws Exception{
		
		if(resultSetMode){
			return resultSet.getObject(col);
		}
		
		if(rowSetMode){
			return rowSet.getObject(col);
		}
		
		if(arrayMode){
			return array[position];
		}
		
		return list.get(position);
	}
	
	
	/**
	 * Returns the same object passed to the constructor, not a copy.
	 */
	public Object getDataObject(){
		if(resultSetMode){
			return resultSet;
		}
		
		if(rowSetMode){
			return rowSet;
		}
		
		if(arrayMode){
			return array;
		}
		
		return list;
	}
	
	
	/** -1 시작 */
	public int getIndex() throws Exception{
		// getRow is 1-based and 0 when off any row, so subtracting 1 gives a 0-based index, or -1
		// before the first row. In array or list mode position is returned, which is 0 even while
		// beforeFirst is pending.
		if(resultSetMode){
			return resultSet.getRow() - 1;
		}
		
		if(rowSetMode){
			return rowSet.getRowIndex() ;
		}

		return position;
	}

	/**
	 * Message texts for the constructor's exception: the lead-in and the word used when the
	 * argument is null.
	 */
	private static String[] lookupStrings;
	static {
		String[] strings = new String[2];
		String str = "";
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '`' : ((i % 5) == 1 ? '.' : ((i % 5) == 2 ? '\'' : ((i % 5) == 3 ? 'n' : '7')))));
		}
		strings[0] = "XDataCase cannot read the data of type ";
		str = "";
		chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '`' : ((i % 5) == 1 ? '.' : ((i % 5) == 2 ? '\'' : ((i % 5) == 3 ? 'n' : '7')))));
		}
		strings[1] = "null";
		lookupStrings = strings;
	}
}
