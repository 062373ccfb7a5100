/*
 * Builds AlertDialogs that forward button presses to small listener interfaces. On top of them it
 * adds the watch-list prompt and the notification-settings prompt. The helpers that return a
 * dialog have already shown it, so callers keep it only to dismiss it. shareInvitation builds no
 * dialog here; it hands ShareHelper a callback that packs the link, title and pictures into a
 * ShareWebUrlMedia once a platform is picked.
 */
package com.evdevan.comm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evdevan.comm.R;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;

/**
 * The confirm dialogs shared by the modules.
 */
public class DialogUtils {

    /**
     * Single-action callback for dialogs whose cancel button needs no handling.
     */
    public interface OnConfirmDialogListener {
        void confirm();
    }

    public interface OnDialogListener {
        void confirm();

        void cancel();
    }

    /** A question with cancel and confirm buttons of the given texts. */
    public static AlertDialog showTwoSelectDialog(Context context, String content, String cancel, String confirm,
                                                  final OnDialogListener listener) {
        // With setCancelable(false), back or an outside touch cannot close the dialog, so the user
        // leaves it only through a button. Each button calls the listener without a null check, so
        // the listener must not be null.
        return new AlertDialog.Builder(context).setMessage(content).setCancelable(false)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                }).show();
    }

    /** A question with the default cancel and confirm buttons. */
    public static AlertDialog showTwoSelectDialog(Context context, String content, final OnConfirmDialogListener listener) {
        // This dialog stays cancelable and its negative button has no listener, so cancelling just
        // closes it and confirm is the only callback.
        return new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton(R.string.ssl_error_cancel, null)
                .setPositiveButton(R.string.ssl_error_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                }).show();
    }

    /** Asks whether to add the stock to the watch list. */
    public static AlertDialog addSelfStockDialog(Context context, OnConfirmDialogListener listener) {
        return showTwoSelectDialog(context, context.getString(R.string.add_self_stock_tips), listener);
    }

    /** Shares a contest invitation link with its picture. */
    public static void shareInvitation(final Activity activity, final String url, final String title, final Bitmap bitmap,
                                       final String imageUrl) {
        // The media is built inside the callback, after the user picks a platform type, and
        // carries both the remote image URL and the bitmap.
        ShareHelper.showShareDialog(activity, new OnShareDialogListener() {
            @Override
            public void onShareClick(PlatformType type) {
                ShareWebUrlMedia media = new ShareWebUrlMedia();
                media.setTitle(title);
                media.setWebPageUrl(url);
                media.setImageUrl(imageUrl);
                media.setImageBitmap(bitmap);
                ShareHelper.shareUrl(activity, type, media, null);
            }
        });
    }

    /**
     * Offers the notification settings when the app's notifications are off. With force the
     * offer is made even when they are on.
     */
    public static void checkIsOpenNotification(final Activity activity, boolean force) {
        // With force false and notifications already on, nothing is shown; with force true the
        // prompt is shown whatever the current state.
        if (!force && AppHelper.isNotificationEnabled(activity)) {
            return;
        }
        showTwoSelectDialog(activity, activity.getString(R.string.open_notification_tips), new OnConfirmDialogListener() {
            @Override
            public void confirm() {
                AppHelper.goToAppNotificationSettingIntent(activity);
            }
        });
    }
}
