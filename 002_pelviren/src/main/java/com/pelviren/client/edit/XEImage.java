/*
 * A label that holds image bytes as its edit value and shows them scaled to fit inside its own
 * size. setValue takes a byte array, a value whose string form is empty (this clears the image),
 * or anything else, whose string is read as a file path. It redraws, then runs the change actions
 * when the new bytes differ in content from the old. initData is the baseline for isChange and
 * VAL_RES, and it holds the same array as data. Enabling only switches the border and flag;
 * setValue keeps working while disabled.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.Image;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * XEImage.
 *
 * <p>
 * 그림 자료( byte[] )를 값으로 갖고 크기에 맞추어 보여 주는 XEdit.
 * </p>
 */
public class XEImage extends JLabel implements XEdit {

    private XLabel tipLabel = null;

    private XField field = null;

    /**
     * Current image bytes, or null when empty; the caller's array is stored as it is.
     */
    private byte[] data = null;

    private byte[] initData = null;

    private int type = XEdit.IMAGE;

    private int mode = XEdit.MODE_RW;

    private int editMode = XEdit.EDIT_DEF;

    private boolean enable = true;

    private boolean staticFlag = false;

    private boolean referenceFlag = false;

    private boolean changeFocusList = false;

    private Object xPage = null;

    private XMethod[] changeValueActions = null;

    private JComponent[] packLocations = null;

    public XEImage(String tip, int width, int height) throws Exception {
        super();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setBorder(XLookFeel.ENABLE_BORDER);
        if (tip != null && tip.length() > 0)
            this.tipLabel = XTool.getTipLabel(tip);
        XLayout.setSize(this, width, height);
    }

    public XEImage(String tip, int width, int height, XEditCollection ec, String fieldName) throws Exception {
        this(tip, width, height);
        if (ec != null)
            ec.addXEdit(this, fieldName);
    }

    /**
     * 그림을 width x height 로 바꾼다. 0 이하인 변은 비율에 맞춘다.
     *
     * @param keepRatio 비율을 지켜 width x height 안에 들어가게 한다
     * @param smooth    부드럽게( 느리게 ) 바꾼다
     */
    public static ImageIcon getResizeImage(Image image, int width, int height, boolean keepRatio, boolean smooth)
            throws Exception {
        // ImageIcon loads the image completely, so a width or height below 1 here means the bytes
        // could not be decoded, and that throws.
        ImageIcon source = new ImageIcon(image);
        int w = source.getIconWidth();
        int h = source.getIconHeight();
        if (w < 1 || h < 1)
            throw new Exception("image not loaded");
        // With no target size at all, the image is returned at its own size.
        if (width < 1 && height < 1)
            return source;
        // Fits inside the box. For example, 400x200 into 100x100 gives rate min(0.25, 0.5) = 0.25
        // and a result of 100x50; Math.max keeps each side at least 1 pixel.
        if (keepRatio && width > 0 && height > 0) {
            double rate = Math.min((double) width / w, (double) height / h);
            width = Math.max(1, (int) (w * rate));
            height = Math.max(1, (int) (h * rate));
        }
        // A side below 1 becomes -1, which getScaledInstance treats as "follow the aspect ratio".
        // Without keepRatio and with both sides given, the image is stretched to exactly width x
        // height.
        return new ImageIcon(image.getScaledInstance(width < 1 ? -1 : width, height < 1 ? -1 : height,
                smooth ? Image.SCALE_SMOOTH : Image.SCALE_FAST));
    }

    private void showImage() throws Exception {
        // Null or zero-length data removes the icon instead of trying to decode it.
        if (this.data == null || this.data.length < 1) {
            this.setIcon(null);
            return;
        }
        Image image = new ImageIcon(this.data).getImage();
        // The target is 2 pixels smaller than the label in each direction. Before layout the label
        // is 0x0, so both sides become -2 and getResizeImage returns the image unscaled.
        this.setIcon(getResizeImage(image, this.getWidth() - 2, this.getHeight() - 2, true, true));
    }

    public int getType() throws Exception {
        return this.type;
    }

    public void setType(int type) throws Exception {
        this.type = type;
    }

    public JComponent getEditComponent() throws Exception {
        return this;
    }

    public JComponent[] getPackLocation() throws Exception {
        return this.packLocations;
    }

    public void addPackLocation(JComponent com) throws Exception {
        if (com != null)
            this.packLocations = XEText.addComponentArray(this.packLocations, com);
    }

    public XLabel getTipLabel() throws Exception {
        return this.tipLabel;
    }

    public XField getField() throws Exception {
        return this.field;
    }

    public void setField(XField field) throws Exception {
        this.field = field;
        this.editMode = XEText.getEditMode(field);
    }

    public boolean isChange() throws Exception {
        // Arrays.equals compares content and treats two nulls as equal, so an image that was empty
        // and is still empty is not a change.
        return !Arrays.equals(this.initData, this.data);
    }

    /** 그림 자료( 없으면 null ) */
    public Object getValue() throws Exception {
        return this.data;
    }

    /** byte[] 그림 자료, 또는 그림 파일 경로 */
    public void setValue(Object value) throws Exception {
        // The old array is kept so the change check can compare by content after the new value is
        // in place.
        byte[] old = this.data;
        if (value instanceof byte[])
            this.data = (byte[]) value;
        else if (XLet.getString(value).length() < 1)
            this.data = null;
        else
            this.data = Files.readAllBytes(Paths.get(value.toString()));
        this.showImage();
        // Setting equal bytes again, even in a different array, does not run the actions.
        if (!Arrays.equals(old, this.data) && this.changeValueActions != null)
            XLet.doClassMethod(this.changeValueActions);
    }

    public void setAllValue(Object value) throws Exception {
        this.setValue(value);
        // The baseline is taken after setValue, so for a path it holds the bytes read from the
        // file.
        this.initData = this.data;
    }

    public void setValue(int value) throws Exception {
        if (value == XEdit.VAL_RES) {
            // Unlike the combo box, restoring goes through setValue(Object), so it runs the change
            // actions when the restored bytes differ.
            this.setValue(this.initData);
        } else if (value == XEdit.VAL_CLEAR) {
            this.setValue((Object) null);
        } else if (value == XEdit.VAL_INIT) {
            this.initData = this.data;
        }
    }

    public void setMode(int mode) throws Exception {
        this.mode = mode;
    }

    public int getMode() throws Exception {
        return this.mode;
    }

    public void setEditMode(int mode) throws Exception {
        this.editMode = mode;
    }

    public int getEditMode() throws Exception {
        return this.editMode;
    }

    public void setEnable(boolean enable) throws Exception {
        this.enable = enable;
        // Only the flag and the border change; the label does not block input or setValue.
        this.setBorder(enable ? XLookFeel.ENABLE_BORDER : XLookFeel.DISABLE_BORDER);
    }

    public boolean isEnable() throws Exception {
        return this.enable;
    }

    public void setStatic(boolean staticFlag) throws Exception {
        this.staticFlag = staticFlag;
    }

    public boolean isStatic() throws Exception {
        return this.staticFlag;
    }

    public void addChangeValueAction(Object obj, String method, Object param) throws Exception {
        if (obj == null && method == null && param == null)
            this.changeValueActions = null;
        else
            this.changeValueActions = XLet.addXMethodArray(this.changeValueActions, obj, method, param);
    }

    public void setReference(boolean referenceFlag) throws Exception {
        this.referenceFlag = referenceFlag;
    }

    public boolean isReference() throws Exception {
        return this.referenceFlag;
    }

    public void setXPage(Object xpage) throws Exception {
        this.xPage = xpage;
    }

    public Object getXPage() throws Exception {
        return this.xPage;
    }

    /** 그림은 값을 넣을 때 action 을 실행하므로 포커스를 잃을 때는 다시 그리기만 한다. */
    public void doActionFocusLost() throws Exception {
        this.showImage();
    }

    public void setPassCtrl(boolean status) throws Exception {
        // Unlike the other edits, pass control hides or shows the label instead of disabling it.
        this.setVisible(status);
    }

    public boolean isChangeFocusList() {
        return this.changeFocusList;
    }

    public void setChangeFocusList(boolean flag) {
        this.changeFocusList = flag;
    }
}
