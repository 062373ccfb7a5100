/*
 * A plain value holder with no checks. The URL and title are fixed at construction, and the six
 * style values are changed only through setters and read back as stored.
 */
package com.brirovo.sdk.model;

/**
 * The page and title-bar style that KwlOpenActivity.start(Context, OpenConfig) opens with; -1
 * leaves a style value at the activity's default.
 */
public class OpenConfig {
    /**
     * The constructor always overwrites this empty default, so a null argument is stored as null.
     */
    private String openUrl = "";
    private String title = "";
    private int titleTextColor = -1;
    private int titleBarBackgroundRes = -1;
    private int leftImageRes = -1;
    private int rightImageRes = -1;
    private int statusBarColor = -1;
    private int titleBarBackgroundColor = -1;

    /**
     * Only the URL and title are set here; any style value not set afterwards stays -1.
     */
    public OpenConfig(String openUrl, String title) {
        this.openUrl = openUrl;
        this.title = title;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleBarBackgroundRes() {
        return titleBarBackgroundRes;
    }

    public void setTitleBarBackgroundRes(int titleBarBackgroundRes) {
        this.titleBarBackgroundRes = titleBarBackgroundRes;
    }

    public int getLeftImageRes() {
        return leftImageRes;
    }

    public void setLeftImageRes(int leftImageRes) {
        this.leftImageRes = leftImageRes;
    }

    public int getRightImageRes() {
        return rightImageRes;
    }

    public void setRightImageRes(int rightImageRes) {
        this.rightImageRes = rightImageRes;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getTitleBarBackgroundColor() {
        return titleBarBackgroundColor;
    }

    public void setTitleBarBackgroundColor(int titleBarBackgroundColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
    }
}
