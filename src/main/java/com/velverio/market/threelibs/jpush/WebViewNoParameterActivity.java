/*
 * Shows a web page in a WebView with a title bar, back, close and share buttons. The static
 * intentMe helpers pass the address, title, share bitmap and flags as Intent extras. loadUrl may
 * append account query parameters before loading. WebView clients send PDF links to a download
 * screen, keep the title and progress bar current, catch window.open targets, and route HTML file
 * inputs to the camera, video capture or the system chooser. Page script calls back through
 * InJavaScriptLocalObj to set share text, ask for login, open stock details or share. The
 * file-upload callback fields are shared by the chooser callback, the permission listener and
 * onActivityResult, and most paths clear them after answering.
 */
package com.velverio.market.threelibs.jpush;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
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
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.newsService.NoticeInList;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.comm.utils.system.SoftInputUtils;
import com.evdevan.comm.view.CleanCacheDialog;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.util.PhotoUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an ARouter route with this path, so the screen can be opened by route as well as
 * through the intentMe helpers below.
 */
@Route(path = "/market/webviewNoParameter")
public class WebViewNoParameterActivity extends MarketBaseActivity implements View.OnClickListener {

    private TextView mTvStatusBar;
    private ImageButton mBtBack;
    /**
     * Page title. loadUrl first sets it from the "title" extra, then onReceivedTitle overwrites it
     * with the document title; it also names PDFs sent to the download screen and is the share
     * title when no meta title arrives.
     */
    private String title;
    /**
     * Address the WebView loads. loadUrl sets it from the "url" extra plus any appended account
     * parameters, and the share button and the photo-flow checks read it later.
     */
    private String url;
    private String imgUrl;
    /**
     * When true, onReceivedTitle still records the page title but leaves the toolbar text as it
     * was set.
     */
    private boolean notChangeTitle;

    /**
     * Read from the "isShowShare" extra in findViews; the share button is shown only when it is
     * true, unless the trade-book build forces it visible.
     */
    private boolean isShowShare;

    private ImageButton ib_share;

    /**
     * Request code for the login screen started by tgLogin; a successful result makes
     * onActivityResult run loadUrl again.
     */
    public static final int CODE_LOGIN = 101;

    /**
     * Request code for the login screen started by NeedLogin; success loads loginUrl with session
     * parameters added, and any other result shows a toast and finishes this screen.
     */
    public static final int CODE_LOGIN2 = 200;

    WebView mWebView;

    /**
     * Single-Uri upload callback used by the openFileChooser path; onActivityResult answers it on
     * FILECHOOSER_RESULTCODE and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Bound to the main thread when the activity is built, so the progress thread in
     * onProgressChanged can hide the bar on the UI thread.
     */
    Handler mHandler = new Handler();

    private TextView mTvTitle;
    private CleanCacheDialog mChooseDialog;
    private Uri imageUri;
    private boolean isNeedVideo;
    /**
     * Kept from onShowFileChooser so the photo dialog can still build the chooser intent after an
     * asynchronous permission grant.
     */
    private WebChromeClient.FileChooserParams mfileChooserParams;
    /**
     * Share description. onReceivedTitle first sets it to the page title, then showSource replaces
     * it with the page's meta description if the injected script finds one.
     */
    private String discription;
    /**
     * Multi-Uri callback from onShowFileChooser. It must be answered once and then nulled;
     * onShowFileChooser answers any leftover one with null before it stores a new one.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public Bitmap shareBitMap;
    /**
     * Base for resolving a relative share-image path. onPageFinished resets it to the finished
     * page address, and showShareUrl trims it and appends the image path.
     */
    private String zunjiaShareImageUrl;

    /**
     * Share thumbnail. loadUrl decodes it from the "bitmap" extra or the default icon, and
     * showShareUrl replaces it when the page's image finishes loading.
     */
    Bitmap bitmap;
    /**
     * Target address from the NeedLogin JSON; after a successful CODE_LOGIN2 login it is loaded
     * with session parameters added.
     */
    private String loginUrl;
    private boolean isSaveCookie;
    private RelativeLayout rl_title_bar;

    /**
     * Raw values of the hideNavBar and hideShareBtn query parameters of the final address; only
     * the value "1" has an effect in loadUrl.
     */
    private String hideNavBar;
    private String hideShareBtn;
    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * Request code for the image-only GET_CONTENT chooser in openFileChooser, answered into
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Request code for the camera capture started by takePhoto; the answer is the prepared
     * imageUri, not the result intent.
     */
    private static final int PHOTO_REQUEST = 800;

    /**
     * Shared by video capture and the FileChooserParams intent; both results are converted with
     * FileChooserParams.parseResult.
     */
    public static final int REQUEST_SELECT_FILE = 100;


    private TextView tv_close;


    private ProgressBar bar;
    private String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before the skin, listener and data steps, because they all use the
        // views it looks up; initData then configures the WebView and loads the page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity);
        // The soft-input helper is applied only from API 19 (KitKat) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SoftInputUtils.assistActivity(WebViewNoParameterActivity.this);
        }
        findViews();
        changeViewSkin();
        setListener();
        initData();
    }


    /**
     * Applies the current skin through ChangeSkinUtils to the status bar strip, the title bar, the
     * back button and the share button.
     */
    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mBtBack);
        ChangeSkinUtils.getInstance(context).changeTitleBar_Share(ib_share);
    }

    private void findViews() {
        // Both flags are read here, before the views are wired, because the share-button
        // visibility set below depends on isShowShare.
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        isSaveCookie = getIntent().getBooleanExtra("isSaveCookie", false);
        tv_close = this.findViewById(R.id.tv_close);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        HomeUtils.setHomeStatusHeight(mTvStatusBar);
        mWebView = (WebView) findViewById(R.id.wb_open2);
        mBtBack = (ImageButton) findViewById(R.id.ib_back);
        mTvTitle = findViewById(R.id.tv_title);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        // The trade-book build always shows the share button at this point; loadUrl may hide it
        // again when the address carries hideShareBtn=1.
        if (MarketApplication.isTradeBook()) {
            ib_share.setVisibility(View.VISIBLE);
        } else {
            ib_share.setVisibility(isShowShare ? View.VISIBLE : View.GONE);
        }
        bar = findViewById(R.id.myProgressBar);

    }

    private void setListener() {
        mBtBack.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }


    /**
     * Minimal entry point with only the address. The other extras are missing, so loadUrl gets a
     * null title, notChangeTitle false and the default share icon.
     */
    public static void intentMe(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoParameterActivity.class);
        intent.putExtra("url", url);
        startWebViewActivity(context, intent);
    }

    /**
     * The bitmap travels as a byte array and loadUrl decodes it with BitmapFactory; a null array
     * falls back to the default share icon.
     */
    public static void intentMe(Context context, String content, String url, String title, byte[] bitmap) {
        Intent intent = new Intent(context, WebViewNoParameterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("bitmap", bitmap);
        startWebViewActivity(context, intent);
    }

    /**
     * Adds the isSaveCookie flag, which findViews reads into a field; no bitmap is passed, so the
     * default icon is used.
     */
    public static void intentMe(Context context, String content, String url, String title, boolean isSaveCookie) {
        Intent intent = new Intent(context, WebViewNoParameterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("isSaveCookie", isSaveCookie);
        startWebViewActivity(context, intent);
    }

    /**
     * Same as the byte-array form, but also sets isShowShare so the share button is visible in
     * non-trade-book builds.
     */
    public static void intentMe(Context context, String content, String url, String title, byte[] bitmap, boolean isShowShare) {
        Intent intent = new Intent(context, WebViewNoParameterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("bitmap", bitmap);
        intent.putExtra("isShowShare", isShowShare);
        startWebViewActivity(context, intent);
    }

    //不改变title
    public static void intentMe(Context context, String url, String title, byte[] bitmap, boolean notChangeTitle) {
        // This overload sends no content extra and sets notChangeTitle, so the passed title stays
        // in the toolbar even after the page reports its own title.
        Intent intent = new Intent(context, WebViewNoParameterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("bitmap", bitmap);
        intent.putExtra("notChangeTitle", notChangeTitle);
        startWebViewActivity(context, intent);
    }


    /**
     * Shared launcher for every intentMe overload. It picks the flags from the caller type, starts
     * the activity, then applies the slide transition when the caller is a BaseActivity.
     */
    public static void startWebViewActivity(Context context, Intent intent) {
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // When the caller is the stock detail pager, CLEAR_TOP replaces any other flags, so an
            // instance of this activity already in the task is brought back instead of stacking a
            // new one.
            if (context instanceof StockDetailsViewPagerActivity)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void initData() {

        // The page load runs first and inside a try, so an exception while reading extras or
        // building the address is printed and the WebView setup below still runs.
        try {
            this.loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextUtils.isEmpty(title);
        AnalyticSDKUtils.getInstance().ignoreView(mWebView);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled for the injected meta-tag scripts and the bridge. Built-in zoom is
        // on but the on-screen zoom controls are hidden, so pinch zoom still works.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebView.getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        mWebView.getSettings().setSupportZoom(true); //支持缩放
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // DOM storage lets pages use localStorage and sessionStorage; without it many
        // script-driven pages fail to run.
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(webChromeClient);
        // On Android 5.0 and up, an HTTPS page may not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The multiple-window setting decides whether a window.open call from the page reaches
        // onCreateWindow below or stays in the current view.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
            mWebView.getSettings().setSupportMultipleWindows(false);
        } else {
            mWebView.getSettings().setSupportMultipleWindows(true);
        }


        // The version tag is appended straight after the default user agent with no separator, so
        // page code can find the app version by searching for "jybVersion:".
        settings.setUserAgentString(settings.getUserAgentString() +
                "jybVersion:" + AppHelper.getApiVersionName(context));
        // Only methods of InJavaScriptLocalObj marked @JavascriptInterface can be called from page
        // script on API 17 and up.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "");

        mWebView.setWebViewClient(new WebViewClient() {

            // A PDF link is sent to the PDF screen with the current title. Returning true means
            // the app handled the navigation; the final super call lets the WebView load the
            // address in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                if (!TextUtils.equals(AccountUtils.getBrokerKey(), "")
                        && !TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
                    // The suffix check is case-sensitive for exactly .pdf and .PDF, so a
                    // mixed-case suffix or a query string after the name is not treated as a PDF.
                    if (targetUrl.endsWith(".pdf") || targetUrl.endsWith(".PDF")) {
                        NoticeInList noticeInList = new NoticeInList();
                        noticeInList.m_atta_url = targetUrl;
                        noticeInList.m_title = title;
                        BaseRouteConfig.startPDFDownActivity(noticeInList);
                        return true;
                    }
                    if (targetUrl.startsWith("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        startActivity(intent);
                        return true;
                    }
                    view.loadUrl(targetUrl);
                    return true;
                }
                if (targetUrl.startsWith("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, targetUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                DialogUtils.showTwoSelectDialog(context,
                        context.getString(R.string.ssl_error),
                        context.getString(R.string.no),
                        context.getString(R.string.yes),
                        new DialogUtils.OnDialogListener() {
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
            public void onPageFinished(WebView view, final String url) {

                LogUtils.d(url);

                String CookieStr = CookieManager.getInstance().getCookie(url);

                if (CookieStr != null) {
                    // 只记录长度，不输出cookie内容
                    Log.i("cookie", "length=" + CookieStr.length());
                    try {
                        Log.i("", "decoded length=" + URLDecoder.decode(CookieStr, "utf-8").length());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                zunjiaShareImageUrl = url;

                // Each script reads one meta tag and passes its content to showSource, showTitle
                // or showShareUrl. If a tag is missing, querySelector returns null, the script
                // throws, and that callback is simply not reached.
                view.loadUrl("javascript:window.jybapp.showSource(document.querySelector('meta[name=\"description\"]')" +
                        ".getAttribute('content'));");
                view.loadUrl("javascript:window.jybapp.showTitle(document.querySelector('meta[itemprop=\"name\"]')" +
                        ".getAttribute('content'));");
                view.loadUrl("javascript:window.jybapp.showShareUrl(document.querySelector('meta[itemprop=\"image\"]')" +
                        ".getAttribute('content'));");
                super.onPageFinished(view, url);


            }
        });

        // Handles links the WebView would download. A PDF goes to the PDF screen along with the
        // cookie for its address; anything else is handed to an app with ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The four strings are each checked for a .pdf or .PDF ending, so a match in the
                // content disposition also counts as a PDF.
                if (url.endsWith(".pdf") ||
                        url.endsWith(".PDF") ||
                        userAgent.endsWith(".pdf") ||
                        userAgent.endsWith(".PDF") ||
                        contentDisposition.endsWith(".pdf") ||
                        contentDisposition.endsWith(".PDF") ||
                        mimeType.endsWith(".pdf") ||
                        mimeType.endsWith(".PDF")) {
                    NoticeInList noticeInList = new NoticeInList();
                    noticeInList.m_atta_url = url;
                    noticeInList.m_title = title;
                    String cookieValue = CookieManager.getInstance().getCookie(url);
                    LogUtils.d(url);
                    BaseRouteConfig.startPDFDownActivity(noticeInList, cookieValue);
                } else {
                    // If no installed app handles the address, the exception is printed and
                    // nothing else happens.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Reads the extras, decodes the share bitmap, may append account parameters, reads the hide
     * flags from the final address, loads it and sets the bar visibility. It runs again after a
     * CODE_LOGIN login; when extras exist, url starts again from the extra, so parameters are not
     * appended twice.
     */
    private void loadUrl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            notChangeTitle = bundle.getBoolean("notChangeTitle");
            byte[] bitmapByte;
            // A byte[] put with putExtra is Serializable, so it comes back through
            // getSerializableExtra and is cast back to byte[].
            bitmapByte = (byte[]) getIntent().getSerializableExtra("bitmap");
            if (bitmapByte != null) bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            else bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
        }

        if (VersionBConfig.isNeedAddDeviceID()) {
            // Example: an address "h/p" becomes
            // "h/p?uid=…&org=org_<key>_mob&session=…&version=…&lang=…&deviceid=…"; for "h/p?a=1"
            // the same block is joined with "&". The broker key from resources is lower-cased.
            String brokerparams = "uid=" + AccountUtils.getUserId(context)
                    + "&org=org_" + getString(R.string.org_broker_key).toLowerCase() + "_mob"
                    + "&session=" + AccountUtils.getSession(context)
                    + "&version=" + getString(R.string.version_name)
                    + "&lang=" + LanguageUtil.getLang();

            String set_params = brokerparams + "&deviceid=" + AppHelper.getDeviceId(BaseApplication.baseContext);

            // The address is trimmed before the join, so trailing spaces do not end up between the
            // path and the parameters.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                if (url.contains("?")) {
                    url += "&" + set_params;
                } else {
                    url += "?" + set_params;
                }
            }
        }



        //判断是否隐藏导航栏和分享按钮
        Uri uri = Uri.parse(url);
        // Read after the parameters are appended, so a caller's address like "…?hideNavBar=1"
        // controls the bars below.
        hideNavBar = uri.getQueryParameter("hideNavBar");
        hideShareBtn = uri.getQueryParameter("hideShareBtn");

        //设置cookie，然后加载网页
        setCookie();
       LogUtil.e("", "");
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            url = "";
            mWebView.loadUrl(url);
        }


        // Example: with hideNavBar=1 in a trade-book build, both bars are hidden. In any other
        // case both are shown, and the trade-book build shows the share button unless
        // hideShareBtn=1.
        if (TextUtils.equals(hideNavBar, "1")) {
            if (BaseApplication.isTradeBook()) {
                mTvStatusBar.setVisibility(View.GONE);
                rl_title_bar.setVisibility(View.GONE);
            }
        } else {
            mTvStatusBar.setVisibility(View.VISIBLE);
            rl_title_bar.setVisibility(View.VISIBLE);
            if (BaseApplication.isTradeBook()) {
                if (TextUtils.equals(hideShareBtn, "1")) {
                    ib_share.setVisibility(View.GONE);
                } else {
                    ib_share.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Captures the visible WebView as a bitmap and tells the page it was shared. The QR share
     * dialog, built from that screenshot and shareUrl, opens only when the capture is not null.
     */
    private void showSharedDialog(String title, String discription, String shareUrl) {
        Bitmap webViewBitmap = JImageUtil.getWebViewBitmap(WebViewNoParameterActivity.this, mWebView);
        // The page is notified before the null check, so it gets the event even when the
        // screenshot fails and no dialog appears.
        putSharedResult2H5();
        if (null != webViewBitmap) {
            ShareParam shareParam = new ShareParam();
            shareParam.setQRCodeUrl(shareUrl);
            shareParam.setOrgBitmap(webViewBitmap);
            ShareHelper.showBottomQRcodeShareDialog(this, shareParam, null);
        }
    }


    /**
     * 截图成功后通知h5
     */
    private void putSharedResult2H5() {
        // Calls the page's DoAppAction function with "shared". From API 19 evaluateJavascript is
        // used and its return value is ignored; older versions run it through a javascript: URL.
        String loadUrl = "javascript:DoAppAction('" + "shared" + "','" + "" + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(loadUrl, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            mWebView.loadUrl(loadUrl);
        }
    }


    /**
     * Only the icon is used here: a non-empty iconUrl is downloaded through HomeService, and the
     * bitmap lands in shareBitMap when it arrives. Download errors are ignored.
     */
    private void shareWebPage(Activity context, String title, String content, String url, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            HomeService.loadeImage(iconUrl, new BitmapCallback() {
                @Override
                public void onResponse(Bitmap response, int id) {
                    shareBitMap = response;
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }

    }


    // 设置回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and consumes the key. With no history it calls
        // finish() and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
            // 时的操作
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // 后退
                return true; // 已处理
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Single client shared by the page. It mirrors the page title and progress into the toolbar,
     * answers window.open, and starts the file-upload flows.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The document title replaces the extra title and seeds discription; a later
            // showSource call replaces discription when the page has a meta description.
            WebViewNoParameterActivity.this.title = title;
            if (!TextUtils.isEmpty(title) && !notChangeTitle) {
                mTvTitle.setText(title);
            }
            discription = title;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 percent, a background thread waits 200 ms and then posts the hide through
            // mHandler. Below 100 the bar is shown again only if it is INVISIBLE; a bar hidden
            // with GONE stays hidden.
            bar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bar.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            } else {
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 功能:在browser中响应window.open，用webView打开新窗口
         * description: 注意：一定要加入mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
         * mWebView.getSettings().setSupportMultipleWindows(true);
         * @param webView      这个参数是当前界面的webView
         * @param dialog       是否作为对话框来显示
         * @param userGesture  是否由用户操作触发
         * @param resultMsg    用于传递新窗口的WebViewTransport
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message resultMsg) {

            // Creates a transparent WebView and hands it back through the WebViewTransport in
            // resultMsg.obj; sendToTarget completes the window creation. The new view is never
            // added to a layout; its navigations are caught and loaded into the original webView.
            LogUtils.i("【onCreateWindow】 " + dialog + "  " + userGesture + "" + resultMsg.toString());

            if (context != null) {
                WebView newWebView = new WebView(context);
                newWebView.setBackgroundColor(Color.TRANSPARENT);
                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        DialogUtils.showTwoSelectDialog(context,
                                context.getString(com.evdevan.comm.R.string.ssl_error_content),
                                context.getString(com.evdevan.comm.R.string.ssl_error_cancel),
                                context.getString(com.evdevan.comm.R.string.ssl_error_confirm),
                                new DialogUtils.OnDialogListener() {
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
                        // isNeedParseUrl handles PDFs and external schemes itself. Any other
                        // address is loaded into the opener's webView, and returning true keeps
                        // the hidden new view from loading anything.
                        if (!isNeedParseUrl(url)) {
                            webView.loadUrl(url);
                        }
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            // Without a context no window can be built, so the default handling, which creates no
            // window, applies.
            return super.onCreateWindow(webView, dialog, userGesture, resultMsg);

        }


        //5.0文件上传
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
                fileChooserParams) {
            // Any pending callback is answered with null first, so an earlier unanswered chooser
            // does not block this one. Returning true means the app promises to answer
            // filePathCallback later.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage = filePathCallback;
                mfileChooserParams = fileChooserParams;
                String[] acceptTypes =mfileChooserParams.getAcceptTypes();
                isNeedVideo = false;
                if (acceptTypes != null) {
                    for (int i = 0; i < acceptTypes.length; i++) {
                        if (TextUtils.equals(acceptTypes[i],"video/*")){
                            isNeedVideo = true;
                        }
                    }
                }


                // Without the permission, requestPermiss runs and the permission listener later
                // continues the same choice, using the stored isNeedVideo and mfileChooserParams.
                if (isNeedVideo){
                     if (AndPermission.hasPermission(context, new String[]{})) {
                         openVideo();
                     } else {
                         requestPermiss();
                     }

                 }else {

                     boolean captureEnabled = mfileChooserParams.isCaptureEnabled();

                     if (AndPermission.hasPermission(context, new String[]{})) {
                         if (TextUtils.equals(AccountUtils.getBrokerKey(), "") && url.contains("photo=photographic")
                                 || TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
                             showSelectDialog(captureEnabled, fileChooserParams);
                         } else {
                             takePhoto();
                         }
                     } else {
                         requestPermiss();
                     }
                 }
            }
            return true;
        }

        @TargetApi(11)
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewNoParameterActivity.this.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }
    };

    /**
     * @param targetUrl
     * @return false 不操作， true 操作
     */
    public boolean isNeedParseUrl(String targetUrl) {
        // Returns true when the address was handled here and the caller must not load it. A PDF
        // goes to the PDF screen, with or without the cookie depending on the broker key; mailto
        // and the other listed scheme open an external app.
        if (targetUrl.endsWith(".pdf") || targetUrl.endsWith(".PDF")) {
            NoticeInList noticeInList = new NoticeInList();
            noticeInList.m_atta_url = targetUrl;
            noticeInList.m_title = title;
            String cookieValue = CookieManager.getInstance().getCookie(targetUrl);
            LogUtils.d(targetUrl);
            if (TextUtils.equals(context.getString(R.string.broker_key).toLowerCase(), "")) {
                BaseRouteConfig.startPDFDownActivity(noticeInList, cookieValue);

            } else {
                BaseRouteConfig.startPDFDownActivity(noticeInList);
            }
            return true;
        }

        if (targetUrl.startsWith("") || targetUrl.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
            return true;
        }

        // False tells onCreateWindow to load the address into the opener WebView.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back mirrors onKeyDown: it steps through history if it can, otherwise it closes. The
        // close text always finishes the screen, whatever the history.
        if (id == R.id.ib_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // 后退
            } else {
                finish();
            }
        } else if (id == R.id.ib_share) {
            // Null values are replaced before sharing so the share media never gets null text or a
            // null image; the default icon stands in for a missing bitmap.
            if (title == null) title = "";
            if (url == null) url = "";
            if (discription == null) discription = "";
            if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
            ShareHelper.showShareDialog(this, new OnShareDialogListener() {

                @Override
                public void onShareClick(PlatformType platformType) {
                    ShareWebUrlMedia media = new ShareWebUrlMedia();
                    media.setImageBitmap(bitmap);
                    media.setImageUrl(imgUrl);
                    // Prefers the meta title reported by showTitle over the document title.
                    media.setTitle(TextUtils.isEmpty(shareTitle) ? title : shareTitle);
                    media.setWebPageUrl(StringHelper.urlSessionMD5(url));
                    media.setDescription(discription);
                    ShareHelper.shareUrl(WebViewNoParameterActivity.this, platformType, media, null);
                }
            });
        } else if (id == R.id.tv_close) {
            finish();


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                //登录成功,刷新页面
                this.loadUrl();
            } else {
                JToast.toast(this, "");
            }
        } else if (requestCode == CODE_LOGIN2) {
            // Success loads loginUrl with session parameters added; getUrl returns an empty result
            // for an empty loginUrl, and then nothing is loaded.
            if (resultCode == Activity.RESULT_OK && mWebView != null) {
                //登录成功,刷新页面
                String url = getUrl(loginUrl);
                LogUtils.d("mytag url:" + url);
                if (!TextUtils.isEmpty(url)) mWebView.loadUrl(url);
            } else {
                JToast.toast(this, getResources().getString(R.string.base_denglushibai));
                finish();
            }
        } else if (requestCode == PHOTO_REQUEST) {
            // A missing callback means the chooser was already answered or cancelled, so the
            // result is dropped and super is not called.
            if (uploadMessage == null)
                return;

            // The camera writes into imageUri, which takePhoto prepared, so the result intent is
            // not read. Any non-OK result answers the page with null.
            if (resultCode == RESULT_OK) {
                if (imageUri != null) {
                    LogUtils.i("uri" + imageUri.getPath());
                    uploadMessage.onReceiveValue(new Uri[]{imageUri});
                    uploadMessage = null;
                }
            } else {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result intent into a Uri array, or null when the user
                // cancelled; the callback is then cleared so a new chooser can open.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;


            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancel, or a result with no intent, sends null to the page so the file input is
            // released.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else {
            Toast.makeText(context, "Failed to Upload Image",
                    Toast.LENGTH_LONG).show();
        }
        // Every branch except the early returns for a missing callback reaches this super call.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Bridge exposed to page script. Its methods run on a WebView background thread rather than
     * the UI thread, which is why shareImg posts its work to mWebView.
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String params) {
            // Called by the onPageFinished script with the meta description; it becomes the share
            // description.
            discription = params;
            LogUtils.d(discription);
        }

        @JavascriptInterface
        public void showTitle(String params) {
            shareTitle = params;
            LogUtils.d(shareTitle);
        }

        @JavascriptInterface
        public void tgLogin(String params) {
            // The parameter is not read. A successful login reloads the page through loadUrl,
            // which appends fresh account parameters.
            startActivityForResult(new Intent(WebViewNoParameterActivity.this, LoginActivity.class), CODE_LOGIN);
        }

        @JavascriptInterface
        public void tgClose() {
            finish();
        }

        @JavascriptInterface
        public void NeedLogin(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                loginUrl = jsonObject.optString("url");
                LogUtils.d("mytag loginUrl:" + loginUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!AccountUtils.isLogin(context)) {
                startActivityForResult(new Intent(context, LoginActivity.class), CODE_LOGIN2);
            } else {
                JToast.toast(context, "");
            }

        }

        @JavascriptInterface
        public void tgStockDetail(String params) {
            // Expects stock_code, stock_name and market_type keys, trims each one, and opens the
            // stock detail screen with them in the order name, code, market.
            if (params != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(params);
                    String stockCode = jsonObject.optString("stock_code").trim();
                    String name = jsonObject.optString("stock_name").trim();
                    String setOfBooks = jsonObject.optString("market_type").trim();
                    MarketActivityStartUtils.startStockDetailActivity(context,
                            name, stockCode, setOfBooks);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void tgShare(String params) {
            // Parses title, url, thumb_img_url and desc. An empty url stops with a toast.
            if (params != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(params);
                    String shareTitle = jsonObject.optString("title").trim();
                    String shareUrl = jsonObject.optString("url").trim();
                    String shareImage = jsonObject.optString("thumb_img_url");
                    String shareDesc = jsonObject.optString("desc");
                    if (TextUtils.isEmpty(shareUrl)) {
                        JToast.toast(context, "分享链接不能为空");
                        return;
                    }

                    final String imageUrl = shareImage != null && shareImage.equals(shareUrl) ? "" : shareImage;
                    final String shareLink = shareUrl.trim().startsWith("http") ? shareUrl : "http://" + shareUrl.trim();

                    // shareWebPage only preloads the icon into shareBitMap; no share dialog is
                    // opened from here.
                    shareWebPage(WebViewNoParameterActivity.this, shareTitle, shareDesc, shareLink, imageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void gotoMarket(String params) {
            if (params != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(params);
                    // Maps the page's name, code and type keys onto the same stock detail launcher
                    // used by tgStockDetail.
                    String type = jsonObject.optString("name");
                    String code = jsonObject.optString("code");
                    String symbol = jsonObject.optString("type");
                    MarketActivityStartUtils.startStockDetailActivity(context, type, code, symbol);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void showShareUrl(final String params) {

            try {
                LogUtils.d(params);
                if (!TextUtils.isEmpty(params) && params.contains("/")) {
                    String[] items = params.split("/");
                    String lastUrl = params;
                    // Example: page "base/a/b/page.html" with "../img/x.png". The ".." is removed,
                    // leaving "/img/x.png"; the base is cut twice at its last "/" to "base/a"; the
                    // result is "base/a/img/x.png".
                    if (TextUtils.equals(items[0], ".")) {
                        lastUrl = lastUrl.replace(".", "");
                        zunjiaShareImageUrl = zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                    } else if (TextUtils.equals(items[0], "..")) {
                        lastUrl = lastUrl.replace("..", "");
                        zunjiaShareImageUrl = zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                        zunjiaShareImageUrl = zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                    }

                    zunjiaShareImageUrl = zunjiaShareImageUrl + lastUrl;
                    LogUtils.d(zunjiaShareImageUrl);
                    // The bitmap field changes only when the download succeeds, so a failure keeps
                    // the earlier thumbnail.
                    BaseService.loadeImage(zunjiaShareImageUrl, new BitmapCallback() {
                        @Override
                        public void onResponse(Bitmap response, int id) {
                            bitmap = response;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareImg(String params) {
            // Parses title, desc and openurl, then posts to mWebView so the screenshot and dialog
            // in showSharedDialog run on the UI thread. A parse error is printed and nothing is
            // shown.
            try {
                JSONObject jsonObject = new JSONObject(params);
                final String title = jsonObject.optString("title");
                final String desc = jsonObject.optString("desc");
                final String url = jsonObject.optString("openurl");
                jsonObject.optString("");
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showSharedDialog(title, desc, url);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds session parameters before any fragment, so they land in the query and not after "#".
     * Example: "p?x=1#tab" becomes addParams("p?x=1") + "#tab".
     */
    private String getUrl(String url) {
        String str = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("#")) {
                String[] splits = url.split("#");
                // Only the first two parts around "#" are kept. An address ending in "#" splits
                // into one part, so this returns an empty result and the caller loads nothing.
                if (splits != null && splits.length > 1) {
                    str = addParams(splits[0]) + "#" + splits[1];
                }
            } else {
                str = addParams(url);
            }
        }
        return str;
    }

    /**
     * Appends session, org, lang, version and isapp=1, using "?" or "&" depending on whether a
     * query already exists. It returns null for an empty address. The lang field keeps its
     * previous value unless the language type is 2 or 3.
     */
    private String addParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String orgid = AccountUtils.getRequestOrgBrokerKey();
        String session = AccountUtils.getSession(context);
        String version = AppHelper.getApiVersionName(context);
        int languageType = LanguageUtil.getInstance().getLanguageType();

        if (languageType == 2) {
            lang = "";
        } else if (languageType == 3) {
            lang = "";
        }

        if (!MarketApplication.isTradeBook()) {
            getResources().getBoolean(R.bool.is_broker_surpport_new_eipo);
        }

        if (url.contains("?")) {
            url = url + "&session=" + session + "&org=" + orgid + "&lang=" + lang + "" + version + "&isapp=" + "1";
        } else {
            url = url + "?session=" + session + "&org=" + orgid + "&lang=" + lang + "" + version + "&isapp=" + "1";
        }

        return url;
    }

    /**
     * Request code shared by the permission request, its result listener and the settings dialog.
     */
    private int REQUEST_CODE_REQUEST_PERMISSION = 300;

    private void requestPermiss() {
        // Asks for camera and microphone together. The rationale dialog resumes or cancels the
        // request, and the outcome reaches the listener below.
        AndPermission.with(this).requestCode(REQUEST_CODE_REQUEST_PERMISSION).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                com.yanzhenjie.alertdialog.AlertDialog.newBuilder(WebViewNoParameterActivity.this).setTitle(context.getResources().getString(R.string.sorft_remind))
                        .setMessage(context.getResources().getString(R.string.open_photo_permission_remind))
                        .setPositiveButton(context.getResources().getString(R.string.permission_allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.permission_disallow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                }).show();
            }
        }).callback(listener).send();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw permission result and this request's listener on to
        // PermissionResults.dispatch.
        com.velverio.market.util.PermissionResults.dispatch(requestCode, permissions, grantResults, listener);
    }

    /**
     * 接受权限回调接口
     * 根据返回来判断是否拥有权限
     */
    private PermissionListener listener = new PermissionListener() {

        // After a grant it repeats the choice onShowFileChooser made, using the stored isNeedVideo
        // and mfileChooserParams, since the original call has already returned.
        @Override
        public void onSucceed(int requestCode, List<String> permissionList) {
            if (requestCode == REQUEST_CODE_REQUEST_PERMISSION) {
                if (isNeedVideo){
                    openVideo();
                }else {
                    if (TextUtils.equals(AccountUtils.getBrokerKey(), "") && url.contains("photo=photographic")
                            || TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
                        // Called with captureEnabled false, because the chooser's capture flag is
                        // not stored.
                        showSelectDialog(false, mfileChooserParams);
                    } else {
                        takePhoto();
                    }
                }

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> list) {
            // A denial answers the pending callback with null so the page's file input is
            // released; if the user chose never to be asked again, the settings dialog offers
            // another route.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (AndPermission.hasAlwaysDeniedPermission(WebViewNoParameterActivity.this, list)) {
                showRePermissDialog();
            }
        }
    };


    /**
     * Uses AndPermission's default settings dialog with the shared request code, letting the user
     * grant the permissions from the system settings.
     */
    private void showRePermissDialog() {
        AndPermission.defaultSettingDialog(this, REQUEST_CODE_REQUEST_PERMISSION).setTitle(context.getResources().getString(R.string.permission_reply_fail))
                .setMessage(context.getResources().getString(R.string.refuse_permission_tip))
                .setPositiveButton(context.getResources().getString(R.string.ok_and_go_to_set)).show();
    }


    /**
     * Offers take photo, choose file or cancel. Every exit answers or hands on uploadMessage, so
     * the page is never left with an open chooser.
     */
    private void showSelectDialog(final boolean captureEnabled, final WebChromeClient.FileChooserParams fileChooserParams) {
        View contentView = View.inflate(this, R.layout.personal_dialog_pic_bg, null);
        mChooseDialog = new CleanCacheDialog(this, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        mChooseDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        // Touching outside is disabled, but Back still cancels the dialog and reaches the cancel
        // listener.
        mChooseDialog.setCanceledOnTouchOutside(false);
        // dismiss() does not fire this listener, which is why the cancel button answers the
        // callback itself.
        mChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //影响再次点击文件选择
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        mChooseDialog.show();
        TextView tvTakePhoto = contentView.findViewById(R.id.tv_1);
        TextView tvChooseFile = contentView.findViewById(R.id.tv_2);
        TextView tvCancel = contentView.findViewById(R.id.tv_3);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndPermission.hasPermission(context, new String[]{})) {
                    takePhoto();
                } else {
                    requestPermiss();
                }
                mChooseDialog.dismiss();
            }
        });
        // Dismisses first, then hands the stored params to the system chooser; its result returns
        // on REQUEST_SELECT_FILE.
        tvChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                openVideoAndPhotoByFileChooser(fileChooserParams);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }


    private void openVideo() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            // The video result comes back on REQUEST_SELECT_FILE and is parsed by
            // FileChooserParams.parseResult like a chooser result. If no camera app exists, the
            // callback is dropped and a toast is shown.
            startActivityForResult(captureIntent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            Toast.makeText(getBaseContext(), "Cannot Open Video ", Toast.LENGTH_LONG).show();
        }
    }

    private void openVideoAndPhotoByFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {

        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Builds the chooser intent from the page's accept types; the intent is only built on
            // Android 5.0 and up.
            intent = fileChooserParams.createIntent();
        }
        try {
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs mounted external storage, otherwise it shows a toast and returns. It prepares an image
     * file, builds a Uri for it and starts the camera on PHOTO_REQUEST.
     */
    private void takePhoto() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            JToast.toast(this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SD_CARD_CAN_NOT_USE);
            return;
        }


        String path = "";
        // Up to Android 10, emulated storage uses the public storage root plus JImageUtil.adress.
        // Otherwise the app-specific "data" directory is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageEmulated()) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + JImageUtil.adress;
            } else {
                path = BaseApplication.baseContext.getExternalFilesDir("data").getAbsolutePath() + JImageUtil.adress;
            }
        } else {
            path = BaseApplication.baseContext.getExternalFilesDir("data").getAbsolutePath() + JImageUtil.adress;
        }

        // The directory is created if missing, so the camera app can write the new file into it.
        File outputImage = new File(path);
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }

        //获取系统时间 然后将时间设置为照片的名字
        SimpleDateFormat format = new SimpleDateFormat("");
        String photoName = format.format(new Date()) + ".png";
        //拍照后存放照片的文件
        File file = new File(outputImage, photoName);
        //调用相机拍照
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        PhotoUtils.takePicture(this, imageUri, PHOTO_REQUEST);

    }

    public void setCookie()
    {
    }
}
