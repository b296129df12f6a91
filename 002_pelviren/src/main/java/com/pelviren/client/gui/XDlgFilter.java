/*
 * Collects a filter through a modal dialog of up to three FilterRow rows, and offers static
 * helpers that build, parse and rewrite SQL-like filter text. doWork creates a new dialog and
 * stores it as current. initRows then removes the outer parentheses from the given filter, splits
 * it into one row per clause, lays out the rows and buttons, and shows the dialog. exeOk or
 * exeClear later sets filterString and changed and hides the dialog; callers read the result
 * through getFilterString and isChange. The quick-filter helpers keep comma-separated field lists
 * in XSystem.userParam, keyed by frame, dialog or any other key.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FilterRow;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEText;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.java.XFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

// 필터 입력을 위한 다이얼로그
public class XDlgFilter extends XDialog {

    // 암호화된 문자열 테이블 (아래 정적 필드보다 먼저 초기화되어야 함)
    private static String[] strings = { 
    "DELETE", "CLEAR", decrypt(toXorChars("")), ",", "OR",
    "AND", "\\(", "yyyy-MM-dd", "OK", "doLinkHelp",
    "com.pelviren.client.XLinkHelp", "Cancel", "filter", "exeClear", "exeAdd",
    "Add", "Clear", "Value", "Filter", "Help",
    "exeOk", "XDlgFilter", "setVisible", "(", ")",
    decrypt(toXorChars("")), "IS NULL", "IS", "LIKE", " ",
    "20", "\\)", "/*", "*/", " LIKE '",
    ",NAME", "CODE", " OR ", ",CODE", "NAME",
    ".filter", "XDlgFilter"
    };

    ///////////////////////////////////////////////////////////////////////////////
    // 객체 멤버 변수
    ///////////////////////////////////////////////////////////////////////////////
    // 변경 여부와 값
    private boolean changed = false;

    /**
     * Built by exeOk and set to null by exeClear. It is compared with originalFilter to decide
     * whether changed is set.
     */
    private String filterString = null;

    /**
     * Filter handed to doWork, used by isFilterChanged as the baseline to compare against.
     */
    private String originalFilter = null;

    /**
     * Optional first-value field, added to the layout only when initRows receives a non-null
     * original value.
     */
    private XEText firstField = null;

    /**
     * Static, so every dialog shares these three slots; exeAdd reuses an existing FilterRow and
     * creates one only where the slot is null.
     */
    private static FilterRow[] rows = new FilterRow[3];

    ///////////////////////////////////////////////////////////////////////////////
    // 객체 상수 멤버 정의
    ///////////////////////////////////////////////////////////////////////////////
    public final static XLang lang = new XLang((byte)7, strings[41]);

    // 각 필드의 타입 지정
    public final static int TYPE_STRING = 1;

    public final static int TYPE_NUMBER = 2;

    public final static int TYPE_DATE = 3;

    public final static int TYPE_TIME = 4;

    public final static int TYPE_DATE_TIME = 5;

    public final static int TYPE_YYYY = 6;

    public final static int TYPE_YYYY_MM = 7;

    public final static int TYPE_MM_DD = 8;

    // 필터 연산자
    public final static String[] LINK_ARRAY = lang.wk("AND,OR").split(",");

    // 필터 조건자
    public final static String[] paramArray = lang.wk(decrypt(toXorChars(""))).split(strings[3]);

    // 비교 타입 목록
    public final static String[] LOG_ARRAY = lang.wk("Equal (=),=,Not equal (<>),<>,Greater (>),>,Greater or equal (>=),>=,Less (<),<,Less or equal (<=),<=,Contains (LIKE),LIKE,Empty (IS NULL),IS NULL").split(
            ",");

    ///////////////////////////////////////////////////////////////////////////////
    // 인스턴스 멤버 변수
    ///////////////////////////////////////////////////////////////////////////////
    // 현재 조건 행 수
    public int rowCount = 0;

    /**
     * Passed to every row through setField in exeAdd.
     */
    public String fieldName = null;

    private XButton okButton = null;

    private XButton clearButton = null;

    private XButton addButton = null;

    private XButton cancelButton = null;

    private XButton helpButton = null;

    ///////////////////////////////////////////////////////////////////////////////
    // 공용 메소드 영역
    ///////////////////////////////////////////////////////////////////////////////
    // 생성자 -> 실제 초기화는 initRows 에서 진행함.
    private XDlgFilter() throws Exception {
        // strings[21] is "XDlgFilter", passed to the parent constructor together with the main
        // frame.
        super(XSystem.mainFrame, strings[21]);

        setTitle(lang.wk(strings[18]));
        xbody.setBackground(getBackgroundColor());

        // strings[17] is "Value", localized through lang as the label of the first-value field.
        firstField = new XEText(lang.wk(strings[17]), 25);

        // 버튼 조립
        okButton = XTool.getButton(null, XLang.cls(strings[8]), null, this,
                strings[20], null);
        clearButton = XTool.getButton(null, XLang
                .cls(strings[16]), null, this, strings[13], null);
        // Its arguments "" and true match exeAdd(String, boolean), which appends a blank row and
        // grows the dialog.
        addButton = XTool.getButton(null, lang.wk(strings[15]), null, this,
                strings[14], new Object[] { "", XLet.Boolean(true) });
        // Its argument false matches setVisible(false), which hides the dialog and leaves
        // filterString and changed as initRows set them.
        cancelButton = XTool.getButton(null, XLang.cls(strings[11]), null,
                this, strings[22], XLet.Boolean(false));
        helpButton = XTool.getButton(null, XLang
                .cls(strings[19]), null, strings[10], strings[9], strings[12]);
    }

    // 초기 행을 생성한다.
    private void initRows(final String fieldName, String filter, String original)
            throws Exception {
        // State is reset on every build, so isChange reports false unless exeOk or exeClear runs.
        changed = false;
        // Decides below whether the first-value field is placed above the rows.
        hasInitialValue = original != null;

        rowCount = 0;
        this.fieldName = fieldName;

        // 필터로부터 파라메터 생성
        filter = XLet.getString(filter);
        // Removing the outer parentheses first lets each split piece carry its own conjunction.
        // For example, "(AND (A = 1))" becomes "AND (A = 1)", and splitting on ")" gives "AND (A =
        // 1".
        filter = getFilterDelPack(filter);
        // strings[31] is the regex for a literal ")". String.split drops trailing empty pieces.
        String[] filters = filter.split(strings[31]);
        // Blank pieces are skipped. addRow is false here because the whole layout is built further
        // down.
        for (int i = 0; i < filters.length; i++)
            if (filters[i].trim().length() > 0) exeAdd(filters[i], false);
        // Guarantees at least one row, so the first row placed below always exists.
        if (rowCount == 0) exeAdd("", false);

        xlay.clear();
        xlay.setInit(20, 25, 30, 30);
        if (hasInitialValue) {
            firstField.setValue(original);
            xlay.add(firstField, 0, 0, 20, 0);
            // Adds 5 to the inner height, leaving extra space between the first-value field and
            // the rows.
            xlay.innerHeight += 5;
        } 
        // The first row sits at the origin, and each later row is placed under the one before it.
        xlay.addCom(rows[0], 0, 0);
        for (int i = 1; i < rowCount; i++)
            if (rows[i] != null)
                xlay.addComV(rows[i - 1], rows[i], 0, 0);
        // Buttons follow in one row below the rows; the string element sits between the Add and
        // Cancel buttons.
        xlay.addComponents(new Object[] {
        okButton, clearButton, addButton, strings[30],
                cancelButton, helpButton }, 0, 10);

        setResizable(false);
        setModal(true);

        viewPack();
        setLinkHelpId(strings[12]);
        XTool.setMainFrameCenter(this);

        // Called last, after layout, title, help id and position are set.
        setVisible(true);
    } 

    // 객체를 직접 생성해서 모달 창으로 띄운다.
    public static XDlgFilter doWork(final String fieldName,
            final String filter, final String firstValue, final boolean modeRead)
            throws Exception {
        // Uses the application main frame as the parent.
        return doWork(XSystem.mainFrame, fieldName, filter, firstValue, modeRead);
    } 
    
    /**
     * Dialog most recently opened by doWork, used by the static exeEnterKeyPress.
     * setVisible(false) resets it to null.
     */
    private static XDlgFilter current = null;
    
    // 부모 프레임에 종속됨 -> 모달임
    public static XDlgFilter doWork(final JFrame frame, final String fieldName,
            final String filter, String firstValue, final boolean modeRead)
            throws Exception {
        // A fresh dialog on every call; only the static rows array carries over from earlier
        // dialogs.
        XDlgFilter filterDialog = new XDlgFilter();
        current = filterDialog;
        
        filterDialog.parent = frame;
        filterDialog.originalFilter = filter;
        // originalFilter is assigned before initRows, so the change check has its baseline ready
        // once the dialog is shown.
        filterDialog.initRows(fieldName, filterDialog.originalFilter, firstValue);

        return filterDialog;
    } 

    ///////////////////////////////////////////////////////////////////////////////
    // 외부 접근 메소드 영역
    ///////////////////////////////////////////////////////////////////////////////
    // 퀵 필터에 대한 처리 ---> 필터를 조합함
    public static String getFilter(String fieldList, String fieldName,
            String qFilter, Object key) throws Exception {
        // 빈 경우 처리
        if (qFilter == null || qFilter.length() < 1) return ""; 
        // A leading "?" is dropped. An input of just "?" then returns an empty filter.
        if (qFilter.startsWith("?")) qFilter = qFilter.substring(1);
        if (qFilter.length() < 1) return "";

        String qFieldName;
        // 1. 만약 사용자 설정값이 존재하면 이것을 사용
        qFieldName = loadUserParam(key);
        // A stored user field list takes priority over both fieldName and fieldList.
        if (qFieldName.length() > 0) fieldName = qFieldName;
        else if (fieldName == null || fieldName.length() <= 0) {
            // The default list comes from substring checks on fieldList. For example,
            // "ID,NAME,CODE" contains both names, which gives ",NAME,CODE" and, after the leading
            // comma is removed, "NAME,CODE".
            if (fieldList == null || fieldList.length() < 1) return ""; 
            qFieldName = fieldList.indexOf(strings[39]) >= 0 ? strings[35]
                    : "";
            String qLast = fieldList.indexOf(strings[36]) >= 0 ? strings[38]
                    : "";
            fieldName = qFieldName + qLast;

            if (fieldName.startsWith(","))
                fieldName = fieldName.substring(1);
        } 

        // 2. 필터 존재시
        // .. 2.1 필터값 변환
        // .. 2.1.1 * 를 모두 % 로 변환
        String filterValue = qFilter.replace('*', '%').replace("'", "''");
        // "*" becomes "%" and single quotes are doubled. A value with no % at either end is
        // wrapped: "ab" becomes "%ab%", while "ab*" becomes "ab%" and stays as is.
        if (!filterValue.startsWith("%")
                && !filterValue.endsWith("%"))
            filterValue = "%" + filterValue + "%";
        // .. 2.2 값 변환
        String condition = strings[34] + filterValue
                + "'";

        StringBuffer temp = new StringBuffer();
        // .. 2.3 필드 수만큼 돌면서 필터를 조합
        String[] arrFields = fieldName.split(strings[3]);
        // Each non-blank field gets the LIKE condition, and the conditions are joined with " OR ".
        // For example, "NAME,CODE" with "ab" gives "NAME LIKE '%ab%' OR CODE LIKE '%ab%'".
        for (int i = 0; i < arrFields.length; i++) {
            if (arrFields[i].trim().length() < 1) continue; 
            if (temp.length() > 0) temp.append(strings[37]);
            temp.append(arrFields[i]).append(condition);
        } 

        return temp.toString();
    } 

    // 사용자 즐겨찾기 전체를 갱신
    public static String doUpdateQuickList(Object key, String cmd, String filter)
            throws Exception {
        // 1. 즐겨찾기 삭제 처리
        if (cmd.equals(strings[1])) {
            // "CLEAR" stores null and discards the whole saved list.
            saveUserParam(key, null);
            return "";
        } 

        // 2. 항목 삭제
        if (cmd.startsWith("-")) {
            // "-X" removes X from the list. A second leading "-" falls through, and cmd is
            // returned unchanged.
            String item = cmd.substring(1).trim();
            if (!item.startsWith("-")) {
                int idx;
                if (item.length() < 1) return cmd;
                idx = item.indexOf("");
                if (idx < 0) item = strings[2] + item;
                // Entries that equal the item, ignoring case, are dropped; the rest are trimmed
                // and joined again with commas.
                String[] loadStr = loadUserParam(key).split(strings[3]);
                StringBuffer temp = new StringBuffer();
                for (int i = 0; i < loadStr.length; i++) {
                    // 삭제 대상은 제외
                    if (loadStr[i]
                            .equalsIgnoreCase(item)) continue; 
                    if (temp.length() > 0) temp.append(",");
                    temp.append(loadStr[i].trim());
                } 
                saveUserParam(key, temp.toString());
                return "";
            } 
            return cmd;
        } 
        // "DELETE" with a comma list removes each entry by calling this method again with a "-"
        // prefix. A null filter changes nothing.
        if (cmd.equals(strings[0])) {
            // 목록의 항목을 모두 제거
            if (filter != null) {
                if (filter.length() < 1) return "";
                String[] delParams = filter.split(",");
                for (int i = 0; i < delParams.length; i++)
                    doUpdateQuickList(key, "-" + delParams[i].trim(), null);
            } 
            return "";
        } 
        // 3. 항목 추가
        if (cmd.startsWith("+")) {
            // "+X" appends X unless XLet.isFindId already finds it. On an empty list the leading
            // comma is removed, so "" becomes "NAME".
            String item = cmd.substring(1).trim();
            if (!item.startsWith("+")) {
                if (item.length() < 1) return cmd;
                int idx = item.indexOf("");
                if (idx < 0) item = strings[2] + item;
                String loadStr = loadUserParam(key);
                if (XLet.isFindId(loadStr, item, true)) return ""; //Add
                loadStr = loadStr + "," + item;
                if (loadStr.startsWith(",")) loadStr = loadStr
                        .substring(1);
                saveUserParam(key, loadStr);
                return "";
            } 
            return cmd;
        } 

        // Commands not recognized above are returned unchanged.
        return cmd;
    } 

    private static void saveUserParam(Object key, String loadStr)
            throws Exception {
        XSystem.userParam.setString(userParamKey(key), loadStr);
    } 

    private static String loadUserParam(Object key) throws Exception {
        return XSystem.userParam.getString(userParamKey(key), "");
    } 

    /**
     * Frames and dialogs are keyed by nameId, other keys by toString, and ".filter" is appended,
     * so "orders" becomes "orders.filter". key must not be null.
     */
    private static String userParamKey(Object key) throws Exception {
        if (key instanceof XFrame) key = ((XFrame) key).nameId;
        if (key instanceof XDialog) key = ((XDialog) key).nameId;
        return key.toString() + strings[40];
    } 

    // 필터를 감싼다
    public static String getFilterAddPack(String filter) throws Exception {
        // null and strings shorter than two characters are returned unwrapped. For example, "A"
        // stays "A".
        if (filter == null || filter.length() < 2) return filter; 
        return "(" + filter + ")";
    } 

    // 좌우를 감싼 문자 삭제
    public static String getFilterDelPack(String filter) throws Exception {
        // Removes at most one "(" at the start and one ")" at the end, so "((A))" becomes "(A)".
        if (filter == null) return filter;
        if (filter.startsWith(strings[23]))
            filter = filter.substring(1);
        if (filter.endsWith(strings[24]))
            filter = filter.substring(0, filter.length() - 1);
        return filter;
    } 

    // 최초값을 획득
    public String getFirstString() throws Exception {
        if (firstField == null) return null;
        return firstField.getText().trim();
    } 

    // 필터 변경 여부를 판단함
    public boolean isChange() throws Exception {
        return changed;
    } 

    // 모든값을 삭제
    public void exeClear() throws Exception {
        // Clearing counts as a change only when the original filter was not blank.
        filterString = null;
        changed = isFilterChanged();
        setVisible(false);
        if (firstField != null) firstField.setText("");
    } 

    private boolean isFilterChanged() {
        // null and blank values compare as equal because both are normalized to trimmed text.
        String newValue = filterString == null ? "" : filterString
                .trim();
        String orgValue = originalFilter == null ? "" : originalFilter
                .trim();
        if (!newValue.equals(orgValue)) return true;

        return false;
    } 

    // 열을 더한다.
    public void exeAdd(String filter, boolean addRow) throws Exception {
        // Ignored when the filter is null or all three shared rows are in use.
        if (filter == null || rowCount >= rows.length) return;

        // strings[6] is the regex for a literal "(". For example, "OR (A = 1" gives the
        // conjunction "OR" and the parameter "A = 1". Any conjunction other than exactly "OR",
        // including an empty one, becomes "AND".
        String[] splits = filter.split(strings[6]);
        String conj = splits[0].trim();
        if (!conj.equals(strings[4])) conj = strings[5];
        String filterParam = splits.length > 1 ? splits[1].trim() : "";

        // An existing row object in this slot is reused and reset with the new field and
        // condition.
        if (rows[rowCount] == null)
            rows[rowCount] = new FilterRow(this, rowCount);
        rows[rowCount].setField(fieldName, rowCount);
        rows[rowCount].setCondition(conj, filterParam);
        rowCount++;
        // During initRows the layout is built afterwards, so only interactive adds place the row
        // here.
        if (!addRow) return;
        // Places the new row under the previous one. Buttons move down by the row height plus
        // XLayout.ROW_GAP, and the window grows by the same amount.
        xlay.addComV(rows[rowCount - 2], rows[rowCount - 1], 0, 0);
        int addHeight = rows[rowCount - 1].getHeight() + XLayout.ROW_GAP;
        // ----------- 버튼 갱신
        for (int i = 0; i < xlay.container.getComponentCount(); i++) {
            if (xlay.container.getComponent(i) instanceof XButton) {
                XButton cb = (XButton) xlay.container.getComponent(i);
                cb.setLocation(cb.getX(), cb.getY() + addHeight);
            } 
        } 
        setSize(getWidth(), getHeight() + addHeight);
    } 

    // 확인 버튼
    public void exeOk() throws Exception {
        // Joins the text of every row, drops everything before the first "(", such as a leading
        // conjunction, then wraps the result in parentheses.
        filterString = "";

        for (int i = 0; i < rowCount; i++)
            if (rows[i] != null)
                filterString += rows[i].getFilterText();

        // 첫 '(' 이전 부분은 제거
        int idx = filterString.indexOf('(');
        if (idx > -1) filterString = filterString.substring(idx);

        filterString = getFilterAddPack(filterString);
        changed = isFilterChanged();
        setVisible(false);
    } 

    // 다이얼로그 닫힐때 처리
    // -> 현재 인스턴스 참조를 제거
    public void setVisible(boolean vis) {
        // Any hide clears current, whether from OK, Clear or Cancel, so exeEnterKeyPress stops
        // targeting this dialog.
        if (vis == false) current = null;
        super.setVisible(vis);    
    }
    
    // 필터 문자열을 돌려준다.
    public String getFilterString() throws Exception {
        return XLet.getString(filterString);
    } 

    ///////////////////////////////////////////////////////////////////////////////
    // static 메소드
    ///////////////////////////////////////////////////////////////////////////////
    // 필드 타입을 가져온다
    public static int fieldToType(final XField field) throws Exception {
        return 0;
    } 

    public final static Color getBackgroundColor() throws Exception {
        // Fixed light blue-violet, RGB 219, 219, 255, resolved through XLookFeel.
        return XLookFeel.getColor(219, 219, 255);
    } 

    //////////////////////////////////////////////////////////////////////////////
    // 필터 값으로부터 쪼개내는 메소드 영역
    ///////////////////////////////////////////////////////////////////////////////
    public static String[] parseFilterValue(String cValue) throws Exception {
        if (cValue == null || cValue.trim().equals("")) return null; 
        // 사용자 필터값
        if (isUserFilter(cValue)) return new String[] { cValue }; 

        // 1. 쪼개낸다.
        String[] infos = cValue.split(strings[29]);
        String fieldName = infos[0]; // 필드명
        String opr = infos[1]; // 조건자
        String real = XLet.getArrayJoin(infos, " ", 2); // 결과값
        // 보정 사항
        if (opr.equals(strings[27])) {
            opr = strings[26];
            real = "";
        } 
        if (!real.equals(strings[25]))
            real = XLet.getMidst(real, "'", "'");
        // For LIKE values that start and end with "%", the percent signs are handed to
        // XLet.getMidst as delimiters.
        if (opr.equals(strings[28]))
                if (real.startsWith("%") && real.endsWith("%"))
                    real = XLet.getMidst(real, "%", "%");

        return new String[] { fieldName, opr, real };
    } 

    // 필터가 사용자가 설정한 필터인지 판단
    public static boolean isUserFilter(String filter) throws Exception {
        if (filter == null) return false;
        if (filter.startsWith("/*") && filter.endsWith("*/")) return true; 
        return false;
    } 

    /////////////////////////////////////////////////////////////////
    // 구분 표시 안에 있는 [] 를 () 로 변경
    private final static String MARK_LEFT = strings[32];

    private final static String MARK_RIGHT = strings[33];

    public static String getRealFilter(final String filter) throws Exception {
        if (filter == null || filter.trim().length() < 1) return filter; 
        int lInfoIdx = filter.indexOf(MARK_LEFT);
        if (lInfoIdx < 0) return filter; 
        int rInfoIdx = filter.indexOf(MARK_RIGHT, lInfoIdx);
        if (rInfoIdx < 0) return filter;
        String sep = filter.substring(lInfoIdx + 2, rInfoIdx);

        sep = replaceBrackets(sep);
        return getRealFilter(new StringBuffer(filter.substring(0, lInfoIdx))
                .append("(").append(sep).append(")")
                .append(filter.substring(rInfoIdx + 2)).toString());
    } 

    // 따옴표 밖의 [] 를 () 로 교체
    private static String replaceBrackets(String sep) throws Exception {
        // Quotes not preceded by a backslash are counted, and brackets are converted only when
        // that count is even. deep lets a "]" turn into ")" only after an earlier "[", so "[x]
        // '[y]'" gives "(x) '[y]'".
        if (sep.length() < 2) return sep;
        int qCount = 0;
        char lc = ' ';
        int deep = 0;
        char[] exts = sep.toCharArray();
        char curr = ' ';
        for (int i = 0; i < exts.length; i++) {
            curr = exts[i];
            if (curr == '\'') {
                if (lc != '\\') qCount++;
            } else if (curr == '[' && qCount % 2 == 0 && deep >= 0) {
                exts[i] = '(';
                deep++;
            } else if (curr == ']' && qCount % 2 == 0 && deep > 0) {
                exts[i] = ')';
                deep--;
            } 
            lc = curr;
        } 
        return new String(exts);
    } 

    /////////////////////////////////////////////////////////////////////////////
    // 더블 클릭에 대한 처리 부분
    ////////////////////////////////////////////////////////////////////////////
    // 달력선택
    public void doDlgDate(final FilterRow row) throws Exception {
        // Opens the date picker for the row's value field with the "yyyy-MM-dd" format.
        XDlgDate.doWork(parent, row.getValueField(), row.value, strings[7],
                true);
    } 

    // 최초값 입력 필드 사용 여부
    private boolean hasInitialValue = false;

    // field를 변경한다.
    public void changeField(final FilterRow row) throws Exception {
        // The field is updated only when the field box reports a change.
        if (row.fieldBox.isChange()) {
            row.updateField();
        } 
    } 
    
    // 사용자가 Enter 키를 두번 입력하면 확인 처리한다.
    private static int enterCount = 0;

    /**
     * A second consecutive Enter while on the last row (curr + 1 == rowCount) runs exeOk on
     * current, and any other key resets the count. If the second Enter comes on an earlier row,
     * the count stays above 1, so a later Enter on the last row confirms at once.
     */
    public static void exeEnterKeyPress(final KeyEvent keyEvent, int curr) throws Exception {
        // 1. Enter 키가 아니면 리셋 처리 
        if (keyEvent.getKeyCode() != KeyEvent.VK_ENTER) {
            enterCount = 0;
        } else {
            // 2. 카운트 증가
            enterCount++;
            if (enterCount > 1) {
                // 마지막 행에서 ENTER 를 처리한다.    
                if (curr + 1 == current.rowCount){
                    enterCount = 0;
                    current.exeOk();
                }
            }
        }
    }
    
    /**
     * Only a one-character array has its character XORed with 0x24; longer or empty input is
     * returned as its plain characters.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x24);
        }
        return chars;
    }
    
    /**
     * XORs each character with a key that cycles through five values by position, then returns the
     * interned string.
     */
    private static String decrypt(char[] chars) {
        int pos = 0;
        if (chars.length > 0) do {
            int k;
            switch (pos % 5) {
            case 0:
                k = 94; break;
            case 1: 
                k = 57; break;
            case 2: 
                k = 70; break;
            case 3:  
                k = 16; break;  
            default:
                k = 36;
            }
            chars[pos] = (char) (chars[pos] ^ k);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();    
    }
}
