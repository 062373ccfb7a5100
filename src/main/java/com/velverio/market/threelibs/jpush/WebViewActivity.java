/*
 * Shows a web page inside a WebView, with a title bar, a share button and a JavaScript bridge. The
 * static intentMe overloads pack the URL, title, thumbnail bytes and flags into an Intent.
 * onCreate binds the views, skins the bar, wires the clicks and then runs initData, which loads
 * the URL with account query parameters appended and installs the WebView settings, clients and
 * download handling. Page scripts call back through InJavaScriptLocalObj to set share metadata,
 * ask for login, open stock details or share. Results from login, camera, video and file pickers
 * return through onActivityResult. File uploads keep one pending callback, uploadMessage, which is
 * answered with a result or null and then cleared.
 */
package com.velverio.market.threelibs.jpush;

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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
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
import com.evdevan.comm.R;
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
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.util.PhotoUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity carrying a routing annotation. It also handles its own back, share and close clicks.
 */
@Route(path = "")
public class WebViewActivity extends MarketBaseActivity implements View.OnClickListener {
    /**
     * Request code for the file chooser and video capture on API 21 and later. Its result is
     * parsed into uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the legacy openFileChooser path. Its result goes to mUploadMessage and is
     * handled only below API 21.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for takePhoto. The picture is read back from imageUri, not from the returned
     * intent.
     */
    private static final int PHOTO_REQUEST = 800;
    /**
     * Holds the URL after loadUrl has appended parameters. The share button also uses it, and the
     * chooser logic checks it for "photo=photographic".
     */
    private String url;
    /**
     * title starts from the intent extra and is overwritten by onReceivedTitle. discription is
     * written both by showSource (meta description) and by onReceivedTitle, so whichever runs last
     * wins.
     */
    private String title, discription;
    /**
     * Share thumbnail. It is decoded from the intent bytes or the default icon, and is later
     * replaced by the image that showShareUrl downloads.
     */
    Bitmap bitmap;
    /**
     * Query parameters read from the loaded URL. A value of "1" hides the share button or the
     * bars.
     */
    private String hideShareBtn;
    private String hideNavBar;
    /**
     * Read from the intent in findViews.
     */
    private boolean isSaveCookie;
    /**
     * Set from the intent. It decides whether the share button shows, except in trade-book builds.
     */
    private boolean isShowShare;
    private ProgressBar bar;
    private ImageButton ib_share;
    private TextView mTvTitle, tv_close;
    private ImageButton mBtBack;
    private RelativeLayout rl_title_bar;
    private TextView mTvStatusBar;
    WebView mWebView;
    /**
     * Pending file callback for API 21 and later. WebView shows no new chooser until the previous
     * callback has received a value, so every path passes it a result or null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private String shareTitle;
    private CleanCacheDialog mChooseDialog;
    /**
     * Output location handed to the camera in takePhoto. It is read back when PHOTO_REQUEST
     * returns.
     */
    private Uri imageUri;
    private boolean isNeedVideo;
    /**
     * Pending callback for the legacy single-Uri chooser.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Created on the main thread at construction, so posts made to it run on the UI thread.
     * onProgressChanged uses it from a worker thread.
     */
    Handler mHandler = new Handler();
    private String imgUrl;
    private String lang;
    public Bitmap shareBitMap;
    /**
     * Target page taken from the NeedLogin JSON. After a successful CODE_LOGIN2 login it is
     * reloaded with session parameters.
     */
    private String loginUrl;
    /**
     * Login request codes. CODE_LOGIN reloads the original page; CODE_LOGIN2 loads loginUrl
     * instead.
     */
    public static final int CODE_LOGIN = 101;
    public static final int CODE_LOGIN2 = 200;
    /**
     * When true, page titles from onReceivedTitle do not replace the title passed in.
     */
    private boolean notChangeTitle;
    /**
     * When false, the status and title bars are hidden, whatever the URL parameters say.
     */
    private boolean showBar;


    /**
     * Kept so the permission callback can continue the same chooser request after the user grants
     * access.
     */
    private WebChromeClient.FileChooserParams mfileChooserParams;
    private int REQUEST_CODE_REQUEST_PERMISSION = 300;
    /**
     * Copied from the page's capture request. It chooses between the file chooser and the camera.
     */
    private boolean captureEnabled;
    /**
     * Starts as the finished page URL. showShareUrl then trims it and extends it into an absolute
     * image URL.
     */
    private String zunjiaShareImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before skinning and listener setup touch them. initData comes last
        // because loadUrl changes bar and button visibility.
        super.onCreate(savedInstanceState);
        setContentView(com.velverio.market.R.layout.base_webview_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applied only from KitKat on.
            SoftInputUtils.assistActivity(this);
        }
        findViews();
        changeViewSkin();

        setListener();
        initData();
    }

    private void changeViewSkin() {
        // Recolours the status bar, title bar and back button, then the share icon, to the current
        // skin.
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mBtBack);
        ChangeSkinUtils.getInstance(context).changeTitleBar_Share(ib_share);
    }

    /**
     * Besides binding views, reads the isShowShare, isSaveCookie and showBar extras. loadUrl may
     * change the visibility set here afterwards.
     */
    private void findViews() {
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        isSaveCookie = getIntent().getBooleanExtra("isSaveCookie", false);
        showBar = getIntent().getBooleanExtra("showBar", true);
        tv_close = (TextView) findViewById(com.velverio.market.R.id.tv_close);
        rl_title_bar = (RelativeLayout) findViewById(com.velverio.market.R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(com.velverio.market.R.id.tv_status_bar);
        HomeUtils.setHomeStatusHeight(mTvStatusBar);
        mWebView = (WebView) findViewById(com.velverio.market.R.id.wb_open2);
        mBtBack = (ImageButton) findViewById(com.velverio.market.R.id.ib_back);
        mTvTitle = (TextView) findViewById(com.velverio.market.R.id.tv_title);
        ib_share = (ImageButton) findViewById(com.velverio.market.R.id.ib_share);
        // Trade-book builds always show the share button at this point. Other builds follow the
        // isShowShare extra.
        if (MarketApplication.isTradeBook()) {
            ib_share.setVisibility(View.VISIBLE);
        } else {
            ib_share.setVisibility(isShowShare ? View.VISIBLE : View.GONE);
        }
        bar = (ProgressBar) findViewById(com.velverio.market.R.id.myProgressBar);
    }

    private void setListener() {
        // All three clicks go to onClick, which tells them apart by view id.
        mBtBack.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    public static void intentMe(Context context, String url) {
        // Only the url extra is set, so title is null, the default share icon is used and the bars
        // follow the URL parameters.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        startWebViewActivity(context, intent);
    }

    public static void intentMe(Context context, String url, boolean showBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // Passing false hides the status and title bars after loading.
        intent.putExtra("showBar", showBar);
        startWebViewActivity(context, intent);
    }

    /*
     * 带内容分享
     */
    public static void intentMe(Context context, String content, String url, String title, byte[] bitmap) {
        // The bitmap bytes are decoded in loadUrl into the share thumbnail. Without them the
        // default share icon is used.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("bitmap", bitmap);
        startWebViewActivity(context, intent);
    }

    public static void intentMe(Context context, String content, String url, String title, boolean isSaveCookie) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // Pairs page content with the isSaveCookie flag instead of a thumbnail.
        intent.putExtra("isSaveCookie", isSaveCookie);
        startWebViewActivity(context, intent);
    }

    /*
     * 带content
     */
    public static void intentMe(Context context, String content, String url, String title, byte[] bitmap,
                                boolean isShowShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("bitmap", bitmap);
        // Also sets whether the share button is shown in builds that are not trade-book.
        intent.putExtra("isShowShare", isShowShare);
        startWebViewActivity(context, intent);
    }

    public static void intentMe(Context context, String url, String title, byte[] bitmap, boolean notChangeTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("bitmap", bitmap);
        // notChangeTitle true keeps this title on the bar even when the page reports its own.
        intent.putExtra("notChangeTitle", notChangeTitle);
        startWebViewActivity(context, intent);
    }

    public static void startWebViewActivity(Context mContext, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (mContext instanceof StockDetailsViewPagerActivity){
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(intent);
        // The slide transition is applied only when the caller is a BaseActivity, because only an
        // activity can override its pending transition.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).overridePendingTransition(com.velverio.market.R.anim.right_in,
                    com.velverio.market.R.anim.left_out);
        }
    }


    private void initData() {
        // An exception while building or loading the URL is only logged. The settings, clients and
        // listeners below are still installed.
        try {
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to a blank title until onReceivedTitle supplies one.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText("");
        }

        // 让AnalyticSDK忽略下方控件
        AnalyticSDKUtils.getInstance().ignoreView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置JS可用
        webSettings.setJavaScriptEnabled(true);
        // 设置显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Lets scripts open windows without a user gesture. With multiple windows enabled, these
        // requests reach onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        // A wide viewport combined with overview mode scales pages down to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持localStorage
        webSettings.setDomStorageEnabled(true);

        // Installs the chrome client that handles progress, titles, popups and file choosers.
        mWebView.setWebChromeClient(webChromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP subresources on HTTPS pages are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // When the broker key equals the fixed value checked here, multiple windows are off and
        // window requests load in this view. Otherwise onCreateWindow supplies a popup WebView.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
            webSettings.setSupportMultipleWindows(false);
        } else {
            webSettings.setSupportMultipleWindows(true);
        }

        // Appends "jybVersion:" and the API version name straight onto the existing user agent,
        // with no separator, so pages can detect the app.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(new StringBuilder(ua).append("jybVersion:")
                .append(AppHelper.getApiVersionName(context)).toString());

        // Exposes the @JavascriptInterface methods of InJavaScriptLocalObj to page scripts under
        // the given name.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNew) {
                if (!TextUtils.equals(AccountUtils.getBrokerKey(), "") && !TextUtils.equals(AccountUtils.getBrokerKey(),
                        "")) {
                    // Only the exact suffixes ".pdf" and ".PDF" count. For example "a/b.pdf?x=1"
                    // does not match and loads normally.
                    if (urlNew.endsWith(".pdf") || urlNew.endsWith(".PDF")) {
                        NoticeInList notice = new NoticeInList();
                        notice.m_atta_url = urlNew;
                        notice.m_title = title;
                        BaseRouteConfig.startPDFDownActivity(notice);
                        return true;
                    }
                    if (urlNew.startsWith("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNew));
                        startActivity(intent);
                        return true;
                    }
                    // Loaded by hand here, which is why the method then returns true.
                    view.loadUrl(urlNew);
                } else {
                    if (urlNew.startsWith("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNew));
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, urlNew);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                try {
                    // No dialog is shown on a finishing activity. If the context cannot be cast to
                    // Activity, the error is logged and the dialog is still attempted.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtils.showTwoSelectDialog(context, context.getString(com.velverio.market.R.string.ssl_error),
                        context.getString(com.velverio.market.R.string.no),
                        context.getString(com.velverio.market.R.string.yes), new DialogUtils.OnDialogListener() {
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
                super.onPageFinished(view, url);

                // Saves the page URL as the base against which showShareUrl resolves a relative
                // image path.
                zunjiaShareImageUrl = url;
                // Each script reads one meta tag and passes its content to a bridge method. If the
                // tag is missing, querySelector returns null and getAttribute throws, so that
                // callback never fires and the field keeps its old value. Running each script
                // separately keeps one failure from blocking the others.
                view.loadUrl("javascript:window.jybapp.showSource(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");
                view.loadUrl("javascript:window.jybapp.showTitle(document.querySelector('meta[itemprop=\"name\"]').getAttribute('content'));");
                view.loadUrl("javascript:window.jybapp.showShareUrl(document.querySelector('meta[itemprop=\"image\"]').getAttribute('content'));");
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download counts as a PDF when any of the URL, user agent, content disposition
                // or MIME type ends with ".pdf" or ".PDF".
                if (url.endsWith(".pdf") || url.endsWith(".PDF") || userAgent.endsWith(".pdf")
                        || userAgent.endsWith(".PDF") || contentDisposition.endsWith(".pdf")
                        || contentDisposition.endsWith(".PDF") || mimetype.endsWith(".pdf")
                        || mimetype.endsWith(".PDF")) {
                    NoticeInList notice = new NoticeInList();
                    notice.m_atta_url = url;
                    notice.m_title = title;
                    // Passes the cookies WebView holds for this URL, so the PDF activity can fetch
                    // downloads that need a session.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    LogUtils.d(url);
                    BaseRouteConfig.startPDFDownActivity(notice, cookie);
                } else {
                    try {
                        // Other downloads are handed to an outside viewer. If no app can handle
                        // the URI, the error is only logged.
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
     * Reads the extras again on every call. Because of that, a reload after CODE_LOGIN starts from
     * the original URL and appends the fresh session only once.
     */
    private void loadUrl() {
        Bundle bundle = getIntent().getExtras();
        boolean isNeedSplice = true;
        if (bundle != null) {
            url = bundle.getString("url");
            // Callers can send isNeedSplice=false to load the URL exactly as given.
            isNeedSplice = bundle.getBoolean("isNeedSplice", true);
            title = bundle.getString("title");
            notChangeTitle = bundle.getBoolean("notChangeTitle");
            // The bitmap extra is used only when the Bundle exists. Without extras, bitmap stays
            // null until onClick or showShareUrl fills it.
            byte[] bs = (byte[]) getIntent().getSerializableExtra("bitmap");
            if (bs != null) {
                bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        com.velverio.market.R.drawable.ixnelia_share_icon);
            }
        }

        // Builds the account query: uid, org in the form org_<lower-case broker key>_mob, session,
        // version and the current language.
        String str = "uid=" + AccountUtils.getUserId(context) + "&org=org_"
                + getString(com.velverio.market.R.string.org_broker_key).toLowerCase() + "_mob"
                + "&session=" + AccountUtils.getSession(context) + "&version="
                + getString(com.velverio.market.R.string.version_name)
                + "&lang=" + LanguageUtil.getLang();
        // The device id is added only when VersionBConfig asks for it.
        if (VersionBConfig.isNeedAddDeviceID()) {
            str += "&deviceid=" + AppHelper
                    .getDeviceId(BaseApplication.baseContext);
        }
        if (!TextUtils.isEmpty(url) && isNeedSplice) {
            url = url.trim();
            if (url.contains("?"))
                url += "&" + str;
            else
                url += "?" + str;
        }

        // These flags come from the final URL, so the page link itself controls whether the bar
        // and the share button appear.
        Uri uri = Uri.parse(url);
        hideNavBar = uri.getQueryParameter("hideNavBar");
        hideShareBtn = uri.getQueryParameter("hideShareBtn");

        // Runs just before the load, so cookies set by an override are sent with the first
        // request.
        setCookie();
        LogUtil.e("", "");

        // A null URL is replaced, so later share and contains() checks on url always see a
        // non-null string.
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            url = "";
            mWebView.loadUrl(url);
        }
        // hideNavBar=1 hides the bars only in trade-book builds. Otherwise the bars are shown, and
        // in trade-book builds the share button follows hideShareBtn.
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

        // Applied last, so showBar=false wins over every URL parameter.
        if (!showBar) {
            mTvStatusBar.setVisibility(View.GONE);
            rl_title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Public and non-final, so a subclass can override it to set cookies. loadUrl calls it before
     * every load.
     */
    public void setCookie() {
    }

    /**
     * Bridge object for page scripts. WebView calls these methods on a background thread, not the
     * UI thread, and they write activity fields that onClick later reads on the UI thread.
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Receives the meta description from onPageFinished. It becomes the share description
            // unless a later onReceivedTitle overwrites it.
            discription = html;
            LogUtils.d(discription);
        }

        /**
         * 获取分享的标题
         *
         * @param html
         */
        @JavascriptInterface
        public void showTitle(String html) {
            // The share dialog uses shareTitle in preference to the page title whenever it is not
            // empty.
            shareTitle = html;
            LogUtils.d(shareTitle);
        }

        @JavascriptInterface
        public void tgLogin(String json) {
            // The JSON argument is ignored. A successful login runs loadUrl again, so the page
            // reloads with the new session parameters.
            startActivityForResult(new Intent(WebViewActivity.this, LoginActivity.class), CODE_LOGIN);
        }

        @JavascriptInterface
        public void tgClose() {
            // Closes this activity when the page asks.
            finish();
        }

        @JavascriptInterface
        public void NeedLogin(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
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
        public void tgStockDetail(String json) {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String stockCode = jsonObject.optString("stock_code").trim();
                    final String stockName = jsonObject.optString("stock_name").trim();
                    final String market_type = jsonObject.optString("market_type").trim();
                    MarketActivityStartUtils.startStockDetailActivity(context, stockName, stockCode, market_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void tgShare(String json) {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String share_title = jsonObject.optString("title").trim();
                    final String share_url = jsonObject.optString("url").trim();
                    String thumb_img_url = jsonObject.optString("thumb_img_url");
                    final String desc = jsonObject.optString("desc");
                    if (TextUtils.isEmpty(share_url)) {
                        JToast.toast(context, "\u5206\u4eab\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a");
                        return;
                    }

                    // A thumbnail equal to the share URL is dropped, so the page link itself is
                    // never downloaded as an image.
                    if (thumb_img_url != null && thumb_img_url.equals(share_url)) {
                        thumb_img_url = "";
                    }

                    final String tempImg = thumb_img_url;
                    final String tempUrl = (!share_url.trim().startsWith("http")) ? "http://" + share_url.trim()
                            : share_url;
                    shareWebPage(WebViewActivity.this, share_title, desc, tempUrl, tempImg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转打开个股
        @JavascriptInterface
        public void gotoMarket(String json) {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String name = jsonObject.optString("name");
                    final String code = jsonObject.optString("code");
                    final String type = jsonObject.optString("type");
                    MarketActivityStartUtils.startStockDetailActivity(context, name, code, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void showShareUrl(String html) {
            try {
                LogUtils.d(html);
                if (!TextUtils.isEmpty(html) && html.contains("/")) {
                    String[] split = html.split("/");
                    // A leading "./" drops the last path segment of the base. Every "." in the
                    // value is then removed.
                    if (TextUtils.equals(split[0], ".")) {
                        html = html.replace(".", "");
                        zunjiaShareImageUrl =  zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                    } else if (TextUtils.equals(split[0], "..")) {
                        html = html.replace("..", "");
                        zunjiaShareImageUrl =  zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                        zunjiaShareImageUrl =  zunjiaShareImageUrl.substring(0, zunjiaShareImageUrl.lastIndexOf("/"));
                    }
                    zunjiaShareImageUrl += html;
                    LogUtils.d(zunjiaShareImageUrl);
                    // If the download fails, the previous bitmap stays. On success the downloaded
                    // image is used for the next share.
                    BaseService.loadeImage(zunjiaShareImageUrl, new com.zhy.http.okhttp.callback.BitmapCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(Bitmap bitmap, int id) {
                            WebViewActivity.this.bitmap = bitmap;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void shareImg(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                final String title = jsonObject.optString("title");
                final String desc = jsonObject.optString("desc");
                final String openurl = jsonObject.optString("openurl");
                jsonObject.optString("");
                // Posted to the WebView because capturing it and showing the dialog must run on
                // the UI thread, while bridge calls arrive on a background thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showSharedDialog(title, desc, openurl);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created at construction and installed in initData. It handles file choosers, progress,
     * titles and popup windows.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @TargetApi(11)
        protected void openFileChooser(ValueCallback uploadMsg,
                                       String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        // sdk5.0及以上使用
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Any earlier pending callback is answered with null first, so a second request is not
            // blocked by the first.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage = filePathCallback;

                mfileChooserParams = fileChooserParams;

                String[] allowTypes = mfileChooserParams.getAcceptTypes();
                isNeedVideo = false;
                if (allowTypes != null) {
                    for (int i = 0; i < allowTypes.length; i++) {
                        if (TextUtils.equals(allowTypes[i], "video/*")) {
                            isNeedVideo = true;
                        }
                    }
                }
                // Without permission, requestPermiss runs and the listener resumes the same
                // decision after the user answers.
                if (isNeedVideo) {
                    if (AndPermission.hasPermission(context, new String[]{})) {
                        openVideo();
                    } else {
                        requestPermiss();
                    }
                } else {
                    // True when the page's input asks for direct capture.
                    captureEnabled = mfileChooserParams.isCaptureEnabled();
                    if (AndPermission.hasPermission(context, new String[]{})) {
                        // The broker key decides the path: the camera/gallery dialog, the system
                        // file chooser when capture is not requested, or the camera directly.
                        if ((TextUtils.equals(AccountUtils.getBrokerKey(), "") && url.contains("photo=photographic"))
                                || TextUtils.equals(AccountUtils.getBrokerKey(), "")
                                || TextUtils.equals(AccountUtils.getBrokerKey(), "")
                                || TextUtils.equals(AccountUtils.getBrokerKey(), "")) {//默认启动拍照弹出对话框
                            showSelectDialog(captureEnabled, mfileChooserParams);
                        } else if (TextUtils.equals(AccountUtils.getBrokerKey(), "") && !captureEnabled) {
                            openVideoAndPhotoByFileChooser(mfileChooserParams);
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

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
                // Only an INVISIBLE bar is shown again here. A bar already set to GONE stays
                // hidden for later pages.
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            WebViewActivity.this.title = title;
            if (!TextUtils.isEmpty(title) && !notChangeTitle) {
                mTvTitle.setText(title);
            }
            discription = title;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            LogUtils.i("【onCreateWindow】 " + isDialog + "  " + isUserGesture + "" + message.toString());
            if (context != null) {
                final WebView newWebView = new WebView(context);
                newWebView.setBackgroundColor(Color.TRANSPARENT);
                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // As in the main client, both buttons cancel, so the popup never continues
                        // past a certificate error.
                        DialogUtils.showTwoSelectDialog(context, context.getString(R.string.ssl_error_content), context.getString(R.string.ssl_error_cancel), context.getString(R.string.ssl_error_confirm), new DialogUtils.OnDialogListener() {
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
                        // Links handled by isNeedParseUrl (PDFs, the fixed prefix, mailto) are not
                        // loaded. All others go to the original view, and returning true keeps the
                        // popup view itself empty.
                        if (!isNeedParseUrl(url)) {
                            webView.loadUrl(url);
                        }
                        return true;
                    }
                });
                ((WebView.WebViewTransport) message.obj).setWebView(newWebView);
                // Sending the message completes the window request. Without it, WebView would not
                // attach the new view.
                message.sendToTarget();
                return true;
            }
            // With no context, the default handling applies and no window is created.
            return super.onCreateWindow(webView, isDialog, isUserGesture, message);
        }
    };

    /**
     * Takes a bitmap snapshot of the current WebView. The QR share dialog opens only when that
     * snapshot is not null.
     */
    private void showSharedDialog(String title, String desc, final String qrCodeUrl) {
        final Bitmap bitmap = JImageUtil.getWebViewBitmap(this, mWebView);
        // The page is told about the share before the dialog appears, even when the capture then
        // fails.
        putSharedResult2H5();
        if (bitmap != null) {
            ShareParam param = new ShareParam();
            param.setQRCodeUrl(qrCodeUrl);
            param.setOrgBitmap(bitmap);
            ShareHelper.showBottomQRcodeShareDialog(WebViewActivity.this, param, null);
        }
    }

    private void putSharedResult2H5() {
        // Calls the page's DoAppAction with "shared". From KitKat, evaluateJavascript is used and
        // its result ignored; earlier versions load a javascript: URL.
        String jsCode = "javascript:DoAppAction('" + "shared" + "','" + "" + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            mWebView.loadUrl(jsCode);
        }
    }

    /**
     * When img is not empty, downloads the thumbnail asynchronously into shareBitMap. A failed
     * download leaves the field unchanged.
     */
    private void shareWebPage(final Activity context, final String shareTitle, final String desc, final String url, final String img) {
        if (!TextUtils.isEmpty(img)) {
            HomeService.loadeImage(img, new com.zhy.http.okhttp.callback.BitmapCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap bitmap, int id) {
                    shareBitMap = bitmap;
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.velverio.market.R.id.ib_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (id == com.velverio.market.R.id.ib_share) {

            if (title == null) {
                title = "";
            }
            if (url == null) {
                url = "";
            }
            if (discription == null) {
                discription = "";
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        com.velverio.market.R.drawable.ixnelia_share_icon);
            }
            // The fields are read when a platform is tapped, so titles, descriptions or images
            // that arrive while the dialog is open are still used.
            ShareHelper.showShareDialog(WebViewActivity.this, new OnShareDialogListener() {
                @Override
                public void onShareClick(PlatformType platform) {
                    ShareWebUrlMedia shareMedia = new ShareWebUrlMedia();
                    shareMedia.setImageBitmap(bitmap);
                    shareMedia.setImageUrl(imgUrl);
                    shareMedia.setTitle(TextUtils.isEmpty(shareTitle) ? title : shareTitle);
                    // The page URL goes through StringHelper.urlSessionMD5 before it is shared.
                    shareMedia.setWebPageUrl(StringHelper.urlSessionMD5(url));
                    shareMedia.setDescription(discription);
                    ShareHelper.shareUrl(WebViewActivity.this, platform, shareMedia, null);
                }
            });
        } else if (id == com.velverio.market.R.id.tv_close) {
            WebViewActivity.this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // Rebuilds the URL from the original extras with the new session and loads it
                // again.
                loadUrl();
            } else {
                JToast.toast(WebViewActivity.this, "");
            }
        } else if (requestCode == CODE_LOGIN2) {
            // A failed or cancelled login shows a toast and closes the activity. An empty getUrl
            // result loads nothing.
            if (resultCode == RESULT_OK && mWebView != null) {
                String url = getUrl(loginUrl);
                LogUtils.d("mytag url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                }
            } else {
                JToast.toast(this, getResources().getString(com.velverio.market.R.string.base_denglushibai));
                finish();
            }
        } else if (requestCode == PHOTO_REQUEST) {
            if (uploadMessage == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // The camera writes to imageUri, so its Uri is passed to the page as the single
                // chosen file.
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
                if (uploadMessage == null) {
                    return;
                }

                // parseResult turns the result code and intent into the chosen Uris, or null when
                // the user cancelled.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE) {

            if (mUploadMessage == null) {
                return;
            }

            Uri result = null;

            // The legacy path passes null when nothing was picked, which clears the page's file
            // input.
            if (null != data && resultCode == RESULT_OK) {
                result = data.getData();
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            Toast.makeText(context, "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the URL was handled here: PDFs go to the PDF activity, and prefixed or
     * mailto links go to an outside app. False means the caller should load the URL itself.
     */
    public boolean isNeedParseUrl(String loadUrl) {

        if (loadUrl.endsWith(".pdf") || loadUrl.endsWith(".PDF")) {
            NoticeInList notice = new NoticeInList();
            notice.m_atta_url = loadUrl;
            notice.m_title = title;
            String cookie = CookieManager.getInstance().getCookie(loadUrl);
            LogUtils.d(loadUrl);
            // Whether the PDF activity gets the cookies depends on the broker_key string resource
            // matching the fixed value.
            if (TextUtils.equals(context.getString(com.velverio.market.R.string.broker_key).toLowerCase(), "")) {
                BaseRouteConfig.startPDFDownActivity(notice, cookie);
            } else {
                BaseRouteConfig.startPDFDownActivity(notice);
            }
            return true;
        }
        if (loadUrl.startsWith("") || loadUrl.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
            startActivity(intent);
            return true;
        }
        return false;
    }

    private String getUrl(String url) {
        String reUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("#")) {
                String[] split = url.split("#");
                if (split != null && split.length > 1) {
                    String reUrl2 = addParams(split[0]) + "#" + split[1];
                    reUrl = reUrl2;
                }
            } else {
                String reUrl2 = addParams(url);
                reUrl = reUrl2;
            }
        }
        return reUrl;
    }

    /**
     * Returns null for empty input, though getUrl calls it only with non-empty text. Otherwise it
     * appends session, org, lang and version values and isapp=1, joining with "?" or "&" depending
     * on whether a query already exists.
     */
    private String addParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String orgKey = AccountUtils.getRequestOrgBrokerKey();
        String session = AccountUtils.getSession(context);
        String sclVersion = AppHelper.getApiVersionName(context);
        //根据当前所切换的语言去跳转页面
        int languageType = LanguageUtil.getInstance().getLanguageType();
        // lang is set only for language types 2 and 3. For other types it keeps its earlier value,
        // which is null until first set.
        if (languageType == 2) {
            lang = "";
        } else if (languageType == 3) {
            lang = "";
        }

        if (!MarketApplication.isTradeBook()) {
            getResources().getBoolean(com.velverio.market.R.bool.is_broker_surpport_new_eipo);
        }

        if (url.contains("?")) {
            return url + "&session=" + session + "&org=" + orgKey + "&lang=" + lang + "" + sclVersion + "&isapp=1";
        } else {
            return url + "?session=" + session + "&org=" + orgKey + "&lang=" + lang + "" + sclVersion + "&isapp=" +
                    "1";
        }
    }

    /**
     * Asks for CAMERA and RECORD_AUDIO under REQUEST_CODE_REQUEST_PERMISSION and shows a rationale
     * dialog when needed. The outcome reaches listener.
     */
    private void requestPermiss() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_REQUEST_PERMISSION)
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        com.yanzhenjie.alertdialog.AlertDialog.newBuilder(WebViewActivity.this)
                                .setTitle( context.getResources().getString(com.velverio.market.R.string.sorft_remind) )
                                .setMessage( context.getResources().getString(com.velverio.market.R.string.open_photo_permission_remind) )
                                .setPositiveButton( context.getResources().getString(com.velverio.market.R.string.permission_allow), new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton( context.getResources().getString(com.velverio.market.R.string.permission_disallow), new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .callback(listener).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result together with listener, so onSucceed or onFailed continues
        // the chooser request.
        com.velverio.market.util.PermissionResults.dispatch(requestCode, permissions, grantResults, listener);
    }

    /**
     * Continues a file request after the permission prompt. onSucceed repeats the chooser decision
     * from onShowFileChooser, here always passing false to showSelectDialog.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == REQUEST_CODE_REQUEST_PERMISSION) {
                if (isNeedVideo) {
                    openVideo();
                } else {
                    if ((TextUtils.equals(AccountUtils.getBrokerKey(), "") && url.contains("photo=photographic"))
                            || TextUtils.equals(AccountUtils.getBrokerKey(), "")) {
                        showSelectDialog(false, mfileChooserParams);
                    } else if (TextUtils.equals(AccountUtils.getBrokerKey(), "") && !captureEnabled) {
                        openVideoAndPhotoByFileChooser(mfileChooserParams);
                    } else {
                        takePhoto();
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            // When the user has chosen never to be asked again, the settings dialog offers a way
            // to grant the permission by hand.
            if (AndPermission.hasAlwaysDeniedPermission(WebViewActivity.this, deniedPermissions)) {
                showRePermissDialog();
            }
        }
    };

    private void showRePermissDialog() {
        // Uses the same request code, so the settings screen and permission results share one
        // code.
        AndPermission.defaultSettingDialog(this, REQUEST_CODE_REQUEST_PERMISSION)
                .setTitle(context.getResources().getString(com.velverio.market.R.string.permission_reply_fail))
                .setMessage(context.getResources().getString(com.velverio.market.R.string.refuse_permission_tip))
                .setPositiveButton(context.getResources().getString(com.velverio.market.R.string.ok_and_go_to_set))
                .show();
    }

    /**
     * 选择文件弹出窗
     */
    private void showSelectDialog(boolean isFileChooser, final WebChromeClient.FileChooserParams fileChooserParams) {
        View view = View.inflate(this, com.velverio.market.R.layout.personal_dialog_pic_bg, null);
        mChooseDialog = new CleanCacheDialog(this, view, com.velverio.market.R.style.mydialog);
        mChooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mChooseDialog.getWindow().setWindowAnimations(com.velverio.market.R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(false);
        mChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        mChooseDialog.show();
        TextView dialog_tv_1;
        TextView dialog_tv_2;
        TextView dialog_tv_3;
        dialog_tv_1 = (TextView) view.findViewById(com.velverio.market.R.id.tv_1);
        dialog_tv_2 = (TextView) view.findViewById(com.velverio.market.R.id.tv_2);
        dialog_tv_3 = (TextView) view.findViewById(com.velverio.market.R.id.tv_3);
        dialog_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//调用相机拍照，预留权限判断
                if (AndPermission.hasPermission(context, new String[]{})) {
                    takePhoto();
                } else {
                    requestPermiss();
                }
                mChooseDialog.dismiss();
            }
        });
        dialog_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//调用系统相册，预留权限判断
                mChooseDialog.dismiss();
                openVideoAndPhotoByFileChooser(fileChooserParams);
            }
        });
        // The third option answers null itself, because dismiss() skips the cancel listener.
        dialog_tv_3.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Asks the recorder for the front camera. The clip returns under REQUEST_SELECT_FILE and is
     * parsed into uploadMessage.
     */
    private void openVideo() {
        try {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            // With no recorder app, the pending callback is cleared and a toast is shown.
            uploadMessage = null;
            Toast.makeText(getBaseContext(), "Cannot Open Video ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the system picker from the page's own accept types; the intent is created only from
     * API 21 on. The result returns under REQUEST_SELECT_FILE.
     */
    private void openVideoAndPhotoByFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = fileChooserParams.createIntent();
        }
        try {
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
    }

    private void takePhoto() {
        // Requires mounted external storage; otherwise it shows a toast and returns.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            JToast.toast(WebViewActivity.this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SD_CARD_CAN_NOT_USE);
            return;
        }
        String photoDirPath;
        // Up to Android Q, with emulated storage, photos go under public external storage.
        // Otherwise they go under the app's own external files "data" folder.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Environment.isExternalStorageEmulated()) {
            photoDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + JImageUtil.adress;
        } else {
            photoDirPath = BaseApplication.baseContext.getExternalFilesDir("data").getAbsolutePath() + JImageUtil.adress;
        }
        File photoFile = new File(photoDirPath);
        if (!photoFile.exists()) {
            photoFile.mkdirs();// 创建照片的存储目录
        }
        // Names the file with a SimpleDateFormat of the current date plus ".png".
        File mCurrentPhotoFile = new File(photoFile,
                new SimpleDateFormat("").format(new Date()) + ".png");// 给新照的照片文件命名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", mCurrentPhotoFile);
        } else {
            imageUri = Uri.fromFile(mCurrentPhotoFile);
        }
        // The camera writes into imageUri, and the PHOTO_REQUEST result returns that Uri to the
        // page.
        PhotoUtils.takePicture(this, imageUri, PHOTO_REQUEST);
    }
}
