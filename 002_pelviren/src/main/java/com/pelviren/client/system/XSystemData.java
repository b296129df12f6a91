package com.pelviren.client.system;

import com.pelviren.work.XRowSet;

public class XSystemData
{
	// 0. 메뉴 삽입 프로세스
	public static XRowSet insertMenuData(XRowSet menuData, XRowSet subMenuData, String selMenuId, boolean isUnder) throws Exception
	{
		// 0. 선택하고자 하는 메뉴 Row
		int row = selMenuId == null ? 0 : menuData.findRow(str[1],selMenuId);

		// 0-0. Row를 찾지 못했을 경우 선택 메뉴를 찾지 못했습니다.
		if (row < 0) throw new Exception(str[0] + selMenuId);

		// 1.1. 서브메뉴 삽입
		for ( int i = 0 ; subMenuData.setRowIndex(i) ; i++ ) {
			Object[] data = subMenuData.getRowValues();
			
			// 0. 선택메뉴 있을 경우 선택행에 삽입
			if ( selMenuId != null ) 
				menuData.insertRow(data,row+i+(isUnder?1:0));
			// 1. 선택메뉴 없을 경우 맨 하단에 삽입
			else menuData.insertRow(data);
		}    

		return menuData;			
	}
	
	// 1. 메뉴 삽입 프로세스
	public static XRowSet insertMenuData(XRowSet menuData, XRowSet subMenuData, String parentId) throws Exception
	{
		return insertMenuData(menuData, subMenuData, parentId, false);
	}

	// 암호화된 문자열 복원
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for ( int i = 0 ; i < cs.length ; i++ ) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 26;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
    private static String str[] = { "menu not found : ", "id" };
    
    public static int flag;
    public static int RTN_OK;
}
