/*
 * Static entry points that open the share sheet and route the platform picked there into a share.
 * The QR-code variants write the chosen platform into the caller's ShareParam and hand it to
 * ShareHelperUtils, which builds the image and calls back into shareImage or shareUrl. Those two
 * pass the activity, platform, media and listener unchanged to the JYBShareLoginManager singleton.
 */
package com.evdevan.comm.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.evdevan.comm.share.listener.OnShareCancelListener;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.sharelibs.JYBShareLoginManager;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;

public class ShareHelper {
    /**
     * 显示分享的弹窗
     *
     * @param activity
     * @param onShareDialogListener
     */
    public static void showShareDialog(Activity activity, OnShareDialogListener onShareDialogListener) {
        // Passing null selects the two-argument dialog constructor, so the blank space is shown
        // and no share data or type is set.
        showShareDialog(activity, null, onShareDialogListener);
    }

    public static void showShareDialog(Activity activity, ShareParam shareParam, OnShareDialogListener onShareDialogListener) {
        if (shareParam == null) {
            NewSharedBottomDialog dialog = new NewSharedBottomDialog(activity, onShareDialogListener);
            dialog.show();
        } else {
            // Only the trade-ring flag changes the sheet's layout; the share data and type are
            // just stored in the dialog.
            NewSharedBottomDialog dialog = new NewSharedBottomDialog(activity, shareParam.isShowTradeRing(), shareParam.getShareData(),
                    shareParam.getType(), onShareDialogListener);
            dialog.show();
        }

    }

    /**
     * When the argument's static type is OnShareCancelListener, Java picks this overload over the
     * OnShareDialogListener one, so the cancel callback is wired in.
     */
    public static void showShareDialog(Activity activity, @NonNull OnShareCancelListener onShareCancelListener) {
        // These arguments match the defaults of the short constructor: blank space shown, no data,
        // type 0.
        NewSharedBottomDialog dialog = new NewSharedBottomDialog(activity, true, null, 0, onShareCancelListener);
        dialog.show();
    }

    /**
     * 分享.分享跳转url
     *
     * @param platformType
     * @param shareWebUrlMedia
     * @param shareListener
     */
    public static void shareUrl(Activity activity, PlatformType platformType, ShareWebUrlMedia shareWebUrlMedia, ShareListener shareListener) {
        JYBShareLoginManager.getInstance().shareUrl(activity, platformType, shareWebUrlMedia, shareListener);
    }

    /**
     * 分享.分享图片和文字
     *
     * @param platformType
     * @param shareImageMedia
     * @param shareListener
     */
    public static void shareImage(Activity activity, PlatformType platformType, ShareImageMedia shareImageMedia, ShareListener shareListener) {

        JYBShareLoginManager.getInstance().shareImage(activity, platformType, shareImageMedia, shareListener);
    }

    /**
     * 显示分享二维码弹窗
     *
     * @param activity
     */
    public static void showBottomQRcodeShareDialog(final Activity activity, final ShareParam shareParam, final ShareListener shareListener) {
        // shareParam must be non-null, but it is first read inside the click callback, so a null
        // fails only after a platform is picked.
        showShareDialog(activity, new OnShareDialogListener() {
            @Override
            public void onShareClick(PlatformType platformType) {
                // The caller's ShareParam is changed in place, so a reused instance keeps the last
                // picked platform.
                shareParam.setPlatformType(platformType);
                // ShareHelperUtils tags this request as type 2, so the image is shared together
                // with the ShareParam's text.
                ShareHelperUtils.dealQRcodeBitmapShare(activity, shareParam, shareListener);
            }
        });
    }

    /**
     * 显示分享券商交易二维码弹窗
     *
     * @param activity
     */
    public static void showBrokerBottomQRcodeShareDialog(final Activity activity, final ShareParam shareParam, final ShareListener shareListener) {
        showShareDialog(activity, new OnShareDialogListener() {
            @Override
            public void onShareClick(PlatformType platformType) {
                shareParam.setPlatformType(platformType);
                // This path uses the broker type, which uploads the composed image and shares a
                // link instead of the image.
                ShareHelperUtils.dealQRcodeBitmapShareBroker(activity, shareParam, shareListener);
            }
        });
    }

    /**
     * @param activity
     * @param bitmap
     * @param title
     * @param des      分享的描述
     */
    @Deprecated
    public static void shareUploadImgeUrlDialog(final Activity activity, final String type, final Bitmap bitmap, final String title, final String des) {
        showShareDialog(activity, new OnShareDialogListener() {
            @Override
            public void onShareClick(PlatformType platformType) {
                // Sina gets the bitmap as the image of a URL share with no page URL set; every
                // other platform goes through an upload that returns the URL.
                if (platformType == PlatformType.SINA) {
                    ShareWebUrlMedia shareWebUrlMedia = new ShareWebUrlMedia();
                    shareWebUrlMedia.setTitle(title);
                    shareWebUrlMedia.setDescription(des);
                    shareWebUrlMedia.setImageBitmap(bitmap);
                    shareUrl(activity, platformType, shareWebUrlMedia, null);
                } else {
                    // The argument order differs from this method: the platform comes first, then
                    // the activity.
                    ShareHelperUtils.uploadImage(platformType, activity, bitmap, type, title, des);
                }
            }

        });

    }


}
