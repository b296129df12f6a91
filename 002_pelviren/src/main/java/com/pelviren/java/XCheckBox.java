/*
 * Check box that keeps a recorded baseline selection so callers can ask whether the state changed.
 * setSelected with record set to true moves the baseline, and isChange compares against it and by
 * default resets it. It also carries a user id and a helper that grows a JCheckBox array by one.
 */
package com.pelviren.java;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class XCheckBox extends JCheckBox
{
	// 0. 생성자
	public XCheckBox(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
		// Records the initial selection as the baseline, so a new box reports no change.
		this.setSelected(selected,true);

	}

	public XCheckBox(String text, boolean selected)
	{
		super(text, selected);
		this.setSelected(selected,true);

	}

	public XCheckBox(String text, Icon icon)
	{
		super(text, icon);

	}

	public XCheckBox(String text)
	{
		super(text);

	}
	
	// 4. 상태 레코드를 유지하는 상태 변경자
	public void setSelected(boolean b, boolean record)
	{
		super.setSelected(b);
		if(record) 
			selectedState = b;
	}
		
	// 5. 채크 상태 변화 프로세스
	public boolean selectedState = false;
	public boolean isChange(boolean renew) throws Exception
	{
		boolean changed = (super.isSelected() != selectedState);
		if ( renew ) 
			selectedState = super.isSelected();
		return changed;
	}

	// 6. 채크 상태 변화 프로세스
	public boolean isChange() throws Exception
	{
		return isChange(true);
	}
	
	// 7. 사용자 데이터 아이디
	private String userId = null;
	
	// 8. 사용자 아이디 setter, getter
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	public String getUserId()
	{
		return this.userId;
	}
	
    // 9. 채크박스 배열에 추가
	public static JCheckBox[] addArray(JCheckBox[] prev, JCheckBox add)
	{
		// A null array yields a one-element array.
		if(prev == null) return new JCheckBox[]{add};
		JCheckBox[] result = new JCheckBox[prev.length+1];
		System.arraycopy(prev,0,result,0,prev.length);
		result[prev.length] = add;
		return result;
	}
}
