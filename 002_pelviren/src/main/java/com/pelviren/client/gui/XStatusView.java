/*
 * Status bar that adds a selection count to the info section inherited from XStatusEdit. The
 * constructor gives the parent a format naming the select and info items and replaces infoFormat.
 * It then calls setSelectCount(0), so the select label starts at zero. Later callers update that
 * label through setSelectCount.
 */
package com.pelviren.client.gui;

import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import javax.swing.JLabel;

/**
 * <pre>
 * 선택 건수를 표시하는 상태바
 * </pre>
 * 
 * @see XStatusEdit
 */
public class XStatusView extends XStatusEdit {
	private static final XLang lang;
	private static String[] strings=new String[]{"{select=90}{info=100}",
	"Selected {0}", "Rows {1}",
	"{0}", "select",
	"XStatusView"};
	static{
		lang=new	XLang((byte)7,strings[5]);
	}
	public String selectFormat=lang.wk(strings[1]);
	private static final String extraTitle=null;
	private static final String defaultName=lang.wk("{select=Selected rows}{info=Rows}");
	public XStatusView() throws Exception {
		this(null,null);
	}
	public XStatusView(String formatPrefix, String space) throws Exception {
		// A null prefix falls back to strings[0], which lists the select and info items.
		super(formatPrefix==null ? strings[0] : formatPrefix, space, extraTitle,defaultName);
		infoFormat=lang.wk(strings[2]);
		setSelectCount(0);
	} 
	

	/**
	 *  <p>선택 건수를 상태바에 표시한다.</p>
	 */
	public void setSelectCount(int count)throws Exception{
		JLabel tLabel= getLabel(strings[4]);
		// Returns quietly when the layout has no select item.
		if(tLabel == null) return;
		// For count 5, the {0} placeholder in selectFormat is replaced with 5.
		tLabel.setText(XLet.replace(selectFormat,strings[3],String.valueOf(count)));
	}
	
	/**
	 * Only a one-character input is changed, by XOR with '_'. Empty or longer input comes back
	 * unchanged.
	 */
	private static char[] xorChars(String encoded){
	    char[] chars = encoded.toCharArray();
	    int rotation='_';
	    // 한 글자 문자열만 첫 글자를 변환한다
	    if(chars.length < 2)
	    {
	        if(chars.length != 0){
	            chars[0] ^= rotation;
	            return chars;
	        }
	    }
	    return chars;
	}
	/**
	 * XORs each char with a key picked by its position mod 5. The passed array is overwritten in
	 * place, and the result is interned.
	 */
	private static String decryptString(char[] data)
	    {
	        int rotation = 0;
	        for (int i = 0, len = data.length; i < len; i++)
	        {
	            int rotationPos = i % 5;
	            switch(rotationPos){
	            case 0:
	                rotation = 'd';
	                break;
	            case 1:
	                rotation = 'R';
	                break;
	            case 2:
	                rotation = '}';
	                break;
	            case 3:
	                rotation = '\023';
	                break;
	            case 4:
	                rotation = '_';
	                break;
	            default:
	                 break;
	            }
	            data[i] = (char)(data[i]^rotation);
	        }
	        return new String(data).intern();
	    }
}
