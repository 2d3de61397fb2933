package com.xiaomi.smarthome.tv.ui.view.bean;

/**
 * One row of a device detail list (DetailItemViewAdapter): title and content text plus how the
 * row behaves. extraFloat is {current, min, max, step} for a value the row steps with left/right;
 * extraInt the same for whole numbers. onDPadLeftPress/onDPadRightPress above 0 replay that key
 * on the row while it is in process.
 */
public class ItemDetailV2Bean {
    private String title;
    private String content;
    private boolean focus;
    private boolean support = true;
    private boolean supportToggle;
    private boolean process;
    private boolean hasArrows;
    private float[] extraFloat;
    private int[] extraInt;
    private int onDPadLeftPress;
    private int onDPadRightPress;

    public ItemDetailV2Bean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isSupportToggle() {
        return supportToggle;
    }

    public void setSupportToggle(boolean supportToggle) {
        this.supportToggle = supportToggle;
    }

    public boolean isProcess() {
        return process;
    }

    public void setProcess(boolean process) {
        this.process = process;
    }

    public boolean isHasArrows() {
        return hasArrows;
    }

    public void setHasArrows(boolean hasArrows) {
        this.hasArrows = hasArrows;
    }

    public float[] getExtraFloat() {
        return extraFloat;
    }

    public void setExtraFloat(float[] extraFloat) {
        this.extraFloat = extraFloat;
    }

    public int[] getExtraInt() {
        return extraInt;
    }

    public int getOnDPadLeftPress() {
        return onDPadLeftPress;
    }

    public void setOnDPadLeftPress(int onDPadLeftPress) {
        this.onDPadLeftPress = onDPadLeftPress;
    }

    public int getOnDPadRightPress() {
        return onDPadRightPress;
    }

    public void setOnDPadRightPress(int onDPadRightPress) {
        this.onDPadRightPress = onDPadRightPress;
    }
}
