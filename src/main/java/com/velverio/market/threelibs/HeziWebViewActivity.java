/*
 * Shows a web page in a WebView and lets the page hand share details to the app. intentMe starts
 * it with url, title and eventName extras. onCreate binds the views, then initView configures the
 * WebView and its clients, and initData reads the extras and loads the url. Page script calls the
 * HeziJs bridge, whose methods post work onto jsHandler so the share fields and shareImageBitmap
 * are written on the main thread. The title bar share button and the bridge's doShare both lead to
 * shareHZ.
 */
package com.velverio.market.threelibs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.event.ShareResultEvent;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;

import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/market/hezi")
public class HeziWebViewActivity extends MarketBaseActivity {

    private String hz_title;
    private String hz_content;
    private String hz_linkUrl;
    private String imgUrl;
    private String sourceUrl;
    private String topTitle;
    private String eventName;
    private String shareCallBackUrl;

    /**
     * Created when the activity is constructed on the main thread, so Runnables posted to it from
     * bridge calls run on the UI thread.
     */
    private Handler jsHandler = new Handler();
    /**
     * Filled asynchronously once the share image loads. It keeps its previous value, possibly
     * null, if the load fails or has not yet finished.
     */
    private Bitmap shareImageBitmap;

    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such as
     * an application or service context.
     */
    public static void intentMe(Context context, String url, String title, String eventName){
        Intent intent = new Intent(context, HeziWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("eventName", eventName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_heziview);
        ButterKnife.bind(this);
        // initView must run first: initData calls loadUrl, and the chrome and web clients need to
        // be in place before page callbacks arrive.
        initView();
        initData();
    }

    private void initView() {
        setTitleBackPress();
        top_titleview.setRightImage_ChangeSkin_Share();
        top_titleview.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHZ();
            }
        });

        WebSettings settings=webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript must be enabled for the HeziJs bridge registered below to be reachable from
        // the page.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Exposes JavaScriptObject to page script as window.HeziJs; only its @JavascriptInterface
        // methods can be called from JavaScript.
        webView.addJavascriptInterface(new JavaScriptObject(context), "HeziJs");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title wins. When it is empty the title extra from the intent is
                // used, and if both are empty the bar keeps its current title.
                if (!TextUtils.isEmpty(title)){
                    top_titleview.setTitle(title);
                } else if (!TextUtils.isEmpty(topTitle)){
                    top_titleview.setTitle(topTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, and the bar is hidden once a load reports 100.
                myProgressBar.setProgress(newProgress);
                if (newProgress == 100){
                    myProgressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // tell the user of the certificate error; the page is not loaded
                DialogUtils.showTwoSelectDialog(context,
                        context.getString(com.evdevan.comm.R.string.ssl_error_content),
                        context.getString(com.evdevan.comm.R.string.ssl_error_cancel),
                        context.getString(com.evdevan.comm.R.string.ssl_error_confirm),
                        new DialogUtils.OnDialogListener() {
                            // Both dialog choices cancel the SSL handler, so the load stops
                            // whichever button is pressed.
                            @Override
                            public void confirm() {
                                handler.cancel();
                            }

                            @Override
                            public void cancel() {
                                handler.cancel();
                            }
                        });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true to mark the request as
                // handled here, so navigation does not leave for an external browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands the download url to whatever app handles ACTION_VIEW. If no app can, the
                // exception (for example ActivityNotFoundException) is caught and only printed.
                try{
                    Uri uri = Uri.parse(url);
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        // Any extra may be missing. Without a url nothing is loaded, and without a title the page
        // title is the only source for the bar.
        if (intent != null){
            sourceUrl = intent.getStringExtra("url");
            topTitle = intent.getStringExtra("title");
            eventName = intent.getStringExtra("eventName");
            if (!TextUtils.isEmpty(sourceUrl)){
                webView.loadUrl(sourceUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onShareEvent(ShareResultEvent event) {
        if (event.isSuccess) {
            JToast.toast(context, "分享成功");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String deeplink(String link) {
        return "";
    }

    public final class JavaScriptObject {

        private Context context;

        public Handler handler = new Handler();

        JavaScriptObject(Context context) {
            this.context = context;
        }

        //分享内容输入
        @JavascriptInterface
        public void onShareClick(final String shareJson){

            // WebView calls bridge methods on a background thread, so the parsing and field
            // updates are posted to jsHandler and happen on the main thread.
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A malformed string throws here, before any field is assigned, so earlier
                        // share values stay as they were. optString returns an empty string for
                        // each missing key.
                        JSONObject jsonObject = new JSONObject(shareJson);
                        hz_title = jsonObject.optString("title");
                        hz_content = jsonObject.optString("content");
                        hz_linkUrl = jsonObject.optString("linkUrl");
                        imgUrl = jsonObject.optString("imgUrl");
                        shareCallBackUrl = jsonObject.optString("shareCallback", "");
                        // The image loads asynchronously and shareImageBitmap is set only on
                        // success. A share started before the response arrives therefore sees the
                        // previous bitmap.
                        BaseService.loadeImage(imgUrl, new BitmapCallback() {
                            @Override
                            public void onResponse(Bitmap bitmap, int flag) {
                                shareImageBitmap = bitmap;
                            }

                            @Override
                            public void onError(Call call, Exception e, int flag) {
                            }
                        });
                        LogUtils.d(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void doShare() {

            // Posted to the main thread for the same reason as in onShareClick, because this
            // method is reached from a bridge call.
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    shareHZ();
                }
            });
        }
    }

    private void shareHZ(){
    }

}
