/*
 * Mutable holder for everything one share action needs: target platform, text and title, a source
 * bitmap with a height, an int type and a data string, a QR code URL with its flag, a trade ring
 * flag, and three optional ready-made media objects from the share library. There is no logic and
 * no required call order; each getter returns the last value set. Unset fields stay null, 0 or
 * false, except the QR code and trade ring flags, which start as true.
 */
package com.evdevan.comm.share;

import android.graphics.Bitmap;

import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareTextImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;

/**
 * 分享控件相关参数Bean
 *
 */
public class ShareParam {
    // 分享到平台类型
    private PlatformType platformType;
    // 分享文字内容
    private String shareText;
    //分享标题
    private String shareTitle;
    // 分享的原始图片
    private Bitmap orgBitmap;
    // 分享图片的高度
    private int height;
    //类型
    private int type;
    //分享图片类型
    private String shareData;
    //二维码地址
    private String QRCodeUrl;
    //是否需要二维码
    private boolean isneedQRCode = true;
    //是否需要交易圈
    private boolean isShowTradeRing = true;
    //ShareWebUrlMedia网页媒体资源
    private ShareWebUrlMedia urlMedia;
    //ShareTextImageMedia图文媒体资源
    private ShareTextImageMedia textImageMedia;
    //ShareImageMedia 图片媒体资源
    private ShareImageMedia imageMedia;

    /**
     * The three media fields are independent, so nothing stops several being set at once or all
     * being left null.
     */
    public ShareWebUrlMedia getUrlMedia() {
        return urlMedia;
    }

    public void setUrlMedia(ShareWebUrlMedia urlMedia) {
        this.urlMedia = urlMedia;
    }

    public ShareTextImageMedia getTextImageMedia() {
        return textImageMedia;
    }

    public void setTextImageMedia(ShareTextImageMedia textImageMedia) {
        this.textImageMedia = textImageMedia;
    }

    public ShareImageMedia getImageMedia() {
        return imageMedia;
    }

    public void setImageMedia(ShareImageMedia imageMedia) {
        this.imageMedia = imageMedia;
    }

    /**
     * Starts as true, so the trade ring option stays on unless a caller turns it off.
     */
    public boolean isShowTradeRing() {
        return isShowTradeRing;
    }

    /**
     * Writes the field without "this" because the parameter name differs from the field name.
     */
    public void setShowTradeRing(boolean showTradeRing) {
        isShowTradeRing = showTradeRing;
    }

    /**
     * Plain int with no constants or range check here, so it reads 0 when never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShareData() {
        return shareData;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    public String getQRCodeUrl() {
        return QRCodeUrl;
    }

    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Returns the same Bitmap reference that was passed to the setter.
     */
    public Bitmap getOrgBitmap() {
        return orgBitmap;
    }

    public void setOrgBitmap(Bitmap orgBitmap) {
        this.orgBitmap = orgBitmap;
    }

    /**
     * Not validated, so 0 or a negative value passes through unchanged.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Starts as true, so a QR code is wanted unless a caller sets this to false.
     */
    public boolean isIsneedQRCode() {
        return isneedQRCode;
    }

    public void setIsneedQRCode(boolean isneedQRCode) {
        this.isneedQRCode = isneedQRCode;
    }
}
