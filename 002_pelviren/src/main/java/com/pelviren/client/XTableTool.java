/*
 * Builds Swing table parts from an XRowSet: a column model whose columns carry styled renderers
 * and language-specific headers, and a table model filled with formatted row values. getListColumn
 * and getListData choose columns through findColumnIndexes, so with the same view list the model
 * index that createColumn gives a column equals the position of its value in each data row. A null
 * or empty view list selects every field in field order. The view list is split with a separator
 * that is built when the class loads.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.ColumnStyle;
import com.pelviren.java.XTableModel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.sql.Types;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class XTableTool {
	public static final int MODE_VIEW = 1;

    private static String columnSeparator;

    // the separator is stored XOR-encoded
    static {
    	char[] chars = "\r".toCharArray(); // "," once decoded
    	int[] key = {33, 58, 66, 15, 69};
    	for( int ii = 0; ii < chars.length; ii++ ) {
    		chars[ii] = (char) (chars[ii] ^ key[ii % 5]);
    	}
    	// Interned and set in the static block, so it is ready before any static method here can
    	// call split with it.
    	columnSeparator = new String(chars).intern();
    }

    /** <font color='red'>getListColumn()</font>
     * JTable에 컬럼명을 표시한다.<br>
     * <b>aRowSet</b> (XRowSet) 바탕이되는 데이터
     * <b>aCustomStyle</b> (String) 특수 스타일
     * <b>aViewColumnList</b> (String) 화면에 표시할컬럼ID
     * @return TableColumnModel 
     * @throws Exception
     */
	public static TableColumnModel getListColumn(XRowSet aRowSet, String aCustomStyle, String aViewColumnList) throws Exception {
		// Columns follow the order of the view list, and each model index is a position in
		// columList, not a raw field index.
		int[] columList = findColumnIndexes(aRowSet,aViewColumnList);
		TableColumnModel columnList = new DefaultTableColumnModel();
		XField[] fields = aRowSet.getFields();
		for( int ii = 0; ii < columList.length; ii++ ) {
			columnList.addColumn( createColumn(fields[columList[ii]], ii, aCustomStyle));
		}
		columnList.setColumnMargin(1);
		// Only column selection is switched off; row selection is left to the table's defaults.
		columnList.setColumnSelectionAllowed(false);
		return columnList;
	}
    /** <font color='red'>getListColumn()</font>
     * JTable에 컬럼명을 표시한다.<br>
     * 각 값에 스타일을 표기할수있다.<br>
     * <b>aRowSet</b> (XRowSet) 바탕이되는 데이터
     * @return TableColumnModel 
     * @throws Exception
     */
    public static TableColumnModel getListColumn(XRowSet aRowSet) throws Exception {
    	return getListColumn( aRowSet, null, null );
    } 
    
    /** <font color='red'>getListColumn()</font>
     * JTable에 컬럼명을 표시한다.<br>
     * 각 값에 스타일을 표기할수있다.<br>
     * <b>aRowSet</b> (XRowSet) 바탕이되는 데이터
     * <b>aCustomStyle</b> (String) '컬럼명(ID),색상...' 특수 스타일을 입력한다.
     * @return TableColumnModel 
     * @throws Exception
     */
    public static TableColumnModel getListColumn(XRowSet aRowSet,String aCustomStyle) throws Exception {
    	return getListColumn( aRowSet, aCustomStyle, null );
    } 
    
    private static TableColumn createColumn(XField pField,int aIndex,String aJsonStyle) throws Exception{
    	DefaultTableCellRenderer lRenderer = new DefaultTableCellRenderer();
    	// The style text for this field is read from the custom style under the field name, with
    	// an empty string as the fallback; ColumnStyle turns field, index and that text into
    	// alignment, colours, font and widths.
    	ColumnStyle lStyle = new ColumnStyle(pField,aIndex,XLet.kRead(aJsonStyle,pField.getName(),""));
	    
	    lRenderer.setHorizontalAlignment(lStyle.alignment);
	    // A null colour or font keeps the renderer default.
	    if( lStyle.background != null ) lRenderer.setBackground(lStyle.background);
	    if( lStyle.foreground != null ) lRenderer.setForeground(lStyle.foreground);
	    if( lStyle.font != null ) lRenderer.setFont(lStyle.font);

	    
	    TableColumn newColumn = new TableColumn();
	    newColumn.setCellRenderer(lRenderer);
	    newColumn.setHeaderValue(pField.getLangName());
	    // A width of zero or less counts as unset and keeps the TableColumn default; the same
	    // holds for the maximum and minimum widths.
	    if( lStyle.width > 0 ) newColumn.setWidth(lStyle.width);
	    if( lStyle.width > 0 ) newColumn.setPreferredWidth(lStyle.width);
	    if( lStyle.maxWidth > 0 ) newColumn.setMaxWidth(lStyle.maxWidth);
	    if( lStyle.minWidth > 0 ) newColumn.setMinWidth(lStyle.minWidth);
	    newColumn.setModelIndex(aIndex);
    	return newColumn;
    }
    
    /**
     * Reads the style as alternating name and value elements and joins the elements at even
     * positions with commas, e.g. [a, red, b, blue] gives "a,b".
     */
    public static String getFieldListFromStyle(String customStyle) throws Exception{
    	String[] findFieldName = XLet.kArray(customStyle);
    	StringBuffer findFieldList = new StringBuffer ();
    	for( int ii = 0; ii < findFieldName.length; ii += 2 ) {
    		if( findFieldList.length() > 0 ) findFieldList.append(",");
    		findFieldList.append(findFieldName[ii]);
    	}
    	return findFieldList.toString();
    }
    
    /** <font color='red'>getListData()</font>
     * JTable에 값을 표시한다.<br>
     * aRowSet 바탕이되는 세트를 입력한다.<br>
     * @param aRowSet 바탕이되는 데이타
     * @param aViewColumnList 화면에 표시할컬럼ID 
     * @return TableModel 
     * @throws Exception
     */
    public static TableModel getListData(XRowSet aRowSet,String aViewColumnList) throws Exception {
    	int[] columList = findColumnIndexes(aRowSet,aViewColumnList);
    	// The column count comes from getColumnCount, which matches the lower-cased list against
    	// field name ids.
    	XTableModel lTableModel = new XTableModel(getColumnCount(aRowSet, aViewColumnList), 1);
    	XField[] fields = aRowSet.getFields();
    	// setRowIndex moves the row set to row kk, and the loop ends on its first false result,
    	// leaving the row set on the last position it was given.
    	for (int kk= 0 ;aRowSet.setRowIndex( kk ); kk++ ) {
			Object[] rowList = new Object[columList.length];
			for( int ii = 0; ii < columList.length; ii++ ) {
				// Each cell is read by its real field index and then formatted for that field's
				// type.
				rowList[ii] = formatValue(aRowSet.getObject(columList[ii]), fields[columList[ii]]);
			}
   			lTableModel.addRow(rowList);
        }
    	return lTableModel;
    } 
    /** <font color='red'>getListData()</font>
     * JTable에 값을 표시한다.<br>
     * aRowSet 바탕이되는 세트를 입력한다.<br>
     * @param aRowSet 바탕이되는 데이타
     * @return TableModel 
     * @throws Exception
     */
    public static TableModel getListData(XRowSet aRowSet) throws Exception {
    	return getListData( aRowSet, null);
    } 
   
    // indexes of the listed fields that exist; all field indexes when no list is given
    private static int[] findColumnIndexes(XRowSet aRowSet,String aFindFieldIdList) throws Exception{
    	int[] indexes = new int[0];
    	if( aFindFieldIdList != null && !aFindFieldIdList.equals("")  ) {
    		// Indexes keep the order of the list; a name that is listed twice adds its index
    		// twice.
    		String[] findFieldName = aFindFieldIdList.split(columnSeparator);
    		for( int ii = 0; ii < findFieldName.length; ii++ )
    			if( aRowSet.isFindField(findFieldName[ii]))
    				indexes = XLet.addArray(indexes, aRowSet.getFieldIndex(findFieldName[ii]));
    		return indexes;
    	}
    	
    	// Without a list, the mapping is the identity: index ii maps to field ii.
    	XField[] fields = aRowSet.getFields();
    	indexes = new int[fields.length];
    	for(int ii = 0; ii < fields.length; ii++ ) 
    		indexes[ii] = ii;
        return indexes;
    }

    public static int getColumnCount(XRowSet aRowSet, String aFindFieldIdList) throws Exception {
    	XField[] fields = aRowSet.getFields();
        String findFieldList = "";
    	if( aFindFieldIdList != null && !aFindFieldIdList.equals("")  ) 
    		findFieldList = XLet.add( ",",aFindFieldIdList.toLowerCase(),",");
    	else return fields.length;

    	int count = 0;
    	for( int jj = 0; jj < fields.length; jj++ ) {
	    	// Each field counts at most once, however often it appears in the list.
	    	if( XLet.isFindId(findFieldList,fields[jj].getNameId())) {
				count++;
	    	}
    	}
    	return count;
    }
    
    /**
     * Number fields are formatted through XNum, long binary fields marked as images become image
     * objects, and all other values pass through unchanged.
     */
    private static Object formatValue(Object object, XField aField) throws Exception{
    	if( aField.isNumberType() )
    	    return XNum.getSelf().format(aField,object);
    	else if( aField.getType() == Types.LONGVARBINARY && aField.isImageType() )
    		return XRowSet.getImageObject(object);
    	return object;
    }  
      
    
}
