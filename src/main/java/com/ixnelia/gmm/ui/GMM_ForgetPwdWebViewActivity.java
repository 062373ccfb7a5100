/*
 * Shows a web page, given by the "url" extra, inside the app with its own title bar, progress bar
 * and back handling. start builds the launching intent; onCreate finds the views, wires the back
 * button, configures and loads the WebView, then styles the bars. The chrome client copies the
 * page title into the bar, hides the progress bar shortly after loading reaches 100, and answers
 * the older openFileChooser callbacks with a chooser between the image picker and the camera.
 * onActivityResult then hands the picked image, or the photo the camera saved, back to the page
 * through the stored callback.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.base.BaseActivity;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

import java.io.File;

public class GMM_ForgetPwdWebViewActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    WebView webView;
    Bitmap bitmap;
    private TextView titleView,statusBarView3;
    private ImageButton backButton;
    private RelativeLayout titleBar;

    private String pageTitle;
    private ProgressBar progressBar;
    private String cachedTitle;
    /**
     * Links a started chooser to its answer in onActivityResult.
     */
    private static final int	REQUEST_FILE_CHOOSER	= 1;
    /**
     * Set by createCameraIntent whenever a chooser is built; onActivityResult reads it when the
     * camera returned no data.
     */
    private String cameraImagePath = null;
    /**
     * The page's pending upload callback, held from the moment the chooser opens until
     * onActivityResult, then cleared so each upload is answered once.
     */
    private ValueCallback<Uri> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gmm_forget_pwd_webview_activity);
        // Finds the views that setClickListeners, initWebView and the title bar setup use, so it
        // must run first.
        initData();
        setClickListeners();
        initWebView();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBarView3, titleBar, backButton);
    }

    private void initData() {
        statusBarView3 = (TextView) findViewById(R.id.tv_status_bar);
        // keyHandled comes from BaseActivity; when true the placeholder view takes the status bar
        // height, otherwise it takes no space at all.
        if (keyHandled) {
            statusBarView3.getLayoutParams().height = getStatusBarHeight();
        } else {
            statusBarView3.setVisibility(View.GONE);
        }
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        webView = (WebView) findViewById(R.id.wb_open_broker);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Created on the main thread, so the progress thread can post the hiding of the progress bar
     * back to it.
     */
    Handler handler = new Handler();

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GMM_ForgetPwdWebViewActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide transition is applied only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
    private void initWebView() {
        // Needs at least one extra. start always supplies "url".
        url = getIntent().getExtras().getString("url");
        TradeLogger.error("GMM_ForgetPwdWebViewActivity  ::", url);

        // A missing url becomes an empty string and is still loaded, so url is never null after
        // this.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            url = "";
            webView.loadUrl(url);
        }

        if (pageTitle == null) {
            pageTitle = "";
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);
        // The chrome client supplies title, progress and file chooser handling.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            //防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }
        });

    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // pageTitle keeps the latest title, and the bar text changes whenever the page reports
            // a new one.
            pageTitle = s;
            titleView.setText(s);
        }

        // These openFileChooser methods are not in the public WebChromeClient API; older WebView
        // versions look up these signatures and call them when a page asks for a file. Each
        // overload stores the callback and starts the same image chooser, whatever accept type the
        // page gave.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // A null callback has nothing to answer, so no chooser is started.
            if (uploadMsg == null) {
                return;
            }
            filePathCallback = uploadMsg;
            //调用文件选择意图
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(createImageChooserIntent(), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            System.out.println("2");

            if (uploadMsg == null) {
                return;
            }
            filePathCallback = uploadMsg;
            //调用文件选择意图
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(createImageChooserIntent(), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            System.out.println("3");
            if (uploadMsg == null) {
                return;
            }
            filePathCallback = uploadMsg;
            //调用文件选择意图
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(createImageChooserIntent(), REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Newer WebView versions call this method instead; it returns the base class result,
            // so filePathCallback is not set on that path.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        // Builds a chooser whose main choice is picking an image through EXTRA_INTENT and whose
        // added choice is the camera through EXTRA_INITIAL_INTENTS. Because it calls
        // createCameraIntent, cameraImagePath is set before any chooser is shown.
        private Intent createImageChooserIntent() {
            System.out.println("4");

            Intent openCameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openCameraIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openCameraIntent.setType("image/*");
            Intent chooserIntent = createChooserIntent(createCameraIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, openCameraIntent);
            return chooserIntent;
        }

        private Intent createChooserIntent(Intent... intents) {
            System.out.println("5");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
            return chooserIntent;
        }

        // Names the photo after the current time in milliseconds, such as 12345.jpg, inside an
        // openAccount-photo folder under the public DCIM directory, and tells the camera to write
        // there through EXTRA_OUTPUT.
        private Intent createCameraIntent() {
            System.out.println("6");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String photoName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            File cacheFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()  + File.separator + "openAccount-photo");
            // Makes the folder on first use; when it already exists the call changes nothing.
            cacheFile.mkdirs();
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +  File.separator + "openAccount-photo" +  File.separator + photoName);
            // The same path as file is stored so onActivityResult can check whether the camera
            // wrote the photo.
            cameraImagePath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +  File.separator + "openAccount-photo" +  File.separator + photoName;
            Uri fileUri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            return cameraIntent;
        }




        private Intent createVideoCaptureIntent() {
            System.out.println("7");
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createSoundRecordIntent() {
            System.out.println("8");
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 and is shown before the base class call.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
            // At 100 the bar stays for 200 ms more; the wait runs on its own thread so the main
            // thread is not blocked, and the hide goes back through handler because views must
            // change on the main thread.
            if (newProgress == 100) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }).start();

            } else {
                // A later page load reports progress below 100 again, so a hidden bar is shown
                // again.
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks the page history first and closes the activity only when there is
            // none.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // After finish the event still goes on to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title bar button always closes the activity, unlike the back key, which walks the page
     * history first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the chooser request is handled; other codes are ignored.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            System.out.println("9");

            // No stored callback means no upload is waiting, so there is nothing to answer.
            if (this.filePathCallback == null) {
                return;
            }
            Uri results = null;
            // Check that the response is a good one
            if (data != null && resultCode == Activity.RESULT_OK) {
                // A picked image comes back as the intent's data Uri.
                Uri result = data.getData();
                results = result;
            }

            if (results == null && data == null && resultCode == Activity.RESULT_OK) {
                // If there is not data, then we may have taken a photo
                File file = new File(cameraImagePath);
                // The file exists only if the camera saved a photo; it is then sent for media
                // scanning and its file Uri becomes the result.
                if (file.exists()) {
                    Uri result = Uri.fromFile(file);
                    // 通知相册更新
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    results = result;
                }
            }
            // A cancel or a missing photo delivers null, which still answers the page so it can
            // ask again; for example RESULT_CANCELED leaves results null.
            filePathCallback.onReceiveValue(results);
            // Cleared so a later result cannot answer the same upload twice.
            filePathCallback = null;
        }
    }
}
