/*
 * Shows a Cordova page screen with a tinted, translucent status bar. onCreate sets the translucent
 * flag on KitKat and later, colours the status bar with the SDK's colorAccent through
 * StatusBarTintManager, then sets the shared web layout.
 */
package com.brirovo.trade.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brirovo.sdk.R;
import com.brirovo.sdk.StatusBarTintManager;

import com.brirovo.sdk.cordova.CordovaActivity;

public class DisclaimerActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent-status flag exists only from API 19, which is why the helper is
        // annotated for KitKat and called behind this check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }

        StatusBarTintManager statusBarHelper = new StatusBarTintManager(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        // 设置状态栏颜色
        statusBarHelper.setStatusBarTintResource(R.color.colorAccent);
        setContentView(com.brirovo.trade.R.layout.brirovo_demo_web);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
