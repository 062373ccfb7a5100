/*
 * Base class for per-platform handlers. Its no-op defaults let subclasses override only what they
 * support, and isInstall reports true unless it is overridden.
 */
package com.evdevan.sharelibs.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;

public abstract class SSOHandler {

    public void onCreate(Context context, PlatformShareConfig.Platform platform) {
    }

    public void authorize(Activity activity, AuthListener listener) {
    }

    public void share(Activity activity, BaseShareMedia baseShareMedia, ShareListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall() {
        return true;
    }

    public void logout() {
    }
}
