/*
 * Opens a web page in a Cordova web view under a configurable title bar and a tinted status bar.
 * Callers use one of the static start overloads, which put the URL and title into the Intent and
 * write the styling into static fields that onCreate and initTitleBar read later. On each resume
 * the activity asks for runtime permissions, and when any is refused it shows a prompt dialog.
 * Page-load progress drives the progress bar and the title bar's refresh indicator.
 */
package com.brirovo.sdk.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirovo.sdk.PermissionHelper;
import com.brirovo.sdk.R;
import com.brirovo.sdk.StatusBarTintManager;
import com.brirovo.sdk.cordova.RefreshTitleBar;
import com.brirovo.sdk.model.OpenConfig;

import com.brirovo.sdk.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;

public class KwlOpenActivity extends CordovaActivity {
    public static int permissionRequestCode=1;//权限请求码
    /**
     * Every styling field uses -1 to mean "not set, use the default". Because the fields are
     * static, they keep what the last start call wrote across later launches until another start
     * call overwrites them.
     */
    private static int titleBarBackgroundColor =-1;//标题栏背景颜色
    private static int titleTextColor =-1;//标题颜色
    private static int leftImageRes =-1;//左侧图片
    private static int rightImageRes =-1;//右侧图片
    private static int titleBarBackgroundRes =-1;//样式
    private static int statusBarColor =-1;//状态栏颜色
    public RefreshTitleBar titleBar;//标题布局
    protected ProgressBar progressBar;//进度条
    Dialog permissionDialog;//权限提示对话框
    private PermissionHelper permissionHelper;
    private String openUrl="";
    private String title="";

    /**
     * 设置标题栏背景颜色和标题颜色
     * @param context
     * @param openUrl          网址
     * @param title            标题
     * @param backgroundColor  背景颜色
     * @param textColor        标题颜色
     */
    public static void start(Context context, String openUrl, String title, int backgroundColor, int textColor){
        // Sets only the background and title colors. Any images or status bar color written by an
        // earlier start call stay in effect.
        Intent i_openActi=new Intent(context,KwlOpenActivity.class);
        i_openActi.putExtra("openUrl",openUrl);
        i_openActi.putExtra("title",title);
        titleBarBackgroundColor=backgroundColor;
        titleTextColor=textColor;
        context.startActivity(i_openActi);
    }

    public static void start(Context context, OpenConfig config){
        Intent i_openActi=new Intent(context,KwlOpenActivity.class);
        i_openActi.putExtra("openUrl",config.getOpenUrl());
        i_openActi.putExtra("title",config.getTitle());
        //顶部资源值
        titleTextColor=config.getTitleTextColor();//标题颜色
        // This overload writes both titleBarBackgroundRes and titleBarBackgroundColor.
        // initTitleBar applies the color first and the resource after it, so if both are set the
        // resource is what shows.
        titleBarBackgroundRes=config.getTitleBarBackgroundRes();//标题背景图片\样式
        leftImageRes=config.getLeftImageRes();//返回按钮
        rightImageRes=config.getRightImageRes();//刷新按钮
        statusBarColor=config.getStatusBarColor();//状态栏颜色
        titleBarBackgroundColor=config.getTitleBarBackgroundColor();//标题栏背景颜色
        context.startActivity(i_openActi);
    }


    /**
     * 标题栏样式、返回按钮、刷新按钮、设置返回，刷新 和背景
     * @param context
     * @param openUrl           网址
     * @param title             标题
     * @param backgroundRes     标题背景图片\样式
     * @param leftImage         返回按钮
     * @param rightImage        刷新按钮
     * @param textColor         标题颜色
     * @param statusColor       状态栏样式
     */
    public static void start(Context context, String openUrl, String title, int backgroundRes, int leftImage, int rightImage, int textColor, int statusColor){
        // Leaves titleBarBackgroundColor untouched, so a color set by an earlier call is still
        // applied before backgroundRes.
        Intent i_openActi=new Intent(context,KwlOpenActivity.class);
        i_openActi.putExtra("openUrl",openUrl);
        i_openActi.putExtra("title",title);
        titleTextColor=textColor;
        leftImageRes=leftImage;
        rightImageRes=rightImage;
        titleBarBackgroundRes=backgroundRes;
        statusBarColor=statusColor;
        context.startActivity(i_openActi);
    }


    /**
     * 开启Activity
     * @param context
     * @param openUrl
     * @param title
     */
    public static void start(Context context, String openUrl, String title){
        // Changes no static styling, so the title bar looks the way the previous start call left
        // it, or uses the defaults if nothing has set it.
        Intent i_openActi=new Intent(context,KwlOpenActivity.class);
        i_openActi.putExtra("openUrl",openUrl);
        i_openActi.putExtra("title",title);
        context.startActivity(i_openActi);
    }

    //        设置是否使用半透明模式去达到所谓的沉浸式状态栏的效果
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Turning on ORs the translucent-status bit into the window flags, and turning off clears
        // only that bit, so the other flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Must run after titleBar and systemWebView are assigned in onCreate, since the listeners it
     * installs use both.
     */
    private void initTitleBar(){
        if (leftImageRes!=-1){ //自定义左侧图片
            titleBar.setLeftImg(leftImageRes);
        }
        if (rightImageRes!=-1){ //自定义右侧图片
            titleBar.setRightImg(rightImageRes);
        }
        if (titleBarBackgroundColor!=-1){ //自定义背景颜色
            titleBar.setBackgroundColor(titleBarBackgroundColor);
        }else {    // 默认背景色
            titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // Runs after the color branch, so a custom background resource replaces the plain color
        // that was just set.
        if (titleBarBackgroundRes!=-1){ //自定义背景
            titleBar.setBackgroundResource(titleBarBackgroundRes);
        }

        if (titleTextColor!=-1){ //自定义标题颜色
            titleBar.setTitleTextColor(titleTextColor);
        }
        //标题
        titleBar.setTitleText(title);
        //刷新
        titleBar.setRefreshLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the title bar's spinner before reloading. onProgressed hides it again once
                // progress reaches 100.
                titleBar.showProgress();
                systemWebView.reload();
            }
        });
        //回退
        titleBar.setLeftLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();// 关闭页面
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar needs API 19 or higher, and the tint manager then paints the
        // area behind it. If statusBarColor is still -1, the app's colorPrimary resource is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarTintManager tintManager = new StatusBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        if (statusBarColor==-1){
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }else {
            tintManager.setStatusBarTintResource(statusBarColor);
        }

        setContentView(R.layout.kwlopen_start);
        // If reading the extras throws, a toast is shown and openUrl and title keep their initial
        // empty strings.
        try {
            openUrl=getIntent().getStringExtra("openUrl");
            title=getIntent().getStringExtra("title");
        }catch (Exception e){
            Toast.makeText(this,"访问地址为空",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        systemWebView = findViewById(R.id.cordovaWebView);

        // Appends the SDK version tag to the web view's existing user agent, so pages loaded here
        // can detect that they run inside this SDK.
        StringBuilder sb=new StringBuilder(systemWebView.getSettings().getUserAgentString()) ;
        sb.append("sdkVersion:1.0.1") ;
        systemWebView.getSettings().setUserAgentString(sb.toString());

        progressBar=findViewById(R.id.progressBar1);
        titleBar=findViewById(R.id.open_title);// 标题
        initTitleBar();// 标题设置

        // Loads the page only after the title bar is configured, so early progress callbacks find
        // titleBar and progressBar already assigned.
        loadUrl(openUrl);//加载页面
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runtime permissions apply only when both the device and the app target API 23 or higher.
        // The request is repeated on every resume unless the refusal dialog is currently showing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper(this);
                }
                permissionHelper.requestPermissions(KwlOpenActivity.this, permissionRequestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks each result in turn, and the first one that is not granted stores the dialog and
        // stops the loop. Storing the dialog lets the next onResume skip the request while it is
        // showing. An empty result array shows no dialog.
        if(requestCode== permissionRequestCode){
            for (int permissionCheck : grantResults) {
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    //提示用户去设置界面授予权限
                    permissionDialog = permissionHelper.showPermissionDialog(KwlOpenActivity.this);
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, the same as the title bar's left button.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onProgressed(WebView view, int progress) {
        super.onProgressed(view, progress);
        // For example, progress 40 makes the bar visible if it was gone and sets it to 40.
        // Progress 100 calls stopRefresh, hides the title bar spinner when its refresh view is
        // gone, and hides the bar.
        if (progress == 100) {
            //去掉加载进度
            stopRefresh();
            if (titleBar != null && titleBar.isRefreshGone()) {
                titleBar.hideProgress();
            }
            if (progressBar!= null) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            }
        } else {
            // Only a hidden bar is switched back to visible, so repeated calls below 100 just
            // update its value.
            if (progressBar!= null && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            }
            //设置进度值
            if (progressBar != null)
                progressBar.setProgress(progress);
        }
    }

    /**
     * Called from onProgressed when loading reaches 100. Because it is public, a subclass can
     * override it to react when loading finishes.
     */
    @Override
    public void stopRefresh() {
    }

}
