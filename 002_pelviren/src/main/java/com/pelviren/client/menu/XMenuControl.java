/*
 * Turns a table of menu rows into a Swing menu bar and finds items in it again later. The add*
 * methods append rows to a row set made by createRsMenu and fill in level, parent system id, name,
 * id, icon, mnemonic, node kind and state. makeMenuBar first runs resolveRowStates, which sets
 * each row's state from a permission map and lifts each parent's state to the highest state among
 * its rows below. It then walks the rows in order, attaching each one under the nearest earlier
 * row of lower level, so a parent row must come before its children. The row set's current row is
 * shared state: most helpers write to whichever row is current.
 */
package com.pelviren.client.menu;

import com.pelviren.client.XLinkHelp;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class XMenuControl {
    /**
     * Key of the client property that marks an item after which a separator must be inserted
     * before the next item is added.
     */
    public static final String LINE_ID;
    public static final int XFRAME = 1;
    /**
     * These four values match the old java.awt.event.InputEvent modifier masks, so they can be
     * OR-ed together and passed to addKey as the accelerator mask.
     */
    public static final byte KEY_SHIFT=1;
    public static final byte KEY_CTRL=2;
    public static final byte KEY_META=4;
    public static final byte KEY_ALT=8;
    /**
     * A row whose name ends with this text is treated as a separator row in addMenuItem and
     * resolveRowStates.
     */
    public static final String ADD_LINE;
    /**
     * Parent id given to the add2 and add2_1 variants that take no parentId; setSystemDefault
     * accepts only one-character replacements.
     */
    public static String systemDefault;
    /**
     * Read once per row by addMenuItem; at 0 every item gets its mnemonic, accelerator, icon,
     * listener and client properties, and is attached to its parent.
     */
    public static int controlFlag = 0;

    public XMenuControl() {
    }
    /**
     * Column names and messages looked up by position everywhere in this class, so reordering
     * entries silently changes which column each method reads or writes.
     */
    private static String[] lookupStrings;

    // column names and texts are kept encoded and decoded once on class load
    static {
        String[] ss = new String[38];
        LINE_ID = "line";
        ADD_LINE = "-";
        ss[0] = "*"; ss[1] = "folder"; ss[2] = "level"; ss[3] = "name";
        ss[4] = "state"; ss[5] = "node"; ss[6] = "id"; ss[7] = "sys";
        ss[8] = "#disabled"; ss[9] = "accel"; ss[10] = "no"; ss[11] = "item";
        ss[12] = "icon"; ss[13] = "mnemonic"; ss[14] = "mask"; ss[15] = "menu parent not found : ";
        ss[16] = "/"; ss[17] = decode(prepare("")); ss[18] = "ext"; ss[19] = "extid";
        ss[20] = decode(prepare("")); ss[21] = "prefix"; ss[22] = "langicon"; ss[23] = "tip";
        ss[24] = "fontlevel"; ss[25] = "extendid"; ss[26] = "fontname"; ss[27] = "work";
        ss[28] = "barwidth"; ss[29] = "showtype"; ss[30] = " "; ss[31] = "name.";
        ss[32] = "tip."; ss[33] = "!"; ss[34] = "X"; ss[35] = "icon.";
        ss[36] = " "; ss[37] = "menu id not found : ";
        lookupStrings = ss;
        systemDefault = "*".substring(0, 1);
    }

    /**
     * Reads a String client property, lowercasing and trimming the key first, and returns an empty
     * string when the property is absent.
     */
    public static String getItemString(JMenuItem item, String idName) throws
            Exception {
        return nullToEmpty( (String) item.getClientProperty(idName.toLowerCase().trim()));
    }

    /**
     * Finds a menu item by its path of menu ids.
     * @param frame JFrame
     * @param id String
     * @throws Exception
     * @return JMenuItem
     */
    public static JMenuItem getMenuItem(JFrame frame, String id) throws
            Exception {
        JMenuBar bar = frame.getJMenuBar();
        if (bar == null) {
            return null;
        }
        // The id is a slash-separated path: the first segment names a top-level menu and each
        // later segment names a child of the previous one.
        String[] id2 = id.split(lookupStrings[16]);
        JMenu menu = null;
        for (int i = 0; i < id2.length; i++) {
            if (i == 0) {
                // Does not stop at the first match, so when several top-level menus share an id
                // the last one wins.
                for (int j = 0; j < bar.getMenuCount(); j++) {
                    if (getItemString(bar.getMenu(j),lookupStrings[6]).equals(id2[i])) {
                        menu = bar.getMenu(j);
                    }
                }
            } else {
                JMenuItem item2 = null;
                JMenu parent = menu;
                menu = null;
                for (int j = 0; j < parent.getItemCount(); j++) {
                    item2 = parent.getItem(j);
                    // getItem yields null for separators, so those entries are skipped.
                    if (item2 != null &&
                        XLet.getString(item2.getClientProperty(lookupStrings[6]))
                        .equals(id2[i])) {
                        if (item2 instanceof JMenu) {
                            menu = (JMenu) item2;
                            break;
                        } else {
                            // A matching plain item is returned at once, even if more path
                            // segments follow; for example "file/open/x" returns "open" when
                            // "open" is not a submenu.
                            return item2;
                        }
                    }
                }
            }
            // Any segment without a match ends the search with null.
            if (menu == null) {
                return null;
            }
        }
        return menu;
    }

    public static JMenuItem getMenuItem(JFrame frame, String id, boolean nochkFlag) throws
            Exception {
        // With nochkFlag set, a detached copy is returned; it carries text, icon, mnemonic, the id
        // and no properties, and the frame as listener, but not the accelerator or the enabled
        // state.
        JMenuItem jit = getMenuItem(frame, id);
        if (jit == null || !nochkFlag) {
            return jit;
        }
        jit.getText().split(lookupStrings[17]);
        JMenuItem jitem = new JMenuItem(jit.getText());
        jitem.setIcon(jit.getIcon());
        jitem.setMnemonic(jit.getMnemonic());
        jitem.putClientProperty(lookupStrings[6], jit.getClientProperty(lookupStrings[6]));
        jitem.putClientProperty(lookupStrings[10], jit.getClientProperty(lookupStrings[10]));
        jitem.addActionListener( (ActionListener) frame);
        return jitem;
    }

    /**
     * The frame must be an XMainFrame for the help id and an ActionListener for the items, or the
     * casts fail. The new bar is installed before it is filled, and hashMenu maps each row index,
     * as a string, to the JMenu built for that row so that later rows can find their parent.
     */
    public static void makeMenuBar(JFrame frame, XRowSet rs, HashMap funcHash) throws Exception {
        resolveRowStates(rs, funcHash);
        String xFrameHelp = XLet.getString(((XMainFrame) frame).getHelpMenuId());
        JMenuBar menuBar = new JMenuBar();
        HashMap hashMenu = new HashMap();
        frame.setJMenuBar(menuBar);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rs.setRowIndex(i);
            // Rows with node kind above 1, and rows whose resolved state is 0 or below, never
            // appear in the bar.
            if (rs.getByte(lookupStrings[5]) > 1 ||
                rs.getByte(lookupStrings[4]) <= 0) {
                continue;
            }
            addMenuItem(rs, menuBar, i, hashMenu, frame, xFrameHelp);
        }
    }

    private static void addMenuItem(XRowSet rs,
                                    JMenuBar menuBar,
                                    int index,
                                    HashMap hashMenu,
                                    JFrame frame,
                                    String xFrameHelp) throws Exception {
        // Returns after attaching the item to the bar or to its parent menu, or after dropping it
        // when no parent is found.
        int flag = controlFlag;
        int lineItem = 0;
        int enabled = 1;
        // Mnemonic and accelerator are stored as bytes; 0 means none.
        char mnemo = (char) rs.getByte(lookupStrings[13]);
        char accel = (char) rs.getByte(lookupStrings[9]);
        String icon = rs.getString(lookupStrings[12]);
        byte level = rs.getByte(lookupStrings[2]);
        String name = rs.getString(lookupStrings[3]);
        JMenuItem item;
        int test;
        // The labelled block lets a separator row jump past the help-item check while still
        // reaching the common setup below.
        build: {
            if (rs.getByte(lookupStrings[5]) == 1) {
                // Node-kind 1 rows become menus and are remembered by row index. Setting enabled
                // to 0 exempts them from the state-2 disabling below.
                item = new JMenu(name);
                hashMenu.put(String.valueOf(index), item);
                enabled = 0;
                test = mnemo;
            } else {
                item = new JMenuItem(name);
                test = name.endsWith(ADD_LINE) ? 1 : 0;
                if (flag == 0) {
                    if (test != 0) {
                        lineItem = 1;
                        test = mnemo;
                        break build;
                    }
                    // The item whose id equals the frame's help menu id is enabled only when
                    // XLinkHelp.isLinkHelp() reports true.
                    test = xFrameHelp.equals(rs.getString(lookupStrings[6])) ? 1 : 0;
                    if (test != 0) {
                        item.setEnabled(XLinkHelp.isLinkHelp());
                    }
                    test = mnemo;
                }
            }
        }
        if (flag == 0) {
            if (test > 0) {
                item.setMnemonic(mnemo);
            }
            if (accel > 0) {
                // The accelerator character is widened to an int, so the key-code overload of
                // getKeyStroke is used, with the row's mask column as modifiers.
                item.setAccelerator(KeyStroke.getKeyStroke(accel,
                        rs.getInt(lookupStrings[14]), false));
            }
            // Nested rows without an icon fall back to the generic item icon.
            if (icon.equals("") && level > 0) {
                icon = lookupStrings[11];
            }
            if (!icon.equals("")) {
                item.setIcon(XTool.getFrameIcon(icon));
            }
            item.addActionListener( (ActionListener) frame);
            item.putClientProperty(lookupStrings[10], rs.getObject(lookupStrings[10]));
            item.putClientProperty(lookupStrings[6], rs.getString(lookupStrings[6]));
            // State 2 comes from resolveRowStates when the map allows showing denied entries; such
            // items are shown but disabled, while menus stay enabled.
            if (rs.getByte(lookupStrings[4]) == 2 && enabled != 0) {
                item.setEnabled(false);
            }
            if (rs.getByte(lookupStrings[2]) == 0) {
                menuBar.add(item);
                return;
            }
            // The parent search starts one row above the current one.
            test = index - 1;
        }
        // walk back to the nearest row of a lower level, which holds the parent menu
        int i = test;
        // With controlFlag at 0 the loop moves up one row at a time. It stops at the first row
        // whose level is lower than this item's level. If the index drops below 0, it returns
        // without attaching.
        boolean checkIndex = flag == 0;
        search:
        while (true) {
            Object found = null;
            int step;
            if (checkIndex) {
                if (i >= 0) {
                    checkIndex = false;
                    continue;
                }
                step = 2;
            } else {
                found = rs;
                if (flag == 0) {
                    rs.setRowIndex(i);
                    step = 0;
                } else {
                    step = 1;
                }
            }
            while (true) {
                switch (step) {
                    case 0:
                        // Example: rows File(level 0, menu), Open(1), "-"(1), Close(1). For Close
                        // the search passes rows 2 and 1, both at level 1, and stops at row 0, so
                        // File is the parent.
                        if (level > rs.getByte(lookupStrings[2])) {
                            found = hashMenu.get(String.valueOf(i));
                            step = 1;
                            continue;
                        }
                        i--;
                        checkIndex = true;
                        continue search;
                    case 1: {
                        JMenu pmenu = (JMenu) found;
                        // A null parent means the lower-level row produced no JMenu, for example
                        // because it was skipped for its state or was a plain item. A normal item
                        // is then reported on standard output and dropped; a separator is dropped
                        // silently.
                        if (pmenu == null) {
                            if (lineItem == 0) {
                                System.out.println(lookupStrings[15] + name);
                                return;
                            }
                            step = 2;
                            continue;
                        }
                        if (lineItem != 0) {
                            // a line only marks the last item so the next item gets a separator
                            if (pmenu.getItemCount() < 1) {
                                return;
                            }
                            // In the example, the "-" row marks Open. When Close is added, the
                            // mark on Open makes a separator go in between. A separator in an
                            // empty menu leaves no mark.
                            pmenu.getItem(pmenu.getItemCount() - 1).putClientProperty(LINE_ID, "");
                            return;
                        }
                        if (pmenu.getItemCount() > 0) {
                            JMenuItem last = pmenu.getItem(pmenu.getItemCount() - 1);
                            if (last.getClientProperty(LINE_ID) != null) {
                                pmenu.addSeparator();
                            }
                        }
                        pmenu.add(item);
                        return;
                    }
                    default:
                        if (flag == 0) {
                            return;
                        }
                        step = 0;
                        continue;
                }
            }
        }
    }

    /**
     * Run on every call to makeMenuBar before any item is built. States are 1 for shown, 2 for
     * shown but disabled, and 0 for hidden; -1 is the value addx writes and is left untouched when
     * the system check fails.
     */
    private static void resolveRowStates(XRowSet rs, HashMap hashMap) throws
            Exception {
        // The presence of the "#disabled" key in the permission map switches denied items from
        // hidden (0) to disabled (2).
        boolean showDisabled = hashMap.containsKey(lookupStrings[8]);
        // Loops until setRowIndex reports no such row. Only node-kind 0 rows, the leaf items, are
        // evaluated here.
        for (int i = 0; rs.setRowIndex(i); i++) {
            if (rs.getByte(lookupStrings[5]) > 1 ||
                rs.getByte(lookupStrings[5]) != 0) {
                continue;
            }
            int state = 0;
            // Rows with an empty sys value, and separator rows, are always shown. Other rows need
            // XSystem.isCusSys to accept their sys value and isPass to accept their id.
            if (!rs.getString(lookupStrings[7]).equals("") &&
                !rs.getString(lookupStrings[3]).equals(ADD_LINE)) {
                if (!XSystem.isCusSys(rs.getString(lookupStrings[7]))) {
                    state = -1;
                } else if (isPass(hashMap, rs.getString(lookupStrings[6]))) {
                    state = 1;
                } else if (showDisabled) {
                    state = 2;
                }
            } else {
                state = 1;
            }
            if (state != -1) {
                rs.setByte(lookupStrings[4], state);
            }
        }
        // a parent menu takes the highest state of its children
        for (int x = rs.getRowCount() - 1; x >= 0; x--) {
            // Walking from the last row to the first means a deep row raises its direct parent
            // before that parent is visited and passes the value on. Example: a menu at -1 with
            // children at 0 and 2 ends at 2.
            rs.setRowIndex(x);
            if (rs.getByte(lookupStrings[5]) > 1) {
                continue;
            }
            byte level = rs.getByte(lookupStrings[2]);
            byte state = rs.getByte(lookupStrings[4]);
            if (level > 0 &&
                !rs.getString(lookupStrings[3]).endsWith(ADD_LINE)) {
                for (int i = x - 1; i >= 0; i--) {
                    rs.setRowIndex(i);
                    if (level > rs.getByte(lookupStrings[2])) {
                        if (state > rs.getByte(lookupStrings[4])) {
                            rs.setByte(lookupStrings[4], state);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 메뉴id
     * @param hashMap HashMap
     * @param id String
     * @return boolean
     */
    public static boolean isPass(HashMap hashMap, String id) throws Exception {
        // When XSystem.isRD() is true every id passes, whatever the map holds.
        if (XSystem.isRD()) {
            return true;
        }
        return hashMap.containsKey(id);
    }

    /**
     * @param hashMap HashMap
     * @param id String
     * @param key String
     * @throws Exception
     * @return boolean
     */
    public static boolean isPass(HashMap hashMap, String id, String key) throws
            Exception {
        if (!isPass(hashMap, id)) {
            return false;
        }
        String value;
        // A passing id with no value in the map, including an absent id while XSystem.isRD() is
        // true, passes for every key. Otherwise XLet.isFindId decides whether the key is in the
        // stored value.
        if ( (value = (String) hashMap.get(id)) == null) {
            return true;
        }
        return XLet.isFindId(value, key);
    }

    public static boolean isFindClassId(XRowSet rs, String className) throws
            Exception {
        // Delegates to XRowSet.isFindRow on the id column, which addx fills from the className
        // argument.
        return rs.isFindRow(lookupStrings[6], className);
    }

    /**
     * @param rs XRowSet
     * @throws Exception
     * @return String
     */
    public static String getExtProperty(XRowSet rs) throws Exception {
        // Reads the current row. When the row has an extid above 0, it looks up the data map entry
        // keyed by lookupStrings[20] followed by that number, for example the suffix "3" for extid
        // 3. The result is that value followed by the row's ext text; either part may be empty.
        byte extValueId = rs.getByte(lookupStrings[19]);
        String sys = "";
        if (extValueId > 0) {
            sys = XLet.getString(rs.getDataMap().get(lookupStrings[20] + extValueId));
        }
        String value = XLet.getString(rs.getString(lookupStrings[18]));
        if (sys.length() > 0 && value.length() > 0) {
            return new StringBuffer(sys).append("").append(value).toString();
        } else {
            return new StringBuffer(sys).append(value).toString();
        }
    }

    /**
     * @param rs XRowSet
     * @param shortcut String
     * @param name String
     * @param className String
     * @param iconName String
     */
    public static void add0(XRowSet rs, String shortcut, String name,
                            String className, String iconName) throws Exception {
        // Level-0 row with node kind 1, which makeMenuBar builds as a top-level JMenu; it has no
        // parent id.
        addx(rs, 0, null, shortcut, name, className, 0, iconName, 0, null, 1,
             0);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param shortcut String
     * @param name String
     * @param className String
     * @param iconName String
     */
    public static void add1(XRowSet rs, int level, String shortcut,
                            String name, String className, String iconName) throws
            Exception {
        // Submenu rows (node kind 1) get the folder icon unless another is given.
        if (iconName == null) {
            iconName = lookupStrings[1];
        }
        addx(rs, level, null, shortcut, name, className, 0, iconName, 0, null, 1, 0);
    }

    public static void add1(XRowSet rs, int level, String shortcut,
                            String name, String className) throws Exception {
        add1(rs, level, shortcut, name, className, null);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param parentId String
     * @param shortcut String
     * @param name String
     * @param className String
     * @param accel int
     * @param iconName String
     * @param ext int
     */
    public static void add2(XRowSet rs, int level, String parentId,
                            String shortcut, String name, String className,
                            int accel, String iconName, int ext) throws
            Exception {
        // addx takes arguments by position: accel lands in the showtype column and ext in the work
        // column. Nothing in this overload writes the accel column; addKey does that.
        addx(rs, level, parentId, shortcut, name, className, accel, iconName, 0,
             null, 0, ext);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param shortcut String
     * @param name String
     * @param className String
     * @param accel int
     * @param iconName String
     * @param ext int
     */
    public static void add2(XRowSet rs, int level, String shortcut,
                            String name, String className, int accel,
                            String iconName, int ext) throws Exception {
        // Same as the overload above, with systemDefault as the parent id.
        addx(rs, level, systemDefault, shortcut, name, className, accel,
             iconName, 0, null, 0, ext);
    }

    public static void add2(XRowSet rs, int level, String parentId,
                            String shortcut, String name, String className,
                            int accel, String iconName) throws Exception {
        addx(rs, level, parentId, shortcut, name, className, accel, iconName, 0,
             null, 0, 0);
    }

    public static void add2(XRowSet rs, int level, String shortcut, String name,
                            String className, int accel, String iconName) throws
            Exception {
        addx(rs, level, systemDefault, shortcut, name, className, accel,
             iconName, 0, null, 0, 0);
    }

    public static void add2(XRowSet rs, int level, String parentId,
                            String shortcut, String name, String className,
                            int accel, String iconName, int ext,
                            String extProperty) throws Exception {
        add2(rs, level, parentId, shortcut, name, className, accel, iconName, ext,
             extProperty, 0);
    }

    public static void add2(XRowSet rs, int level, String shortcut, String name,
                            String className, int accel, String iconName, int ext,
                            String extProperty) throws Exception {
        add2(rs, level, systemDefault, shortcut, name, className, accel,
             iconName, ext, extProperty, 0);
    }

    public static void add2(XRowSet rs, int level, String parentId,
                            String shortcut, String name, String className,
                            int accel, String iconName, int ext,
                            String extProperty,
                            int showType) throws Exception {
        // An icon registered under the class name, with dots turned into underscores, overrides
        // iconName. For example "a.b.C" is checked as "a_b_C".
        String iconId = className.replace('.', '_');
        if (XTool.isFrameIcon(iconId)) {
            iconName = iconId;
        }
        // Here ext becomes extPropertyId and extProperty goes to the ext column; both are read
        // back by getExtProperty. showType is written to the work column.
        addx(rs, level, parentId, shortcut, name, className, accel, iconName, ext,
             extProperty, 0, showType);
    }

    public static void add2(XRowSet rs, int level, String shortcut, String name,
                            String className, int accel, String iconName, int ext,
                            String extProperty,
                            int showType) throws Exception {
        add2(rs, level, systemDefault, shortcut, name, className, accel,
             iconName, ext, extProperty, showType);
    }

    /**
     * Sets the default parent id; only a single character is accepted.
     * @param key String
     */
    public static void setSystemDefault(String key) {
        if (key == null || key.length() != 1) {
            return;
        }
        systemDefault = key;
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param parentId String
     * @throws Exception
     */
    public static void addLine(XRowSet rs, int level, String parentId) throws
            Exception {
        // A separator row named "-" with no id; makeMenuBar turns it into a mark on the previous
        // item.
        add2(rs, level, parentId, null,
             ADD_LINE, null, 0, null);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @throws Exception
     */
    public static void addLine(XRowSet rs, int level) throws Exception {
        // The empty parent id leaves sys empty, so resolveRowStates shows the row without any
        // permission check.
        add2(rs, level, "", null, ADD_LINE, null, 0,
             null);
    }

    public static void addLineS(XRowSet rs, int level) throws Exception {
        add2(rs, level, lookupStrings[0], null, ADD_LINE, null, 0, null);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param parentId String
     */
    public static void addx(XRowSet rs,
                            int level,
                            String parentId,
                            String shortcut,
                            String name,
                            String id,
                            int showType,
                            String iconName,
                            int extPropertyId,
                            String extProperty,
                            int nodeFlag,
                            int work) throws Exception {
        // Name resolution only runs for rows whose name does not end in the separator text. A
        // leading "=" keeps the literal name. Otherwise the XLang menu entry "name." + id replaces
        // the name when it is non-empty. An entry starting and ending with "!" switches to
        // XLang.str of the given name, padded with a space on each side.
        if (!name.endsWith(ADD_LINE)) {
            if (name.startsWith("=")) {
                name = name.substring(1);
            } else {
                String res = XLang.menu(lookupStrings[31] + id);
                if (res.startsWith("!") && res.endsWith(lookupStrings[33])) {
                    name = lookupStrings[36] + XLang.str(name) + lookupStrings[30];
                } else if (!res.equals("")) {
                    name = res;
                }
            }
        }
        // Icon and tip text come from the XLang menu entries "icon." + id and "tip." + id. An
        // entry starting and ending with "!" is stored as null.
        String icon = XLang.menu(lookupStrings[35] + id);
        if (icon.startsWith("!") && icon.endsWith(lookupStrings[33])) {
            icon = null;
        }
        String tip = XLang.menu(lookupStrings[32] + id);
        if (tip.startsWith("!") && tip.endsWith(lookupStrings[33])) {
            tip = null;
        }
        boolean isPrefix = false;
        // A leading "@" is removed from the stored id and recorded in the prefix column instead.
        if (id != null && id.startsWith("@")) {
            id = id.substring(1);
            isPrefix = true;
        }
        // Every later setter, and the calls that callers make after addx returns, write to this
        // newly inserted row. Only the low eight bits of the shortcut's first character are stored
        // as the mnemonic.
        rs.insertRow();
        rs.setByte(lookupStrings[2], (byte) level);
        rs.setStringNull(lookupStrings[7], stripDashes(parentId));
        rs.setStringNull(lookupStrings[3], name);
        rs.setStringNull(lookupStrings[6], id);
        rs.setByte(lookupStrings[29], (byte) showType);
        rs.setStringNull(lookupStrings[12], iconName);
        rs.setByte(lookupStrings[27], work);
        if (nullToEmpty(shortcut).length() > 0) {
            rs.setByte(lookupStrings[13], (byte) shortcut.charAt(0));
        }
        if (extPropertyId > 0) {
            rs.setByte(lookupStrings[19], (byte) extPropertyId);
        }
        rs.setStringNull(lookupStrings[18], extProperty);
        if (nodeFlag > 0) {
            rs.setByte(lookupStrings[5], (byte) nodeFlag);
        }
        // Each new row starts at state -1 until resolveRowStates or an explicit set changes it.
        rs.setByte(lookupStrings[4], -1);
        rs.setBoolean(lookupStrings[21], isPrefix);
        rs.setStringNull(lookupStrings[22], icon);
        rs.setStringNull(lookupStrings[23], tip);
        // An id beginning with "X" forces the work column to 1, overriding the work argument
        // written above.
        if (id != null && id.startsWith(lookupStrings[34])) {
            setWork(rs, 1);
        }
    }

    /**
     * Removes every '-' unless the value is a single character.
     * @param str String
     */
    private static String stripDashes(String str) throws Exception {
        // Single-character ids such as "*" or "-" are returned as they are. Longer ones lose every
        // dash, for example "a-b-c" becomes "abc" and "--" becomes "".
        if (str == null || str.length() == 1) {
            return str;
        }
        char[] ca = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == '-') {
                continue;
            }
            sb.append(ca[i]);
        }
        return sb.toString();
    }

    /**
     * @param rs XRowSet
     * @param accel String
     * @param accelMask int
     * @throws Exception
     */
    public static void addKey(XRowSet rs, String accel, int accelMask) throws
            Exception {
        // Writes to the current row, so call it right after the add* call for that item. The first
        // character of accel is narrowed to a byte and used as the key code.
        rs.setByte(lookupStrings[9], (byte) accel.charAt(0));
        rs.setByte(lookupStrings[14], (byte) accelMask);
    }

    public static void addBar(XRowSet rs, int width, int fontLevelStart,
                              String fontName) throws Exception {
        // Writes bar width, first font level and font name into the current row.
        rs.setShort(lookupStrings[28], width);
        rs.setByte(lookupStrings[24], fontLevelStart);
        rs.setString(lookupStrings[26], fontName);
    }

    public static void addBar(XRowSet rs, int width) throws Exception {
        addBar(rs, width, 0, null);
    }

    public static void setWork(XRowSet rs, int work) throws Exception {
        rs.setByte(lookupStrings[27], work);
    }

    /**
     * @param str String
     */
    private static String nullToEmpty(String str) throws Exception {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Sets the value on every row whose id is in ids and fails for ids that were not found.
     * @param rs XRowSet
     * @param ids String[]
     * @param value String
     * @throws Exception
     */
    public static void setExtendId(XRowSet rs, String[] ids, String value) throws
            Exception {
        // The current row index is saved and restored, because the scan moves it. Every row whose
        // id appears in ids gets the value, including duplicate rows.
        int row = rs.getRowIndex();
        String[] successIds = new String[0];
        for (int i = 0; rs.setRowIndex(i); i++) {
            String id = rs.getString(lookupStrings[6]);
            if (XLet.isInArray(ids, id)) {
                rs.setString(lookupStrings[25], value);
                if (!XLet.isInArray(successIds,id)){
                    successIds = XLet.addArray(successIds,id);
                }
            }
        }
        rs.setRowIndex(row);
        StringBuffer notSucId = new StringBuffer();
        for (int i=0;i<ids.length;i++){
            if (!XLet.isInArray(successIds,ids[i])){
                notSucId.append(ids[i]).append(",");
            }
        }
        // Matching rows are already updated when this is thrown. Example: ids {"a","b"} with only
        // "a" present sets "a" and then fails with the message ending "b,".
        if (notSucId.length()>0){
            throw new Exception(lookupStrings[37] + notSucId.toString());
        }
    }

    /**
     * @param rs XRowSet
     * @param id String
     * @param value String
     * @throws Exception
     */
    public static void setExtendId(XRowSet rs, String id, String value) throws
            Exception {
        String[] ids = new String[1];
        ids[0] = id;
        setExtendId(rs, ids, value);
    }

    /**
     * Uses the id of the current row.
     * @param rs XRowSet
     * @param value String
     * @throws Exception
     */
    public static void setExtendId(XRowSet rs, String value) throws Exception {
        // Uses the current row's id, so it must follow the add* call for that row.
        setExtendId(rs, rs.getString(lookupStrings[6]), value);
    }

    /**
     * @param rs XRowSet
     * @param shortcut String
     * @param name String
     * @param className String
     * @param iconName String
     */
    public static void add0_1(XRowSet rs, String shortcut, String name,
                              String className, String iconName) throws Exception {
        // Node kind 3 rows are skipped by both makeMenuBar and resolveRowStates, so the state of 1
        // set here stays fixed.
        addx(rs, 0, null, shortcut, name, className, 0, iconName, 0, null, 3, 0);
        rs.setByte(lookupStrings[4], 1);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param parentId String
     * @param shortcut String
     * @param name String
     * @param className String
     * @param accel int
     * @param iconName String
     */
    public static void add2_1(XRowSet rs, int level, String parentId,
                              String shortcut, String name, String className,
                              int accel, String iconName) throws Exception {
        // Node kind 2 rows are also skipped when the bar is built and when states are resolved.
        // The state is set on the row that addx just inserted.
        addx(rs, level, parentId, shortcut, name, className, accel, iconName, 0,
             null, 2, 0);
        rs.setByte(lookupStrings[4], 1);
    }

    /**
     * @param rs XRowSet
     * @param level int
     * @param shortcut String
     * @param name String
     * @param className String
     * @param accel int
     * @param iconName String
     */
    public static void add2_1(XRowSet rs, int level, String shortcut,
                              String name, String className, int accel,
                              String iconName) throws Exception {
        addx(rs, level, systemDefault, shortcut, name, className, accel,
             iconName, 0, null, 2, 0);
        rs.setByte(lookupStrings[4], 1);
    }

    public static XRowSet createRsMenu() throws Exception {
        // Column layout that the add* methods and makeMenuBar rely on; text widths limit the
        // lengths stored, for example 10 for sys and 500 for ext.
        XField[] fields = {
                          new XField(lookupStrings[10], Types.SMALLINT, 0),
                          new XField(lookupStrings[2], Types.TINYINT, 0),
                          new XField(lookupStrings[3], Types.VARCHAR, 200),
                          new XField(lookupStrings[6], Types.VARCHAR, 200),
                          new XField( lookupStrings[25], Types.VARCHAR, 20),
                          new XField( lookupStrings[29], Types.TINYINT, 0),
                          new XField(lookupStrings[27], Types.TINYINT, 0),
                          new XField(lookupStrings[7], Types.VARCHAR, 10),
                          new XField(lookupStrings[12], Types.VARCHAR, 50),
                          new XField(lookupStrings[5], Types.TINYINT, 0),
                          new XField(lookupStrings[4], Types.TINYINT, 0),
                          new XField(lookupStrings[9], Types.TINYINT, 0),
                          new XField(lookupStrings[14], Types.TINYINT, 0),
                          new XField( lookupStrings[13], Types.TINYINT, 0),
                          new XField( lookupStrings[28], Types.SMALLINT, 0),
                          new XField( lookupStrings[24], Types.TINYINT, 0),
                          new XField( lookupStrings[26], Types.VARCHAR, 50),
                          new XField( lookupStrings[19], Types.TINYINT, 0), //extPropertyId
                          new XField( lookupStrings[18], Types.VARCHAR, 500), //extProperty
                          new XField( lookupStrings[21], Types.TINYINT, 0),
                          new XField( lookupStrings[22], Types.VARCHAR, 50),
                          new XField( lookupStrings[23], Types.VARCHAR, 50)
        };
        return new XRowSet(fields);
    }

    /**
     * Returns the array unchanged unless it holds exactly one character, which is then XORed with
     * 0x1d.
     */
    private static char[] prepare(String s) {
        char[] cs = s.toCharArray();
        int length;
        do {
            length = cs.length;
            if (length >= 2 || length == 0) {
                return cs;
            }
        } while (length == 0);
        cs[0] ^= 0x1d;
        return cs;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, then returns the
     * interned string.
     */
    private static String decode(char[] cs) {
        int i = 0;
        if (cs.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 29;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }
}
