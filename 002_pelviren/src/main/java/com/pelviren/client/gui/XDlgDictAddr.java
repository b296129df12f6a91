/*
 * Shows one shared address-dictionary dialog for a text component, after recording that component
 * and its selected range on the dialog so the dialog can work on that span. The first doWork call
 * creates the instance and configures it with a braced parameter string. Later calls reuse the
 * same instance. They only rebind the text component and the range, then show the dialog again.
 */
package com.pelviren.client.gui;

import javax.swing.text.JTextComponent;

// 주소 사전 선택 다이얼로그
public class XDlgDictAddr extends XDlgDict {

    /**
     * Parameter string set by the static initializer and passed to newClassInitParam when the
     * shared dialog is first created.
     */
    private static String initParam;
    
    // 지역 인스턴스, 최초 호출시 필요한 인스턴스를 획득 -> 지속 사용
    private static XDlgDictAddr instance = null;

    // 초기화 파라미터 문자열 복호화
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        // Holds the dialog title and the dictionary file path as {key=value} pairs, which
        // newClassInitParam reads.
        initParam = "{title=Address}{file=dict/addr.txt}";
    }

    public XDlgDictAddr() throws Exception {
    }

    ///////////////////////////////////////////////////////////////////////////////
    // public method
    ///////////////////////////////////////////////////////////////////////////////
    // 사전 다이얼로그 실행 메소드
    public static void doWork(final JTextComponent text) throws Exception {
        if (instance == null) {
            instance = new XDlgDictAddr();
            // Runs only inside the null check, so the shared instance receives its parameters
            // exactly once.
            instance.newClassInitParam(initParam);
        } 

        // 선택된 텍스트 핸들 할당
        instance.text = text;
        // The start and end are saved so the dialog knows which span of the component it acts on.
        instance.indexStart = text.getSelectionStart();
        instance.indexEnd = text.getSelectionEnd();
        // A negative selection start falls back to the caret, which gives an empty range at the
        // caret position.
        if (instance.indexStart < 0) {
            instance.indexStart = text.getCaretPosition();
            instance.indexEnd = instance.indexStart;   // 동일
        } 
        // Shown only after the component and range are assigned, so the dialog sees the current
        // target.
        instance.setVisible(true);
    } 

}
