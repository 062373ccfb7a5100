/*
 * Shares to the Weibo app by sending it an ACTION_SEND intent addressed to its package. onCreate
 * must run first, because the installed check reads the context it stores. A link share goes out
 * as text. Any other media is first written to the device image store and sent as a stream, with
 * the text of a text-and-image share added. When a listener is given, it sees onStart before the
 * intent starts and onResult right after.
 */
package com.evdevan.sharelibs.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareTextImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.JYBShareUtils;
import com.evdevan.sharelibs.util.PlatformType;

/**
 * Sina Weibo handler. The Weibo SDK is not served, so a share goes to the Weibo app through a
 * plain send intent; login is not offered.
 */
public class SinaWBHandler extends SSOHandler {

    private Context mContext;

    @Override
    public void onCreate(Context context, PlatformShareConfig.Platform platform) {
        mContext = context;
    }

    @Override
    public boolean isInstall() {
        return JYBShareUtils.isInstalled(mContext, JYBShareUtils.SINA_PACKAGE);
    }

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        listener.onError(PlatformType.SINA, "sina login not supported");
    }

    @Override
    public void share(Activity activity, BaseShareMedia media, ShareListener listener) {
        // When the app is absent the share ends with onError and onStart is never called, so
        // listeners cannot count on onStart coming first.
        if (!isInstall()) {
            if (listener != null) {
                listener.onError(PlatformType.SINA, new Exception("sina not install"));
            }
            return;
        }
        if (listener != null) {
            listener.onStart(PlatformType.SINA);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(JYBShareUtils.SINA_PACKAGE);
        if (media instanceof ShareWebUrlMedia) {
            ShareWebUrlMedia web = (ShareWebUrlMedia) media;
            intent.setType("text/plain");
            // For example, title "News" and URL "u" give the text "News u".
            intent.putExtra(Intent.EXTRA_TEXT, web.getTitle() + " " + web.getWebPageUrl());
        } else {
            // insertImage stores the bitmap in the shared image collection under the title "share"
            // and returns its content URI as a string, or null when it cannot store it; in that
            // case the stream extra is null.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    media.getImageBitmap(), "share", null);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, path == null ? null : Uri.parse(path));
            if (media instanceof ShareTextImageMedia) {
                intent.putExtra(Intent.EXTRA_TEXT, ((ShareTextImageMedia) media).getText());
            }
        }
        activity.startActivity(intent);
        // onResult fires as soon as the Weibo screen is launched, not when the user finishes
        // posting, and it receives the intent as its payload.
        if (listener != null) {
            listener.onResult(PlatformType.SINA, intent);
        }
    }
}
