package com.pelviren.java;

public class JTextField extends javax.swing.JTextField
{
	 // 0. 텍스트 설정 후 캐럿 위치 보정
	public void setText(final String text)
	{
        super.setText(text);
        clampCaret(this);
        if(getHorizontalAlignment() == LEFT || getHorizontalAlignment() == LEADING)
            setCaretPosition(0);
	}

    // 캐럿이 문서 길이를 넘지 않도록 보정
    public static final void clampCaret(final javax.swing.JTextField jtextfield)
    {
        final int length = jtextfield.getDocument().getLength();
        if(jtextfield.getCaret().getDot() > length)
            jtextfield.getCaret().setDot(length);
    }
	
}
