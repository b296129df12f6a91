/*
 * Runs a login window: it builds a form with firm, ID and password fields, an optional site
 * selector and bottom links for connection, UI style and language, then sends the entered values
 * to the XServiceLogin.login service and hands control to a parent frame. The constructor prepares
 * the frame and panel and calls buildLayout, which runs again after a style or language change.
 * XMainFrame.frameState decides whether buildLayout creates every component or only places
 * existing ones again. Static doWork must register the parent frame and instance before a
 * successful doLogin calls doStart on that parent. Subclasses supply preLayout, postLayout,
 * autoLoginAction and isGetWorkHost.
 */
package com.pelviren.client.system;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XMessagePane;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XLabel;
import com.pelviren.java.XMainJFrame;
import com.pelviren.java.XPanel;
import com.pelviren.java.XPasswordFieldSQL;
import com.pelviren.java.XScrollPane;
import com.pelviren.java.XTextFieldSQL;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public abstract class LoginFrameBase extends XMainJFrame {
    /**
     * Text used by the class, read only by index, so inserting or removing an entry shifts every
     * later lookup. Entries built with decodeString are computed once, when the class loads.
     */
    private static String[] stringTable = {"doWork", decodeString(xorChars("")),
            "com.pelviren.client.system.DasamxLogo", "doCancel", "Center",
            "com.pelviren.client.system.DasamxLogo", "logo",
            "doWork", "Connection",
            "proxyPort",
            "proxyHost", "Enter the proxy as host:port",
            ":", "login", "login_back", "password", "loginId",
            "OK", ",", "Language",
            "Cancel", "English,Korean",
            "login.locales", "0,1",
            decodeString(xorChars("")), decodeString(xorChars("")),
            "Login", "login.siteList",
            "login.hideStyle", " ", " - ",
            "Cancel", "ID", "PW",
            decodeString(xorChars("")), "keyPressed",
            "autoLoginAction", "doKeyCtrl",
            "UI style", decodeString(xorChars("")),
            "requestFocus", "login.hideLanguage",
            "doLogin", "Language", "Login",
            "setLanguage", decodeString(xorChars("")),
            decodeString(xorChars("")), "setProxyHost",
            "login.hideProxy", decodeString(xorChars("")),
            "configWork", "setUiStyle",
            "Firm", decodeString(xorChars("")), "exeSetProxyHost",
            decodeString(xorChars("")), "none", decodeString(xorChars("")), "Proxy host:port (empty: direct; none: no change; ::host:port only for this session)",
            decodeString(xorChars("")), "::", decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            "userLang", "clientName",
            "XServiceLogin.login",
            "doStart", decodeString(xorChars("")), decodeString(xorChars("")),
            "0000", "com.pelviren.work.err.XWorkException",
            ".uiStyle", decodeString(xorChars("")), "useTo", decodeString(xorChars("")),
            decodeString(xorChars("")), "cusCode", decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            "XServiceLogin.forceLogin",
            "com.pelviren.work.err.XLoginException", "#",
            "login", decodeString(xorChars("")),
            "Enter the ID and the password.", "Log out the other session and log in again?",
            "clientInfo", "The usage period ends in # day(s) : ", "The other session is logged out. Log in again.",
            "@@", decodeString(xorChars("")), decodeString(xorChars("")),
            "nowDate", decodeString(xorChars("")), "clientIP", decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            "login.reportCheck",
            "The report engine does not work.",
            "test", "login"};

    /**
     * Message bundle for this window under the name at index 105 ("login"); every lang.wk call
     * below looks up its key here.
     */
    public static final XLang lang = new XLang((byte) 7, stringTable[105]);

    /**
     * Set by the static doWork(JFrame, LoginFrameBase); doWork() rebuilds this instance, so it
     * must be set first.
     */
    public static LoginFrameBase self = null;

    /**
     * doLogin ends by calling doStart on this frame, so the static doWork(JFrame, LoginFrameBase)
     * must have set it.
     */
    public static JFrame parentFrame = null;

    /**
     * Session-only proxy set through the "::host:port" form in exeSetProxyHost; it is never
     * written to sysParam, and it becomes null when the given value is under five characters.
     */
    public String proxyHost = null;

    /**
     * Gates the Language link: its colour and hand cursor on the first build, and whether
     * setLanguage does anything. Cleared after a successful login.
     */
    public boolean linkEnabled = true;

    /**
     * Gates the UI style link in the same way and, on the first build, whether the system look and
     * feel is applied. Cleared after a successful login.
     */
    public boolean uiStyleEnabled = true;

    /**
     * Field beside the "Firm" label; it is placed only in X Edition and its text is sent as
     * "cusCode", otherwise "0000" is sent.
     */
    public JTextField userNameField = null;

    /**
     * This field sits in the "ID" row and its text is sent as "loginId".
     */
    public JPasswordField passwordField = null;

    /**
     * Field in the "PW" row; its text is sent as "password".
     */
    public JPasswordField confirmPasswordField = null;

    /**
     * Created only when login.siteList is configured; the first two characters of the chosen item
     * become XSystem.serverSiteId.
     */
    public JComboBox siteComboBox = null;

    public JLabel titleLabel = null;

    public JLabel userLabel = null;

    public JLabel passwordLabel = null;

    public JButton loginButton = null;

    public JButton cancelButton = null;

    public XLabel helpLabel = null;

    public XLabel setupLabel = null;

    public XLabel extraLabel = null;

    public XMessage messageBox = null;

    public XLayout layout = null;

    public XPanel panel = null;

    private XScrollPane scrollPane = null;

    public static Font uiFont = null;

    /**
     * Prefixed with the project id so each project keeps its own stored site.
     */
    public static final String serverSiteKey = XSystem.getProjectId() + ".serverSite";

    /**
     * Project-scoped key for the chosen locale; setLanguage writes it and buildLayout reads it.
     */
    public static final String localeKey = XSystem.getProjectId() + ".locale";

    private String siteList = null;

    /**
     * Running x position for the bottom links, placed right to left: each link subtracts its own
     * width, then 10 pixels of spacing.
     */
    public int rightEdgeX = 0;

    /**
     * Shared y position of the bottom links, 30 pixels above the layout's bottom.
     */
    public int bottomY = 0;

    public static final Color linkColor = new Color(0, 0, 255);

    public static Font linkFont = null;

    public static boolean freeVersion = false;

    public static boolean initDone = false;

    /**
     * Uses the "login" icon prefix and the "login_back" background image name.
     */
    public LoginFrameBase() throws Exception {
        this(stringTable[13], stringTable[14]);
    }

    public LoginFrameBase(String namePrefix, String backGroundImageName) throws Exception {
        // Registered before anything else so XSystem code reached during setup sees this frame.
        XSystem.mainFrame = this;

        this.setIconImage(XTool.getFrameIconImage(namePrefix));

        this.setResizable(false);

        // Closing the window calls doCancel, which ends the process.
        this.addWindowListener(XEvent.getWindowClosing(this, stringTable[3], null));

        // Window-opened listener given the logo class name and the method name "doWork".
        this.addWindowListener(XEvent.getWindowOpened(stringTable[2], stringTable[7], this));

        // The report-engine check runs before any component is made, so its error dialog appears
        // before the login form.
        checkReportEngine();

        panel = new XPanel();

        scrollPane = new XScrollPane(panel);

        this.layout = panel.xlay;

        panel.setBackground(new Color(200, 200, 199));

        panel.setBackGroundImage(stringTable[1] + backGroundImageName, 1);

        // Calls doWork by name on the logo class with this frame, the panel and the name "logo".
        XLet.doClassMethod(stringTable[5], stringTable[0], new Object[] {this, panel, stringTable[6]});

        scrollPane.setBorder(new BevelBorder(1));
        getContentPane().add(scrollPane, stringTable[4]);

        // buildLayout makes the frame visible, so the constructor returns with the form on screen.
        buildLayout();
    }

    /**
     * Builds or rebuilds the form. In state 0 it creates every component and listener; in later
     * states it clears the layout and places the existing components again. It is called from the
     * constructor, after a style or language change, and from static doWork().
     */
    public void buildLayout() throws Exception {

        // most of the form is only built while the frame state is 0
        int state = XMainFrame.frameState;

        XSystem.mainFrame = this;

        // locale first serves as a flag copied from uiStyleEnabled, then is reused for the stored
        // locale.
        int locale = uiStyleEnabled ? 1 : 0;

        if (state == 0) {
            if (locale != 0) XLookFeel.doSystemUIStyle();

            this.setTitle(XLet.add(XSystem.projectFrameTitle, stringTable[30], lang.wk(stringTable[44]), stringTable[29],
                    XSystem.getProjectVersion()));

            uiFont = new Font(XLookFeel.UI_FONT_NAME, Font.PLAIN, XLookFeel.UI_FONT_SIZE + 2);

            linkFont = new Font(stringTable[46], Font.PLAIN, XLookFeel.UI_FONT_SIZE);
        }

        // The stored locale wins over the current one: after setLanguage saves 1, the rebuild
        // switches XLang to locale 1 before any label text is looked up.
        locale = XSystem.sysParam.getInt(localeKey, XLang.getLocale());
        XLang.setLocale(locale);

        messageBox = XMessage.getSelf(this, XSystem.projectMessageTitle);

        layout.clear();

        // XLayout.keyListener holds the doKeyCtrl handler only while this method adds components;
        // it is reset to null after postLayout.
        XLayout.keyListener = XEvent.getKeyPressed(this, stringTable[37], null);

        layout.setInit(35, 55, 110, 120, true);

        preLayout();

        // A non-null site list both adds the site row and restores the last chosen site id.
        siteList = XSystem.getConfig(stringTable[27], null);

        String className = siteList;

        if (state == 0) {
            // Must run before initSiteCombo so that the combo can preselect the stored site.
            if (siteList != null) XSystem.serverSiteId = XSystem.sysParam.getString(serverSiteKey, "");

            if (siteList != null) initSiteCombo();

            titleLabel = new JLabel(lang.wk(stringTable[53]));

            titleLabel.setFont(uiFont);

            userLabel = new JLabel(lang.wk(stringTable[32]));

            userLabel.setFont(uiFont);

            passwordLabel = new JLabel(lang.wk(stringTable[33]));

            passwordLabel.setFont(uiFont);

            titleLabel.addMouseListener(XEvent.getMouseClicked(this, stringTable[50], null));

            XLayout.setSize(titleLabel, XLayout.CHAR_WIDTH * 6, titleLabel.getPreferredSize().height);

            titleLabel.setHorizontalAlignment(JLabel.RIGHT);

            XLayout.setSize(userLabel, XLayout.CHAR_WIDTH * 6, userLabel.getPreferredSize().height);

            userLabel.setHorizontalAlignment(JLabel.RIGHT);

            XLayout.setSize(passwordLabel, XLayout.CHAR_WIDTH * 6, passwordLabel.getPreferredSize().height);

            passwordLabel.setHorizontalAlignment(JLabel.RIGHT);

            // On the first build, the class check below tests the class named at index 47 instead
            // of the site list.
            className = stringTable[47];
        }

        boolean isClassName = XLet.isClassName(className);

        // rck decides whether the firm row is placed; on the first build it is replaced by the X
        // Edition flag, and on later builds it keeps the class-check result.
        boolean rck = isClassName;

        if (state == 0) {
            if (isClassName) {
                // Click handler routed to configWork, which itself ignores clicks until their
                // count reaches 5.
                userLabel.addMouseListener(XEvent.getMouseClicked(this, stringTable[51], null, 5));
            }

            userNameField = new XTextFieldSQL(10);

            userNameField.setFont(uiFont);

            passwordField = new XPasswordFieldSQL(10, 20);

            passwordField.setFont(uiFont);

            confirmPasswordField = new XPasswordFieldSQL(10, 20);
            confirmPasswordField.setFont(uiFont);

            // 현재 프로듀서가 X Edition 이면

            rck = XSystem.isXEdition();

        }

        // Firm row only; without it, doLogin sends "0000" as cusCode.
        if (rck)
        {
            this.layout.addCom(titleLabel, 0, 0);
            this.layout.addComH(titleLabel, userNameField, 5, 0);
        }

        int gap = XSystem.isXEdition() ? 1 : 0;
        // On the first build the gap is 0 in X Edition and 10 otherwise; on later builds it keeps
        // the 1 or 0 from the line above.
        if (state == 0) gap = gap != 0 ? 0 : 10;

        layout.addCom(userLabel, 0, 0, 0, gap);

        // The "ID" label is paired with passwordField, and further down the "PW" label is paired
        // with confirmPasswordField.
        this.layout.addComH(userLabel, passwordField, 5, 0);

        int gap2 = XSystem.isXEdition() ? 1 : 0;
        if (state == 0) gap2 = gap2 != 0 ? 0 : 10;

        layout.addCom(passwordLabel, 0, 0, 0, gap2);

        this.layout.addComH(passwordLabel, confirmPasswordField, 5, 0);

        int config = XSystem.isXEdition() ? 1 : 0;

        if (state == 0) {
            if (config == 0) {
                // Extra height added when the firm row is absent.
                this.layout.innerHeight += 15;
            }
            loginButton = XTool.getButton("", " " + lang.wk(stringTable[26]) + " ", lang.wk(stringTable[39]), this,
                    stringTable[42], null);

            cancelButton = XTool.getButton("", " " + lang.wk(stringTable[31]) + " ", lang.wk(stringTable[34]), this,
                    stringTable[3], null);

            // loginButton runs doLogin and cancelButton runs doCancel, both called by method name.
            this.layout.addComponents(new Object[] {loginButton, XLayout.getXGap(10), cancelButton}, 0, 23, 0);

            // These tags drive keyPressed: Enter in the firm field moves to the ID field, Enter in
            // the ID field moves to the PW field, and Enter anywhere else logs in.
            userNameField.addKeyListener(XEvent.getKeyPressed(this, stringTable[35], stringTable[16]));
            passwordField.addKeyListener(XEvent.getKeyPressed(this, stringTable[35], stringTable[15]));
            confirmPasswordField.addKeyListener(XEvent.getKeyPressed(this, stringTable[35], ""));
            loginButton.addKeyListener(XEvent.getKeyPressed(this, stringTable[35], ""));
            cancelButton.addKeyListener(XEvent.getKeyPressed(this, stringTable[35], ""));

            // Starting points for the bottom links: 15 pixels inside the right edge and 30 pixels
            // above the bottom.
            rightEdgeX = this.layout.getWidth() - 15;
            bottomY = this.layout.getHeight() - 30;

            // Each hide flag defaults to 0, so a link is shown unless its config key is set to a
            // non-zero value.
            config = XSystem.getConfig(stringTable[49], 0);
        }

        if (state == 0) {
            if (config == 0) {
                helpLabel = new XLabel(" " + lang.wk(stringTable[8]) + " ");
                helpLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
                helpLabel.setUnderline(true);
                XLookFeel.setFontAndColor(helpLabel, linkColor, linkFont);
                // The Connection link opens setProxyHost.
                helpLabel.addMouseListener(XEvent.getMouseClicked(this, stringTable[48], null));
                rightEdgeX -= helpLabel.getPreferredSize().width;
                this.layout.addComLocation(helpLabel, rightEdgeX, bottomY, false);
                rightEdgeX -= 10;
            }

            config = XSystem.getConfig(stringTable[28], 0);
        }

        if (state == 0) {
            if (config == 0) {
                setupLabel = new XLabel(" " + lang.wk(stringTable[38]) + " ");
                setupLabel.setUnderline(true);
                XLabel lbl;
                Color fillColor;
                if (state == 0) {
                    XLookFeel.setFontAndColor(setupLabel, linkColor, linkFont);
                    // Uses the disabled colour once uiStyleEnabled is false; outside state 0 the
                    // label gets linkColor instead.
                    fillColor = uiStyleEnabled ? XLabel.LINK_ENABLE : XLabel.LINK_DISABLE;
                    lbl = setupLabel;
                } else {
                    lbl = setupLabel;
                    fillColor = linkColor;
                }
                lbl.setForeground(fillColor);
                if (state == 0) {
                    if (uiStyleEnabled) setupLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
                    // The UI style link runs setUiStyle, which returns at once when uiStyleEnabled
                    // is false.
                    setupLabel.addMouseListener(XEvent.getMouseClicked(this, stringTable[52], null));
                    rightEdgeX -= setupLabel.getPreferredSize().width;
                    this.layout.addComLocation(setupLabel, rightEdgeX, bottomY, false);
                }
                rightEdgeX -= 10;
            }

            config = XSystem.getConfig(stringTable[41], 0);
        }

        // Language link. Outside state 0, config still holds the X Edition flag set above.
        if (config == 0) {
            extraLabel = new XLabel(" " + lang.wk(stringTable[43]) + " ");
            extraLabel.setUnderline(true);
            XLabel lbl;
            Color fillColor;
            if (state == 0) {
                XLookFeel.setFontAndColor(extraLabel, linkColor, linkFont);
                fillColor = linkEnabled ? XLabel.LINK_ENABLE : XLabel.LINK_DISABLE;
                lbl = extraLabel;
            } else {
                lbl = extraLabel;
                fillColor = linkColor;
            }
            lbl.setForeground(fillColor);
            if (state == 0) {
                if (linkEnabled) extraLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
                // The Language link runs setLanguage.
                extraLabel.addMouseListener(XEvent.getMouseClicked(this, stringTable[45], null));
                rightEdgeX -= extraLabel.getPreferredSize().width;
                this.layout.addComLocation(extraLabel, rightEdgeX, bottomY, false);
            }
            rightEdgeX -= 10;
        }

        postLayout();

        XLayout.keyListener = null;

        // pack sizes the frame from the finished layout, so centring must come after it.
        super.pack();

        this.setLocation(XTool.getScreenCenterPoint(this.getSize()));

        // Focus goes to userNameField by calling requestFocus by name through XLet.doClassMethod.
        XLet.doClassMethod(userNameField, stringTable[40], null, 400);

        this.setVisible(true);

        this.toFront();

        if (state == 0) {
            // The logo window, when it is showing, is pushed behind the login form.
            if (DasamxLogo.getSelf() != null) {
                if (state == 0) {
                    if (DasamxLogo.getSelf().isVisible()) DasamxLogo.getSelf().toBack();
                } else {
                    DasamxLogo.getSelf().toBack();
                }
            }

            // Hook for subclasses to log in without input; the base version does nothing.
            XLet.doClassMethod(this, stringTable[36], null, 500);
        }

        // The state advances only after a reload, so a later rebuild skips creating components and
        // reuses the ones made here.
        if (XSystem.reloaded) {
            state++;
            XMainFrame.frameState = state;
        }
    }

    /**
     * Hook run after all rows and links are placed and before packing.
     */
    public void postLayout() throws Exception {
    }

    public void autoLoginAction() throws Exception {
    }

    /**
     * Hook run after the layout is cleared and initialised and before any row is placed, so rows
     * added here come first.
     */
    public void preLayout() throws Exception {
    }

    /**
     * Fills the "test" report with ten empty records to check that the report engine works. The
     * check is skipped when login.reportCheck is 0 (the default is 1); when no engine is present
     * it only waits 500 ms. Any failure is printed, shown as "The report engine does not work."
     * and passed to XLet.debugEvent, never thrown.
     */
    private void checkReportEngine() {
        try {
            if (XSystem.getConfig(stringTable[102], 1) == 0) return;
            if (!XSystem.isReportEngine()) {
                Thread.sleep(500);
                return;
            }
            // try-with-resources closes the report format stream even when filling fails.
            try (java.io.InputStream in = XSystem.getReportFormatUrl(stringTable[104]).openStream()) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(in, null, new JREmptyDataSource(10));
                new JasperViewer(jasperPrint, false, (java.util.Locale) null);
            }
        } catch (Exception eee) {
            String error = stringTable[103];
            System.out.println(stringTable[101] + error);
            try {
                // A failure of the message box itself is ignored so that the original error still
                // reaches debugEvent.
                XMessage.getSelf().err(error, "");
            } catch (Exception e) {
            }
            XLet.debugEvent(eee);
        }
    }

    /**
     * Turns the comma-separated login.siteList into the site combo. For example, " 01 Main" is
     * trimmed to "01 Main", kept as "01 " plus the trimmed XLang.str("Main"), shown with a space
     * on each side, and selected when "01" equals the stored serverSiteId. An entry shorter than
     * two characters throws, which leaves the combo partly filled and not placed.
     */
    private void initSiteCombo() throws Exception {
        String[] groups = siteList.split(stringTable[18]);

        for (int i = 0; i < groups.length; i++) {
            String tmp = groups[i].trim();

            if (tmp.length() >= 3) groups[i] = tmp.substring(0, 3) + XLang.str(tmp.substring(3)).trim();
        }

        siteComboBox = new JComboBox();
        siteComboBox.setFont(uiFont);

        for (int i = 0; i < groups.length; i++) {
            String tmp = groups[i].trim();

            if (tmp.length() < 2) {
                throw new Exception(stringTable[64] + tmp);
            }
            siteComboBox.addItem(new StringBuffer(" ").append(tmp).append(" "));
            if (tmp.substring(0, 2).equals(XSystem.serverSiteId)) {
                siteComboBox.setSelectedIndex(i);
            }
        }

        XLayout.setSize(siteComboBox, siteComboBox.getPreferredSize().width, siteComboBox.getPreferredSize().height - 4);

        // A single site can't be changed, so the combo is disabled.
        siteComboBox.setEnabled(groups.length > 1);

        JLabel siteLabel = new JLabel(lang.wk(stringTable[63]));
        siteLabel.setFont(uiFont);

        XLayout.setSize(siteLabel, 80, siteLabel.getPreferredSize().height);

        siteLabel.setHorizontalAlignment(JLabel.RIGHT);

        layout.addCom(siteLabel, 0, 0);
        layout.addComH(siteLabel, siteComboBox, 5, 0);
        // Adds seven pixels below the site row.
        layout.innerHeight += 7;
    }

    /**
     * Validates the form, sends the login request and, on success, stores the user info and starts
     * the parent frame. Each failure path shows a message and returns, except unrecognised client
     * errors, which are rethrown.
     */
    public void doLogin() throws Exception {
        String magicno = passwordField.getText();

        String verifyPassword = confirmPasswordField.getText();

        String userSite = XSystem.isXEdition() ? userNameField.getText() : stringTable[71];

        // ID "@@" with an empty password resets the stored UI style to 0 and rebuilds the form
        // without logging in.
        if (magicno.equals(stringTable[92]) && verifyPassword.equals("")) {
            XSystem.sysParam.setInt(XSystem.getProjectId() + stringTable[73], 0);
            applyUiStyle(false);
            return;
        }

        // Item text has a space on each side, so it is trimmed before substring(0, 2) takes the
        // two-character site id. The choice is saved even if validation fails below.
        if (siteComboBox != null) XSystem.serverSiteId = siteComboBox.getSelectedItem().toString().trim().substring(0, 2);

        XSystem.sysParam.setString(serverSiteKey, XSystem.serverSiteId);

        // All three values must be non-empty; outside X Edition the firm value is "0000", so only
        // the ID and password matter there.
        if (magicno.length() < 1 || verifyPassword.length() < 1 || userSite.length() < 1) {
            messageBox.err(lang.wk(stringTable[87]), stringTable[96]);
            return;
        }

        // A value longer than 20 characters in any field is refused before any request is sent.
        if (magicno.length() > 20 || verifyPassword.length() > 20 || userSite.length() > 20) {
            messageBox.err(lang.wk(stringTable[94]), stringTable[96]);
            return;
        }

        // The base isGetWorkHost returns false, so a request is sent only when a subclass
        // overrides it.
        if (!isGetWorkHost()) return;

        java.util.HashMap rmap = new java.util.HashMap();

        rmap.put(stringTable[85], null);
        rmap.put(stringTable[89], null);
        rmap.put(stringTable[16], magicno);
        rmap.put(stringTable[15], verifyPassword);
        rmap.put(stringTable[78], userSite);
        rmap.put(stringTable[99], XSystem.getConfig(stringTable[98]));
        rmap.put(stringTable[65], new Byte(XLang.getLocale()));
        rmap.put(stringTable[100], XDate.getDate());
        // The site id is sent only when it is exactly two characters long.
        if (XSystem.serverSiteId.length() == 2) rmap.put(stringTable[80], XSystem.serverSiteId);
        rmap.put(stringTable[66], XLet.LOCAL_NAME);
        rmap.put(stringTable[97], XLet.LOCAL_IP);

        java.util.HashMap map = null;

        try {
            map = XClient.getSelf().doWork(stringTable[67], rmap);
        } catch (Exception e) {
            // Error 51 covers two cases, told apart by the extra message: a work exception, which
            // is shown and stops the login, and a login exception, for which the user is asked
            // whether to log out the other session.
            if (XClient.getSelf().getErr() == 51 && XClient.getSelf().getExtMsg().startsWith(stringTable[72])) {
                messageBox.err(e.getMessage(), "");
                return;
            }

            if (XClient.getSelf().getErr() == 51 && XClient.getSelf().getExtMsg().equals(stringTable[83])) {
                if (!messageBox.msgYesNo(XLet.add(e.getMessage(), "\n", lang.wk(stringTable[88]), stringTable[76]), "")) {
                    return;
                }

                // forceLogin reuses the same request map; this path returns without logging in, so
                // the user must press Login again.
                XClient.getSelf().doWork(stringTable[82], rmap);

                messageBox.msg(lang.wk(stringTable[91]) + stringTable[81], "", true);
                return;
            }
            throw e;
        }

        // These two response entries are shown only when their text is longer than five
        // characters; the second is shown as an error, but login still proceeds.
        if (XLet.getString(map.get(stringTable[86])).length() > 5) {
            messageBox.msg(XLet.add(stringTable[74], lang.wk(stringTable[70]), stringTable[79], map.get(stringTable[86]).toString(),
                    stringTable[69]), "");
        }

        if (XLet.getString(map.get(stringTable[93])).length() > 5) {
            messageBox.err(XLet.add(stringTable[74], lang.wk(stringTable[77]), map.get(stringTable[93]).toString(),
                    stringTable[69]), "");
        }

        // leaveDays is the date difference from nowDate to useTo, and a warning appears when it is
        // 0 to 6. For example, 2 days left gives "The usage period ends in 3 day(s) : " followed
        // by the date, because # is replaced with leaveDays + 1. nowDate must be present whenever
        // useTo is.
        if (map.containsKey(stringTable[75])) {
            final int expMaxDay = 6;

            String expDate = map.get(stringTable[75]).toString();

            int leaveDays = XDate.getDateDiff(map.get(stringTable[95]).toString(), expDate);

            String msg = "";

            if (leaveDays >= 0 && leaveDays <= expMaxDay) {
                msg = lang.wk(stringTable[90]);
                msg = msg.replaceFirst(stringTable[84], String.valueOf(leaveDays + 1));
                msg += expDate;
                messageBox.war(msg, "");
            }
        }

        XSystem.setUserInfo(map);

        // Clearing both flags makes setLanguage and setUiStyle do nothing for the rest of the
        // session.
        linkEnabled = false;
        uiStyleEnabled = false;

        this.setVisible(false);
        // Hands over to doStart on parentFrame, which the static doWork set.
        XLet.doClassMethod(parentFrame, stringTable[68], null, 200);
    }

    /**
     * Hook that must return true before a request is sent; doLogin and exeOpenXWork2 stop when it
     * returns false.
     */
    public boolean isGetWorkHost() throws Exception {
        return false;
    }

    /**
     * Used by the close box, the Cancel button and Escape; it ends the process.
     */
    public void doCancel() throws Exception {
        System.exit(0);
    }

    /**
     * params is the tag given when each listener was added: "loginId" for userNameField,
     * "password" for passwordField and empty for the rest. Enter moves to the next field or logs
     * in; Escape cancels.
     */
    public void keyPressed(KeyEvent ke, String params) throws Exception {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            if (params.equals(stringTable[16])) {
                passwordField.requestFocus();
            } else if (params.equals(stringTable[15])) {
                confirmPasswordField.requestFocus();
            } else {
                doLogin();
            }
        } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doCancel();
        }
    }

    /**
     * Needs a click count of at least five; it then calls the method at index 25 of the class at
     * index 24, when that class exists.
     */
    public void configWork(MouseEvent me) throws Exception {
        if (me.getClickCount() < 5) return;
        if (XLet.isClassName(stringTable[24]))
        {
            XLet.doClassMethod(stringTable[24], stringTable[25], "");
        }
    }

    /**
     * Shows a dialog prefilled with the stored host and port. With no stored host it shows the
     * localized "none" before the port, so pressing OK without editing leaves the setting
     * unchanged. OK routes to exeSetProxyHost with the dialog and the text box.
     */
    public void setProxyHost() throws Exception {
        final String message = new StringBuffer().append(lang.wk(stringTable[59])).append("\n").toString();
        String raw = XSystem.sysParam.getString(stringTable[10], "").trim();
        if (raw.length() < 1) {
            raw = lang.wk(stringTable[57]);
        }
        raw += ":" + XSystem.sysParam.getString(stringTable[9], stringTable[58]);
        JTextField textBox = new JTextField(raw);
        JButton okButton = new JButton(new StringBuffer().append(stringTable[54]).append(XLang.cls(stringTable[17])).append(
                stringTable[54]).toString());
        JButton cancelButton = new JButton(new StringBuffer().append(stringTable[54]).append(XLang.cls(stringTable[20])).append(
                stringTable[54]).toString());

        Object[] buttons = {okButton, new JLabel(" "), cancelButton};

        Object[] beans = {XMessage.getMessageObject(message), " ", textBox, " "};

        final XMessagePane mp = XMessage.getSelf().paneOptions(beans, buttons, 0, true, lang.wk(stringTable[8]), stringTable[56]);

        okButton.addActionListener(XEvent.getAction(this, stringTable[55], new Object[] {mp, textBox}));
        mp.display(cancelButton);
    }

    /**
     * Accepts three forms: "::host:port" sets proxyHost for this session only; text starting with
     * the localized "none" closes without any change; anything else goes to saveProxyHost, and the
     * dialog closes only if it was saved. For example, "::ab:1" leaves "ab:1", which is under five
     * characters, so proxyHost becomes null.
     */
    public void exeSetProxyHost(final XMessagePane mp, JTextField textBox) throws Exception {
        final String message = textBox.getText().trim();
        if (message.startsWith(stringTable[61])) {
            proxyHost = message.substring(2);
            if (proxyHost.length() < 5) proxyHost = null;
            messageBox.msg(stringTable[62] + proxyHost, "");
            mp.setVisible(false);
        } else if (message.startsWith(lang.wk(stringTable[57])) || saveProxyHost(message)) {
            mp.setVisible(false);
        }
    }

    /**
     * Empty text clears the stored host, which means a direct connection. Otherwise the text must
     * split at ":" into a non-empty host and a numeric port: "h" alone fails on the missing index,
     * and "h:x" fails parseInt. Any failure shows the host:port hint and returns false. Extra
     * parts are ignored, so "h:80:9" stores "h" and "80".
     */
    private boolean saveProxyHost(String raw) throws Exception {
        if (raw.length() < 1) {
            XSystem.sysParam.setString(stringTable[10], "");
        } else {
            String[] pair;
            try {
                pair = raw.split(stringTable[12]);
                if (pair[0].equals("") || pair[1].equals("")) throw new Exception();
                Integer.parseInt(pair[1]);
                XSystem.sysParam.setString(stringTable[10], pair[0].trim());
                XSystem.sysParam.setString(stringTable[9], pair[1].trim());
            } catch (Exception e) {
                messageBox.err(lang.wk(stringTable[11]), lang.wk(stringTable[8]));
                return false;
            }
        }
        return true;
    }

    /**
     * Registers the parent frame and the login instance, then shows the instance.
     */
    public static void doWork(JFrame frame, LoginFrameBase master) throws Exception {
        parentFrame = frame;
        self = master;
        self.setVisible(true);
    }

    /**
     * Rebuilds the registered instance; the other doWork must have set self first.
     */
    public static void doWork() throws Exception {
        self.buildLayout();
    }

    /**
     * With execute true, XLookFeel.setUIStyle switches the style and the form is rebuilt only if
     * that call returns true; with execute false, the form is rebuilt at once.
     */
    private void applyUiStyle(boolean execute) throws Exception {
        boolean applied = true;
        if (execute) applied = XLookFeel.setUIStyle(false);
        if (applied) {
            this.setVisible(false);
            buildLayout();
        }
    }

    public void setUiStyle() throws Exception {
        if (!uiStyleEnabled) return;
        applyUiStyle(true);
    }

    /**
     * Language names come from the localized "English,Korean" list and are picked by locale number
     * from login.locales (default "0,1"), so each configured locale must be a valid index into
     * that list. Option 0 with a different locale saves it under localeKey and rebuilds, and the
     * rebuild applies it.
     */
    public void setLanguage() throws Exception {
        if (!linkEnabled) return;
        String[] language = lang.wk(stringTable[21]).split(stringTable[18]);
        int[] locales = XLet.getIntArray(XSystem.getConfig(stringTable[22], stringTable[23]).split(stringTable[18]));
        JComboBox box = new JComboBox();
        box.setFont(uiFont);
        for (int i = 0; i < locales.length; i++) {
            box.addItem(language[locales[i]]);
        }
        int selected = XLet.inArray(locales, XLang.getLocale());
        // Falls back to the first entry when the current locale is not in the configured list.
        box.setSelectedIndex(selected > -1 ? selected : 0);
        Object[] buttons = {XLang.cls(stringTable[17]), new JLabel(" "), XLang.cls(stringTable[20])};
        Object[] beans = {new JLabel(lang.wk(stringTable[19]) + XLet.string(" ", 40)), box, " "};

        if (XMessage.getSelf().msgOptions(beans, buttons, 0, lang.wk(stringTable[19])) == 0) {
            if (XLang.getLocale() != locales[box.getSelectedIndex()]) {
                XSystem.sysParam.setInt(localeKey, locales[box.getSelectedIndex()]);
                this.setVisible(false);
                XLookFeel.doInitUIStyle();
                buildLayout();
            }
        }
    }

    /**
     * Calls, by name, the method at index 60 of the class at index 47, but only when isGetWorkHost
     * allows it.
     */
    public void exeOpenXWork2() throws Exception {
        if (!isGetWorkHost()) return;
        XLet.doClassMethod(stringTable[47], stringTable[60], null);
    }

    /**
     * The logo window is hidden only when getModifiers equals CTRL_MASK exactly and the key is
     * Delete, so Ctrl+Shift+Delete does nothing.
     */
    public static void doKeyCtrl(KeyEvent key) throws Exception {
        if (key.getModifiers() == KeyEvent.CTRL_MASK && key.getKeyCode() == KeyEvent.VK_DELETE) {
            DasamxLogo.getSelf().setVisible(false);
        }
    }

    public static boolean isFreeVersion() {
        return freeVersion;
    }

    // a single character is pre-masked; longer strings pass through unchanged
    private static char[] xorChars(String s) {
        // The loop body runs once: a length of 0 or of at least 2 returns the array as it is, and
        // a length of 1 flips its single char with 0x7f in place.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x7f;
        return chars;
    }

    /**
     * XORs each char in place with a repeating five-step key chosen by i % 5 and returns the
     * interned result, so equal results share one String instance. For example, index 7 gives 7 %
     * 5 = 2 and uses 'e'.
     */
    private static String decodeString(char[] chars) {
        int i = 0;
        if (chars.length > 0) do {
            chars[i] ^= ((i % 5 == 0) ? '\\' : (i % 5 == 1) ? '\"' : (i % 5 == 2) ? 'e' : (i % 5 == 3) ? '\\' : 0x7f);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
