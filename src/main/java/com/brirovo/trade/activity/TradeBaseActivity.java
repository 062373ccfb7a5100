/*
 * Base activity for Cordova web pages that sets up a tinted translucent status bar, asks for
 * missing runtime permissions, and reads title bar colours and images from EnvironmentConfig in
 * onCreate. Each time it starts, it checks connectivity. If the shared trade config lacks its
 * channel map or extra parameters, it starts loading them and asks the user to refresh. A
 * permission result either raises a deny dialog or reloads the web view. Page load progress drives
 * an optional progress bar and the title bar's own progress indicator.
 */
package com.brirovo.trade.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.request.DeviceIdProvider;
import com.brirovo.trade.request.TradeDataLoader;
import com.brirovo.sdk.cordova.RefreshTitleBar;
import com.brirovo.trade.web.PermissionHelper;
import com.brirovo.sdk.StatusBarTintManager;

import com.brirovo.sdk.cordova.CordovaActivity;

/**
 * webview接入的基类
 */
public class TradeBaseActivity extends CordovaActivity {
    /**
     * Assigned by subclasses and may stay null, so onProgressed checks it before every use.
     */
    protected ProgressBar progressBar;
    Dialog permissionDialog;
    public RefreshTitleBar titleBar;
    /**
     * For these title bar fields, -1 means no value is set yet; onCreate overwrites each of them
     * with whatever EnvironmentConfig returns.
     */
    protected int titleBarColor = -1;
    protected int titleTextColor = -1;
    protected int leftImgRes = -1;
    protected int rightImgRes = -1;
    protected int titleBarBgRes = -1;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult; a result with
     * any other code skips the denial check and goes straight to a reload.
     */
    public static int permissionRequestCode = 1;
    private PermissionHelper permissionRequester;
    /**
     * Status bar tint resource read from config; -1 selects the default colorPrimary instead.
     */
    private int statusBarColor = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();

        // Runtime permissions only apply when both the device and the app's target SDK are at
        // least Android 6.0 (M); otherwise no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Skips a new request while the deny dialog from an earlier refusal is still on
            // screen.
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                permissionRequester = new PermissionHelper(this);
                permissionRequester.requestMissingPermissions(this, permissionRequestCode);
            }
        }

        // Each title bar style value is read fresh from EnvironmentConfig on every create,
        // replacing the -1 defaults.
        titleBarColor = EnvironmentConfig.getInstance().getPositionValue();
        titleTextColor = EnvironmentConfig.getInstance().getCapitalValue();
        leftImgRes = EnvironmentConfig.getInstance().getCapitalTransValue();
        rightImgRes = EnvironmentConfig.getInstance().getRecordValue();
        titleBarBgRes = EnvironmentConfig.getInstance().getSignValue();
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices keep an opaque status
        // bar but still get the tint manager below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarTintManager tintManager = new StatusBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        statusBarColor = EnvironmentConfig.getInstance().getBuyValue();
        if (statusBarColor == -1) {
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        } else {
            tintManager.setStatusBarTintResource(statusBarColor);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS without touching other window flags: true ORs the bit
     * in, false ANDs with its complement, then the changed attributes are written back to the
     * window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean board) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (board) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {

        // Without a network only a toast is shown and no loading starts; super.onStart still runs
        // in every case.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "网络走神了,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // A null channel map or null extra parameters means trade setup has not finished, so
            // both loaders are started and the user is asked to refresh; the page is not retried
            // automatically here.
            if (EnvironmentConfig.getInstance().channelMap == null
                    || EnvironmentConfig.getInstance().extraParams == null) {
                TradeDataLoader.loadAccounts(this);
                TradeDataLoader.loadSettings(this);
                // The lookup runs only while clientIp is empty, on a new background thread that
                // writes the static field when done, so other code may still read the old value
                // for a while.
                if (EnvironmentConfig.clientIp.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EnvironmentConfig.clientIp = DeviceIdProvider.getClientIp();
                        }
                    }).start();
                }
                Toast.makeText(this, "交易初始化中，请刷新重试", Toast.LENGTH_SHORT).show();
            }
        }

        super.onStart();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission opens the deny dialog and returns without reloading; when all
        // are granted, or the code is not permissionRequestCode, the web view reloads.
        if (requestCode == permissionRequestCode) {
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    permissionDialog = permissionRequester.buildDenyDialog(this);
                    return;
                }
            }
        }
        systemWebView.reload();
    }

    /**
     * True only when an active network exists, reports connected and its state is CONNECTED; a
     * missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return ni.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    @Override
    protected void onProgressed(WebView webView, int progress) {
        super.onProgressed(webView, progress);
        // At 100 the load is done: refreshing stops, the title bar progress is hidden only when
        // its refresh view is already gone, and the progress bar is hidden. Any lower value shows
        // a hidden bar again and sets it, e.g. 40 shows the bar at 40.
        if (progress == 100) {
            stopRefresh();
            if (titleBar != null && titleBar.isRefreshGone()) {
                titleBar.hideProgress();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }
}
