package com.pelviren.java;

import com.pelviren.client.XLayout;
import com.pelviren.client.edit.XEComboBox;
import com.pelviren.work.XLet;

import javax.swing.JComboBox;

public class XComboBox extends JComboBox
{	
	public XComboBox(String id) throws Exception
	{
		this.id = id;
	}

	public XComboBox(int indent, int size) throws Exception
	{
		// 추가 초기화 프로세스
		setLenSize(indent, size);
	}

	public XComboBox() throws Exception {}	
	
	// 0. 이름
	private String id = null;
	public String getNameId()
	{
		if ( id == null ) return "";
		return id;
	}
	
	public void setNameId(String id) {
		this.id = id;
	}

	private int lastSelectedIndex = -1;
	private String[] dataValues = null;
	private byte indent = 0;

    // 0. 폭 설정값
	public XComboBox setLenSize(int indent, int size) throws Exception
	{
		this.indent = (byte) indent;
		if ( size > 0 )
			// 폭 설정
			XLayout.setSize(this,
				 size * XLayout.CHAR_WIDTH + XEComboBox.ui_adjust_width
				,XLayout.CHAR_HEIGHT + XEComboBox.ui_adjust_height
			);
			
		return this;
	}

    public void addItem(String item, String data) throws Exception
    {
		addItem(item);
		dataValues = XLet.addArray(dataValues, data);
    }
	
	// 0. 들여쓰기 적용시 명
	public void addItem(String item) throws Exception {
		
		if ( indent > 0 ) {
			item = XLet.string(" ", indent) + item;
		}
    	super.addItem(item);        
	}

	// 1. 데이터 값 구하는 메소드
    public String getData(final int i) throws Exception {
        if ( dataValues == null ) throw new Exception(noDataMsg);
        return dataValues[i];
    }
	
    // 2. 데이터 값 구하는 메소드
    public String getData() throws Exception {
        return getData(getSelectedIndex());
    }

    public String[] getDatas() throws Exception {
        if ( dataValues == null ) throw new Exception(noDataMsg);
        return dataValues;
    }

    // 4. 해당 인덱스 키로 바로 설정
    public void setData(final String data, final int autoIdx)
    		throws Exception
    {
    	int fndIdx = getDataIndex(data);
    	// 선택한 데이터가 있을 경우 설정
    	if ( fndIdx >= 0 ) {
    		setSelectedIndex(fndIdx);
    	} else if ( autoIdx >= 0 && autoIdx < getItemCount() ) {
    		// 지정한 인덱스로 설정
    		setSelectedIndex(autoIdx);
    	} else {
    		setSelectedIndex(getItemCount()-1);
    	}
    }

    // 5. 해당 인덱스 키로 바로 선택
    public void setData(final String data)
    		throws Exception
    {
    	setData(data, 0);
    		
    }

    // 6. 해당 데이터의 인덱스 반환
    public int getDataIndex(String data)
    		throws Exception
    {
    	for ( int idx=0;dataValues != null && idx<dataValues.length;idx++ ) {
    		if ( dataValues[idx].trim().equals(data.trim()) ) {
    			return idx;
    		}
    	}

    	return -1;
    }
    
	// 7. 데이터 변화여부 판단
	public boolean isChange(boolean forceReset)
		throws Exception
	{
		boolean result = lastSelectedIndex != getSelectedIndex();
		if ( forceReset ) {
			lastSelectedIndex = getSelectedIndex();
		}
		return result;
	}
	
	// 8. 데이터 변화여부 판단
	public boolean isChange()
		throws Exception
	{
		return isChange(true);
	}

    // 9. 현재 선택된 값 구하는 메소드
    public String getValue() throws Exception {
        return getSelectedItem().toString().trim();
    }

    // 10. 해당 인덱스의 설정된 값을 소유한 콤보박스인덱스 채택하는 메소드
    public void setValue(String cd, int autoIdx)
    		throws Exception
    {
    	int fndIdx = getValueIndex(cd);
    	// 선택한 데이터가 있을 경우 설정
    	if ( fndIdx >= 0 ) {
    		setSelectedIndex(fndIdx);
    	} else if ( autoIdx >= 0 && autoIdx < getItemCount() ) {
    		// 지정한 인덱스로 설정
    		setSelectedIndex(autoIdx);
    	} else {
    		setSelectedIndex(getItemCount()-1);
    	}
    }

    // 11. 해당 데이터값의 설정된 값을 소유한 콤보박스값 채택하는 메소드
    public void setValue(String cd)
    		throws Exception
    {
    	setValue(cd, 0);
    }

    // 10. 해당 설정 값의 인덱스 반환하는 메소드
    public int getValueIndex(String cd)
    		throws Exception
    {
    	int idx = 0;
    	for ( ; idx<getItemCount() ; idx++ ) {
    		String item = (String) getItemAt(idx);
    		if ( item.trim().equals(cd.trim()) ) return idx;
    	}

    	return -1;
    }

	// 10. 선택 인덱스 설정자 (변화여부 기준값 갱신 선택)
	public void setSelectedIndex(int index, boolean forceReset) {
		super.setSelectedIndex(index);
		if ( forceReset ) {
			lastSelectedIndex = index;
		}
	}

    public void removeAllItems() {
    	super.removeAllItems();
    	dataValues = null;
    }    

	// 암호화된 문자열 복원
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for ( int i = 0 ; i < cs.length ; i++ ) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 14;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
    
    private static String noDataMsg = decode("");
}
