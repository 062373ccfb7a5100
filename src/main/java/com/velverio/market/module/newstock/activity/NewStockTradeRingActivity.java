/*
 * Hosts a web-based trading-circle page in a WebView and connects it to the native app in both
 * directions. onCreate inflates the layout, configures the WebView through initWebView, applies
 * the night skin and then calls loadUrl. loadUrl builds the page address from intent extras plus
 * account, language, region and preference parameters. The page calls the JsInterface methods,
 * which parse JSON arguments and open native screens; native code calls back into the page through
 * getPushMsg and backToWeb scripts. File and video picks travel from onShowFileChooser through
 * onActivityResult into the stored uploadMessage callback. Leaving through back or tgClose records
 * a read time and posts an event.
 */
package com.velverio.market.module.newstock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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
import com.google.gson.Gson;
import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.db.utils.NativeDatabaseManger;
import com.evdevan.comm.event.FinshJYQH5Event;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.account.RequestMyStocks;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.IBarUtil;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.activity.TradeDetailActivity2;
import com.velverio.market.module.markets.activity.TradeDetailActivityNew;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.newstock.NewStockUtils;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 交易圈
 */

@Route(path = "/user/NewStockTradeRingActivity")
public class NewStockTradeRingActivity extends MarketBaseActivity {
    private WebView webView;
    private RelativeLayout rl_title_bar;
    private ImageButton  mBtBack;
    private TextView tv_close;

    private TextView mTvStatusBar, mTvTitle;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there; onProgressChanged uses it to come back from a worker thread.
     */
    Handler mHandler = new Handler();
    private ImageButton ib_share;
    /**
     * Read from the "sharetype" extra in loadUrl; stays -1 when the extra is absent.
     */
    private int mShareType = -1;
    private String mUrl;
    private String title;
    private String mShareTopic;
    private String hideNavBar;
    private String hideShareBtn;
    private ProgressBar myProgressBar;
    /**
     * Read from the "notChangeTitle" extra; false when absent.
     */
    private boolean notChangeTitle;
    private Bitmap newsCachePic;
    private Bitmap bitmap;
    /**
     * Pending push text for the page; putPushMsg2H5 sends it and the evaluation callbacks reset it
     * to "". loadUrl may replace it with null when the extra is missing, which TextUtils.isEmpty
     * treats as empty.
     */
    private String mPushMsg = "";
    private String mStockCode = "";
    private String mApplicationId = "";
    private String mActiveIndex = "";
    private String groupId = "";
    /**
     * Written by sendTradingId from the page's JSON argument.
     */
    private String chatRoomID;
    /**
     * Static, so one value is shared by every instance of this activity; onCreate resets it to ""
     * and AjaxEnd overwrites it with each non-empty URL the page reports.
     */
    public static String ShareData;

    /**
     * The request code the permission listener accepts before opening the video recorder.
     */
    private int REQUEST_CODE_REQUEST_PERMISSION = 200;
    private boolean isNeedVideo;
    /**
     * Lets onResume skip the resume that directly follows onCreate, so backToWeb runs only when
     * the user returns from another screen.
     */
    private boolean mIsFirstIn = true;
    private String mPDFTitle = "";
    private String mPDFUrl = "";
    /**
     * Set by onReceivedError and read when progress reaches 100 to decide whether to show the
     * title bar with a working back button.
     */
    private boolean iserror = false;

    /**
     * Passes the four extras that loadUrl reads under the same keys; extras not set here, such as
     * title or sharetype, fall back to their defaults.
     */
    public static void intentMe(Context context, String url, String stockCode, String applicationId, String activeNum) {
        Intent intent = new Intent(context, NewStockTradeRingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("applicationId", applicationId);
        intent.putExtra("stockcode", stockCode);
        intent.putExtra("activeIndex", activeNum);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, plus a group id that loadUrl appends as "&groupId=" when it is
     * not empty.
     */
    public static void intentMe(Context context, String url, String stockCode, String applicationId, String activeNum, String groupId) {
        Intent intent = new Intent(context, NewStockTradeRingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("applicationId", applicationId);
        intent.putExtra("stockcode", stockCode);
        intent.putExtra("activeIndex", activeNum);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() only schedules closing, so the rest of onCreate still runs and the page is
        // still set up and loaded when the resource flag is false.
        super.onCreate(savedInstanceState);
        if (!context.getResources().getBoolean(R.bool.isNeedTradeRing)) {
            finish();
        }
        // Dismissed by onProgressChanged about 200 ms after progress reaches 100.
        showLoadingDialog();
        // Clears any URL kept in the static field from an earlier instance.
        ShareData = "";
        setContentView(com.velverio.market.R.layout.activity_trade_ring_h5);
        webView = (WebView) findViewById(com.velverio.market.R.id.webview);
        tv_close = (TextView) findViewById(com.velverio.market.R.id.tv_close);
        rl_title_bar = (RelativeLayout) findViewById(com.velverio.market.R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(com.velverio.market.R.id.tv_status_bar);
        HomeUtils.setHomeStatusHeight(mTvStatusBar);
        mBtBack = (ImageButton) findViewById(com.velverio.market.R.id.ib_back);
        mTvTitle = (TextView) findViewById(com.velverio.market.R.id.tv_title);
        ib_share = (ImageButton) findViewById(com.velverio.market.R.id.ib_share);
        myProgressBar = (ProgressBar) findViewById(com.velverio.market.R.id.myProgressBar);
        // initWebView must run before loadUrl so the settings, the JavaScript bridge and both
        // clients are in place before the first request; changeViewSkin needs mTvStatusBar, which
        // is found above.
        initWebView();
        changeViewSkin();
        loadUrl();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private class JsInterface {
        private Activity activity;
        public JsInterface(Activity activity) {
            this.activity = activity;
        }

        public void test() {

            ArrayList<String> strList = new ArrayList<>();
            LinkedList<String> strings = new LinkedList<String>();
            HashMap<String,Integer> map = new HashMap<>(64);
        }

        /**
         * Records the read time before closing, just like onBackPressed, so closing from the page
         * and pressing back leave the same record.
         */
        @JavascriptInterface
        public void tgClose() {
            markReadMsgTime(mApplicationId, mStockCode);
            finish();
        }

        //群组id
        @JavascriptInterface
        public void sendTradingId(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    chatRoomID = jsonObject.optString("");
                    LogUtils.d("" + chatRoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void purchase(String params) {
            if (!TextUtils.isEmpty(params)){
                try {
                    JSONObject jsonObject=new JSONObject(params);
                    String stockID = jsonObject.optString("stockid");
                }catch (JSONException e){

                    e.printStackTrace();

                }
            }
        }

        //跟单购买
        @JavascriptInterface
        public void goToBuy(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String stockID = jsonObject.optString("stockid");
                    String stockName = jsonObject.optString("stockname");
                    int type = jsonObject.optInt("type");//投资品种
                    int hidden = jsonObject.optInt("hidden");
                    ItemBaseInfo mItemBaseInfo = new ItemBaseInfo();
                    mItemBaseInfo.m_itemcode = stockID;
                    mItemBaseInfo.m_name = stockName;
                    if (type == 1) {
                        BaseTradeAgent.gotoBrokerTrade(context, context.getResources().getString(com.velverio.market.R.string.broker_key), 1,
                                "", mItemBaseInfo);
                    } else if (type == 2) {
                        BaseTradeAgent.gotoBrokerTrade(context, context.getResources().getString(com.velverio.market.R.string.broker_key), 1,
                                "", mItemBaseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //跳转pdf
        @JavascriptInterface
        public void openPDF(String params) {
            if (TextUtils.isEmpty(params) || params.equals("undefined")) {
                JToast.toast(context, com.velverio.market.R.string.no_content);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(params);
                String pdfurl = jsonObject.optString("url");
                String pdftitle = jsonObject.optString("title");
                // A url that starts with "{" is an object serialized as text rather than an
                // address, so it is treated as having no content.
                if (pdfurl.startsWith("{")) {

                    JToast.toast(context, com.velverio.market.R.string.no_content);
                    return;
                }
                if (TextUtils.isEmpty(pdfurl) || pdfurl.equals("undefined")) {

                    JToast.toast(context, com.velverio.market.R.string.no_content);
                    return;
                }
                // The title is passed twice, filling both title arguments of the PDF screen.
                BaseRouteConfig.startPDFDownActivity(pdftitle, pdftitle, pdfurl);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //跳转到外部网页
        @JavascriptInterface
        public void openWeb(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url) && !url.equals("undefined")) {
                        WebViewActivity.intentMe(context, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //加载新闻详情界面
        @JavascriptInterface
        public void goToNews(String nid) {
            if (!TextUtils.isEmpty(nid)) {
                NewsInList mInfo = new NewsInList();
                mInfo.m_nid = nid;
                NewsDetailActivity.intentMe(context, mInfo);
            }
        }

        //跳转到个股图文界面
        @JavascriptInterface
        public void goToTeletext(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String stockName = jsonObject.optString("stockname");
                    String stockCode = jsonObject.optString("stockid");
                    StockViewUtil.saveStockStyle(context, 2);
                    MarketActivityStartUtils.startStockDetailActivity(context, stockName, stockCode, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转到个股行情界面
        @JavascriptInterface
        public void goToQuotation(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String stockName = jsonObject.optString("stockname");
                    String stockCode = jsonObject.optString("stockid");
                    StockViewUtil.saveStockStyle(context, 1);
                    MarketActivityStartUtils.startStockDetailActivity(context, stockName, stockCode, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void AjaxEnd(String url) {//监听AJAX请求url
            if (!TextUtils.isEmpty(url)) {
                ShareData = url;
            }
        }

        @JavascriptInterface
        public void updateOptionalStock() {
            getAllMyStockList();
        }

        //交易圈股票跳转申购分配查询页面
        @JavascriptInterface
        public void goToDistributionResults(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String stockid = jsonObject.optString("stockid");
                    String stockName = jsonObject.optString("stockname");
                    NewStockUtils.gotoPlacingResult(context, stockid, stockName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转到新股简介界面
        @JavascriptInterface
        public void goToStockIntroduce(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String stockID = jsonObject.optString("stockid");
                    String stockName = jsonObject.optString("stockname");
                    int type = jsonObject.optInt("type");
                    boolean isDaiShangshi = false, isShowSubscribe = false;
                    boolean isShowCalculator = false;
                    if (type == 2) { //申购
                        isDaiShangshi = false;
                        isShowSubscribe = true;
                        isShowCalculator = false;
                    } else if (type == 6) {
                        isDaiShangshi = false;
                        isShowSubscribe = false;
                        isShowCalculator = true;
                    } else {
                        isDaiShangshi = true;
                        isShowSubscribe = false;
                        isShowCalculator = false;
                    }
                    boolean isDark = false;
                    if (type == 5) {
                        isDark = true;
                    }
                    Intent detailIntent = new Intent();
                    detailIntent.putExtra("stockCode", stockID);//	股票代码
                    // The name is shown with the code from StockUtil.getStockCode in parentheses,
                    // e.g. name "N" gives "N(" + that code + ")".
                    detailIntent.putExtra("stockName", stockName + "(" + StockUtil.getStockCode(stockID) + ")");//	股票简称
                    detailIntent.putExtra("marketNo", "");//	交易所代码

                    detailIntent.putExtra("isShowCalculator", isShowCalculator);//计算器头部按钮
                    detailIntent.putExtra("isShowSubscribe", isShowSubscribe);
                    detailIntent.putExtra("isDaiShangshi", isDaiShangshi);//是否待上市
                    detailIntent.putExtra("isBuyAble", isShowSubscribe);//是否显示认购按钮
                    detailIntent.putExtra("isdark", isDark);

                    // The class is resolved against the application context, but the activity
                    // starts the intent itself, so no new-task flag is needed.
                    detailIntent.setClass(MarketApplication.baseContext, NewStockDetailsActivity.class);
                    NewStockTradeRingActivity.this.startActivity(detailIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转到更多交割界面
        @JavascriptInterface
        public void goToMoreDelivery() {
            Intent stockQueryIntent = new Intent(context, com.velverio.market.module.newstock.activity.NewStockTableActivity.class);
            context.startActivity(stockQueryIntent);

        }


        //跳转到更多新股上市界面
        @JavascriptInterface
        public void goToMoreList() {
            NewStockListedMarketActivity.startActivity(context, "");
        }

        @JavascriptInterface
        public void goToPrice(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    ItemBaseInfo info = new ItemBaseInfo();
                    info.m_name = jsonObject.optString("name");
                    info.m_itemcode = jsonObject.optString("code");
                    info.m_prevclose = (float) jsonObject.optDouble("prec");
                    info.m_zxj = (float) jsonObject.optDouble("price");

                    ItemBaseInfo stockinfo = info;

                    int model = jsonObject.optInt("");
                    int type = jsonObject.optInt("type");

                    if (AccountUtils.isRealPT(context) || model == 1) {
                        TradeDetailActivityNew.startActivity(context, stockinfo, stockinfo.m_prevclose, model,type);
                    } else {
                        TradeDetailActivity2.startActivity(context, stockinfo, stockinfo.m_prevclose, model);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /***
         * 交易圈广告栏
         */
        @JavascriptInterface
        public void openAdvertising(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    Gson gson = new Gson();
                    ResponseAdlist.DataBean dataBean = gson.fromJson(params, ResponseAdlist.DataBean.class);
                    HomeAdClickEventType.adClickToPage(context, dataBean.getResourcetype(), dataBean.getUrl(), dataBean.getTitle(), "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void goToBindPhone(String code) {
        }

        @JavascriptInterface
        public void goToBindPhone() {
        }

        @JavascriptInterface
        public void goToMember() {
        }

        @JavascriptInterface
        public void noticeSendShare() {
            getShareMsg2H5();
        }

        @JavascriptInterface
        public void noticeSendPush() {
            putPushMsg2H5();
        }
    }

    /**
     * Attaches the current session to the request through AccountUtils.putSession and asks the
     * portfolio service for the watchlist. Success is only logged and failure is ignored, so
     * callers get no result.
     */
    private void getAllMyStockList() {
        RequestMyStocks requestMyStocks = new RequestMyStocks();
        RequestMyStocks requestBodyCommon = (RequestMyStocks) AccountUtils.putSession(context, requestMyStocks);
        PortfolioLogic.getInstance(context).queryMyStocksGet(requestBodyCommon, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                LogUtil.i("getAllMyStockList", "success");
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
            }
        });
    }

    /**
     * 加载连接
     */
    private void loadUrl() {
        // When there are no extras, the fields keep their initial values. getString returns null
        // for absent keys, so fields such as mStockCode can become null; the TextUtils.isEmpty
        // checks below treat null as empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("url");
            title = extras.getString("title");
            mShareType = extras.getInt("sharetype", -1);
            notChangeTitle = extras.getBoolean("notChangeTitle");
            mPushMsg = extras.getString("pushmsg");
            mStockCode = extras.getString("stockcode");
            mApplicationId = extras.getString("applicationId");
            mActiveIndex = extras.getString("activeIndex");
            groupId = extras.getString("groupId");// 群组id
            mPDFTitle = extras.getString("pdftitle");
            mPDFUrl = extras.getString("");
            mShareTopic = extras.getString("shareTopicData");
            byte[] img_bytes = (byte[]) getIntent().getSerializableExtra("bitmap");
            if (img_bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(img_bytes, 0, img_bytes.length);
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), com.velverio.market.R.drawable.ixnelia_share_icon);
        }

        // Account, broker, session, version and language values form the base query. The API
        // version name, bind phone and user name strings are joined as they are, with nothing
        // added between them beyond what is written here.
        String params = "uid=" + AccountUtils.getUserId(context) + "&org=org_" + this.getString(com.velverio.market.R.string.org_broker_key).toLowerCase()
                + "_mob&session=" + AccountUtils.getSession(context)
                + "&version=" + this.getString(com.velverio.market.R.string.version_name)
                + "&lang=" + LanguageUtil.getLang() + ""
                + AppHelper.getApiVersionName(context) + "&mobile=" + AccountUtils.getBindPhone(context) + ""
                + AccountUtils.getUserName(context);
        // A stored value of 0, which is also the default when none is saved, sends stockColor=1;
        // any other value sends 0.
        if (JPreferences.getInstance(this).getInt("", 0) == 0) {
            params += "&stockColor=1";
        } else {
            params += "&stockColor=0";
        }
        if (ReportBase.isNotInChina()) {
            params += "&outland=1";
        } else {
            params += "&outland=0";
        }

        // Each optional id is appended only when non-empty, so the page never sees empty stockid,
        // ApplicationId, activeIndex or groupId keys.
        if (!TextUtils.isEmpty(mStockCode)) {
            params += "&stockid=" + mStockCode;
        }

        if (!TextUtils.isEmpty(mApplicationId)) {
            params += "&ApplicationId=" + mApplicationId;
        }

        if (!TextUtils.isEmpty(mActiveIndex)) {
            params += "&activeIndex=" + mActiveIndex;
        }
        if (!TextUtils.isEmpty(groupId)) {
            params += "&groupId=" + groupId;
        }
        // Only the very first visit on this device sends isFirst=1. The flag is saved right after,
        // before the page loads, so later visits send 0 even if this load fails.
        if (!JPreferences.getInstance(context).getBoolean("entertradering", false)) {
            params += "&isFirst=1";
        } else {
            params += "&isFirst=0";
        }
        JPreferences.getInstance(context).setBoolean("entertradering", true);
        // Joins with "&" when the URL already has a query and with "?" otherwise. Example:
        // "page?a=1" becomes "page?a=1&uid=...", while "page" becomes "page?uid=...". A missing or
        // blank url gets no parameters.
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = mUrl.trim();
            if (mUrl.contains("?")) {
                mUrl = this.mUrl + "&" + params;
            } else {
                mUrl = this.mUrl + "?" + params;
            }
        }
        // A null URL, which happens only without a url extra, is replaced by "" so loadUrl always
        // receives a string.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        } else {
            mUrl = "";
            webView.loadUrl(mUrl);
        }
    }

    /**
     * Request code used by the older openFileChooser path, which stores its callback in
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code shared by the system file chooser and the video recorder; onActivityResult
     * hands results under it to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;

    private void initWebView() {
        WebSettings setting = webView.getSettings();
        setting.setAppCacheEnabled(true);
        setting.setDatabaseEnabled(true);
        // Every load goes to the network and ignores cached copies, so each visit shows fresh
        // data.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends "jybVersion:" and the app version name to the default user agent, where the page
        // can read it.
        setting.setUserAgentString(new StringBuilder(setting.getUserAgentString()).append("jybVersion:").append(AppHelper.getAppVersionName(context)).toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an HTTPS page will not load HTTP sub-resources.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //加这句就可以用file相关协议了.
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setSaveFormData(true);// 保存表单数据
        setting.setSupportZoom(true);// 支持缩放

        setting.setBuiltInZoomControls(false);// 设置显示缩放按钮
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        setting.setDomStorageEnabled(true); //开启DOM storage API 功能
        // A transparent background lets the layout behind the WebView show until the page paints.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.addJavascriptInterface(new NewStockTradeRingActivity.JsInterface(this), "");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title)){
                    mTvTitle.setText(title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                myProgressBar.setProgress(newProgress);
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
                                    myProgressBar.setVisibility(View.GONE);
                                    closeLoadingDialog();
                                }
                            });
                        }
                    }).start();
                    // After a load error, the title bar is shown and its back button closes the
                    // activity, since the page may not provide its own close control.
                    if(iserror){
                        rl_title_bar.setVisibility(View.VISIBLE);
                        mBtBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uploadMessage = filePathCallback;
                    String[] types = fileChooserParams.getAcceptTypes();
                    isNeedVideo = false;
                    if (types != null && types.length > 0) {
                        for (int i = 0; i < types.length; i++) {
                            if (TextUtils.equals(types[i], "video/*")) {
                                isNeedVideo = true;
                            }
                        }
                    }
                    if (isNeedVideo) {
                        // The recorder opens only when the permission check passes; otherwise
                        // uploadMessage stays set until the next chooser request or result clears
                        // it.
                        if (AndPermission.hasPermission(NewStockTradeRingActivity.this.context, new String[]{
                        })) {
                            openVideo();
                        }
                    } else {
                        @SuppressWarnings("unused")
                        boolean captureEnabled = fileChooserParams.isCaptureEnabled();
                        Intent chooserIntent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            chooserIntent = fileChooserParams.createIntent();
                        }
                        try {
                            startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
                        } catch (ActivityNotFoundException e) {
                            // Without a chooser app the callback is dropped, and a toast tells the
                            // user.
                            uploadMessage = null;
                            Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                DialogUtils.showTwoSelectDialog(NewStockTradeRingActivity.this.context, NewStockTradeRingActivity.this.context.getString(R.string
                        .ssl_error_content), NewStockTradeRingActivity.this.context.getString(R.string.ssl_error_cancel), NewStockTradeRingActivity.this
                        .context.getString(R.string.ssl_error_confirm), new DialogUtils.OnDialogListener() {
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
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                iserror = true;

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                myProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }



    /**
     * Applies the night-theme background color to the status bar spacer.
     */
    private void changeViewSkin() {
        IBarUtil.dealNightTheme(NewStockTradeRingActivity.this, com.velverio.market.R.color.night_base_bg2, mTvStatusBar);
    }

    private void getShareMsg2H5() {
    }

    /**
     * Asks for the front camera. The result arrives under REQUEST_SELECT_FILE, so onActivityResult
     * passes the recorded video to the page's pending callback.
     */
    private void openVideo() {
        try {
            Intent i = new Intent("android.media.action.VIDEO_CAPTURE");
            // 前置摄像头
            i.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(i, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            Toast.makeText(getBaseContext(), "Cannot Open Video ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onSucceed opens the recorder only for request code 200 and only while a video pick is
     * pending.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_REQUEST_PERMISSION && isNeedVideo) {
                openVideo();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 监听权限被拒绝。
            AndPermission.hasAlwaysDeniedPermission(NewStockTradeRingActivity.this,  deniedPermissions);
        }
    }
            ;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.velverio.market.util.PermissionResults.dispatch(requestCode, permissions, grantResults, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        markReadMsgTime(mApplicationId, mStockCode);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsFirstIn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:backToWeb()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        mPushMsg = "";
                    }
                });
            } else {
                webView.loadUrl("javascript:backToWeb()");
            }
        } else {
            mIsFirstIn = false;
        }
    }

    /**
     * Bridge calls arrive off the UI thread, and WebView methods must run on it, hence
     * runOnUiThread.
     */
    private void putPushMsg2H5() {
        if (!TextUtils.isEmpty(mPushMsg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    url = mPushMsg;
                    // 以 JS 字符串字面量传入，避免消息内容中的引号破坏脚本
                    String quoted = JSONObject.quote(url);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript("javascript:getPushMsg(" + quoted + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                mPushMsg = "";
                            }
                        });
                    } else {
                        webView.loadUrl("javascript:getPushMsg(" + quoted + ")");
                    }
                }
            });
        }
    }

    private void putSharedResult2H5() {
        // Calls the page's DoAppAction with the action "shared" and an empty second argument; the
        // script result is ignored.
        String url = "javascript:DoAppAction('" + "shared" + "','" + "" + "')";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent msg) {
        if (msg.isRdsOut()) {
            finish();
        }
    }

    /**
     * Uses the application id when present and the stock code otherwise. For example, an empty
     * applicationId with stockCode "S" stores under "S". When both are empty, nothing is stored or
     * posted. The current time in milliseconds is saved together with the mStockCode field, then
     * an event carrying both raw arguments is posted.
     */
    private void markReadMsgTime(String applicationId, String stockCode) {
        String id;
        if (TextUtils.isEmpty(applicationId)) {
            id = stockCode;
        } else {
            id = applicationId;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LogUtils.d("" + id);
        long time = System.currentTimeMillis();
        NativeDatabaseManger.getInstance(BaseApplication.baseContext).insertOrUpdateTime(id, mStockCode, time);
        EventBus.getDefault().post(new FinshJYQH5Event(applicationId, stockCode));
    }
}
