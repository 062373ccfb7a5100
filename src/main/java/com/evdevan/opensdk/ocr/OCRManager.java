package com.evdevan.opensdk.ocr;

/**
 * The GDCA SDK's app id (channelCode), sign (channelKey) and site as the page gave them (takeOcr), and
 * whether its login check has passed.
 */
public class OCRManager {

    public static String channelCode;
    public static String channelKey;
    public static boolean mIsProduct;

    private static final OCRManager instance = new OCRManager();
    private boolean checkLogin;

    public static OCRManager getInstance() {
        return instance;
    }

    public boolean isCheckLogin() {
        return checkLogin;
    }

    public void setIsCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }
}
