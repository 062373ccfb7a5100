package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.match.ResponseTargetPoolWeb;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.AccountUtils;

import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;

import java.net.URLDecoder;

@Route(path = "/match/targetpool")
public class TargetPoolWebActivity extends MarketBaseActivity {

    private WebView webview;
    private ProgressBar pbProgress;

    private String url;

    /**
     * These are static, so all instances share one value, and each onCreate overwrites them from
     * its launching intent.
     */
    private static String matchId;
    private static String matchName;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void startActivity(Context context, String matchName, String matchId) {
        Intent intent = new Intent(context, TargetPoolWebActivity.class);
        intent.putExtra("matchName", matchName);
        intent.putExtra("matchId", matchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_pool_web);
        Intent intent = getIntent();
        if (intent != null) {
            matchName = intent.getStringExtra("matchName");
            matchId = intent.getStringExtra("matchId");
        }
        initViews();
    }

    private void initViews() {
        setTitleBackPress();
        setTopTitle(matchName + context.getResources().getString(R.string.trade_biaodichi));
        this.webview = (WebView) findViewById(R.id.webview);
        this.pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        // setWebContent has to run first because it assigns url, and loadUrl reads that field.
        setWebContent();
        this.webview.loadUrl(url);
    }

    private void setWebContent() {
        RequestSmart pSmart = new RequestSmart();
        AccountUtils.putSession(context, pSmart);
        // The stored int is compared with 0, so both 0 and a missing key give true.
        boolean rdf = JPreferences.getInstance(context).getInt("hzldfg", 0) == 0;//true为红涨绿跌,false红跌绿涨
        // The query carries the match number, the session fields placed into pSmart by putSession,
        // the colour flag and the two market flags, all on the H5 server host.
        url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getH5Server())
                .setPath("/web/match/TradeStockList.aspx")
                .append("matchno", matchId)
                .append(pSmart)
                .append("redrise", rdf)
                .append("HK", AccountUtils.getPT(context))
                .append("US", AccountUtils.isRealTimeUS(context))
                .build();

        LogUtils.d(url);
        WebSettings settings = this.webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // With LOAD_NO_CACHE, each load goes to the network instead of reusing cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 0 is a fully transparent ARGB colour, so the layout behind the WebView shows through.
        webview.setBackgroundColor(0);

        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);
                if (url.startsWith("iqdii://ShowStockDetail")) {
                        return TargetPoolWebActivity.this.clickWebNewsTag(url);
                }

                //其他样式直接显示webView上
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar stays visible from here until onPageFinished hides it.
                TargetPoolWebActivity.this.pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TargetPoolWebActivity.this.pbProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("errorCode: " + errorCode + " failingUrl: " + description + " failingUrl " + failingUrl);
            }
        });
    }

    private boolean clickWebNewsTag(String url) {
        LogUtils.e("" + url);
        if (url.contains("%22")) {
            url = url.replaceAll("%22", "\"");
        }
        String decode;
        try {
            url = url.substring(url.indexOf("{"));
            // URLDecoder also turns '+' into a space and decodes any other percent escapes left in
            // the JSON.
            decode = URLDecoder.decode(url, "utf-8");
            Gson gson = new Gson();
            ResponseTargetPoolWeb responseTargetPoolWeb = gson.fromJson(decode, ResponseTargetPoolWeb.class);
            LogUtils.d(responseTargetPoolWeb);
            // Only the name, code and type parsed from the link reach the stock-detail screen.
            MarketActivityStartUtils.startStockDetailActivity(context, responseTargetPoolWeb.getName(), responseTargetPoolWeb.getCode(), responseTargetPoolWeb.getType());
        } catch (Exception e) {
            // A link without '{', or a decode or JSON failure, is only printed. The link is still
            // reported as handled.
            e.printStackTrace();
        }
        return true;
    }
}
