/*
 * Shows a web page in a WebView under a title bar, taking the address from the intent's "url"
 * extra. initWebView loads the page, enables JavaScript, zoom and file access, attaches
 * chromeClient and exposes WebJsInterface to scripts as local_obj. chromeClient records the page
 * title, drives the progress bar and answers file requests arriving through the openFileChooser
 * callbacks. For those it keeps the callback and opens a chooser offering gallery images and a
 * camera capture saved to a known path. onActivityResult later hands the picked or captured
 * image's Uri to that callback. Back steps through page history before leaving.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.base.BaseActivity;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

import java.io.File;

/**
 * 开户的相关
 */
public class GMM_OpenAccountWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the chooser's reply.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    WebView       webView;
    Bitmap        cachedBitmap;
    private ImageButton   backButton;
    private TextView      titleView;
    private RelativeLayout  titleBar;
    private TextView      statusBar;
    private ProgressBar   progressBar;
    private String       url;
    /**
     * Pending page request: set when a chooser opens and cleared once onActivityResult answers. A
     * newer request replaces an older one.
     */
    private ValueCallback<Uri> filePathCallback;
    private String       pageTitle;
    private String        sourceText;

    /**
     * File the camera is asked to write to; it is rewritten each time the chooser is built and
     * read back when the reply carries no data.
     */
    private String photoPath = null;

    /**
     * Created with the activity on the main thread, so work posted from the progress thread runs
     * there.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gmm_open_account_webview_activity);
        initViews();
        initListeners();
        initWebView();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
    }

    /**
     * 获取控件
     */
    private void initViews() {
        statusBar = (TextView)this.findViewById(R.id.tv_status_bar);
        // keyHandled comes from BaseActivity; when it is set the spacer view takes the status
        // bar's height, otherwise the spacer takes no space.
        if(keyHandled) {
            statusBar.getLayoutParams().height = getStatusBarHeight();
        }else {
            statusBar.setVisibility(View.GONE);
        }
        titleBar = (RelativeLayout)this.findViewById(R.id.rl_title_bar);
        webView = (WebView)this.findViewById(R.id.wb_open_broker);
        backButton = (ImageButton)this.findViewById(R.id.ib_back);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    /**
     * 给控件设置监听
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
    }


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GMM_OpenAccountWebViewActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity caller keeps the new screen in its own task.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only a BaseActivity caller gets the slide-in animation.
        if(context instanceof BaseActivity) {
            ((BaseActivity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void initWebView() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        // Addresses with this prefix get a fixed funds title; others keep the layout's title.
        if(url != null && url.startsWith("https://funds.example")){
            titleView.setText("出入金");
        }
        TradeLogger.error("GMM_OpenAccountWebViewActivity  ::",url);
        if(url != null) {
            webView.loadUrl(url);
        } else {
            // A missing address is loaded as an empty string rather than skipped.
            url = "";
            webView.loadUrl(url);
        }
        // pageTitle stays empty until onReceivedTitle supplies the page's title.
        if(pageTitle == null) {
            pageTitle = "";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebChromeClient(chromeClient);
        // Page scripts can call local_obj.showSource; only methods marked @JavascriptInterface are
        // exposed.
        webView.addJavascriptInterface(new WebJsInterface(), "local_obj");

    }

    /**
     * 处理返回的键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back first walks the page history. Only with no history left does it finish, and the
            // event then still goes to the default handling.
            if(webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按钮的监听事件
     *
     * @param v 点击的按钮
     */
    @Override
    public void onClick(View v) {
        int key = v.getId();
        if (R.id.ib_back == key) {
            finish();
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }

        // Older WebView releases call these openFileChooser overloads by name, so they carry no
        // @Override. Each ignores a null callback, stores the one given and opens the chooser from
        // buildImageChooser, whatever type the page asked for.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if(valueCallback == null) {
                return;
            }
            filePathCallback = valueCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(buildImageChooser(), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            System.out.println("2");
            if(valueCallback == null) {
                return;
            }
            filePathCallback = valueCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(buildImageChooser(), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            System.out.println("3");
            if(valueCallback == null) {
                return;
            }
            filePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(buildImageChooser(), REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Defers to the default, so on WebViews that use this callback the chooser below is
            // not offered.
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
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

        private Intent buildImageChooser() {
            System.out.println("4");
            // 文件 Intent
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // 相机 Intent
            Intent captureImage = createImageCaptureIntent();
            Intent chooser = createChooser(captureImage);
            // The gallery picker is the chooser's main intent and the camera intent an extra
            // entry, so both appear in one list.
            chooser.putExtra(Intent.EXTRA_INTENT, intent);
            return chooser;
        }


        private Intent createChooser(Intent... intentArgs) {
            System.out.println("5");
            Intent result = new Intent(Intent.ACTION_CHOOSER);
            // Every intent passed in becomes an extra entry next to the main one.
            result.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArgs);
            result.putExtra(Intent.EXTRA_TITLE, "图片选择");
            return result;
        }

        private Intent createImageCaptureIntent() {
            System.out.println("6");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp gives each capture its own file name in
            // DCIM/openAccount-photo.
            String fileName = System.currentTimeMillis() + ".jpg";
            File filesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "openAccount-photo");
            // Creates the folder if it is missing; the camera then writes the full image to the
            // file named in EXTRA_OUTPUT.
            filesDirectory.mkdirs();
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator + "openAccount-photo" + File.separator + fileName);
            photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator + "openAccount-photo" + File.separator + fileName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            return intent;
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
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

            // At 100 a worker thread waits 200 ms and posts the hide through handler, because
            // views may only be changed on the main thread. INVISIBLE keeps the bar's layout
            // space.
            if (newProgress == 100) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    //等一会儿再消失
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);  // 不消失，但是不可见的状态
                            }
                        });
                    }
                }).start();
            } else {
                // Any lower progress shows a hidden bar again, so each new load displays it.
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            System.out.println("9");
            // A reply with no pending page request is dropped.
            if(filePathCallback == null) {
                return;
            }

            // A successful pick returns its Uri in data; a cancelled or failed reply gives null.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            // A successful reply with no Intent is taken as the camera case. The file at photoPath
            // is used if it exists, and a media-scanner broadcast asks the system to index it.
            if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                File file = new File(photoPath);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    sendBroadcast(intent);
                }
            }

            // The page is always answered, with null for a cancel, and the callback is cleared so
            // the next request can store its own.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }




    class WebJsInterface {
        /**
         * Called from page scripts on a WebView thread rather than the main thread; it only stores
         * the string in sourceText.
         */
        @JavascriptInterface
        public void showSource(String source) {
            sourceText = source;
        }
    }

}
