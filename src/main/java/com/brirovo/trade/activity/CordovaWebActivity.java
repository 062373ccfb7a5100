/*
 * Opens trade web pages in a Cordova web view with a configurable title bar. The static helpers
 * look up the account's channel entry in EnvironmentConfig.channelMap and a page template in
 * extraParams, then combine them with UrlBuilder2. They start this activity with the title and URL
 * as intent extras, and if either lookup is missing they show a toast and start nothing. onCreate
 * reads the extras back, binds the title bar and progress bar, styles the title bar, and hands the
 * URL to the inherited loadUrl.
 */
package com.brirovo.trade.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.util.UrlBuilder2;
import com.brirovo.sdk.cordova.RefreshTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.engine.SystemWebView;

public class CordovaWebActivity extends TradeBaseActivity {

    /**
     * Intent extra keys shared by the launch helpers and onCreate; both sides must use the same
     * strings or onCreate reads null for the URL and title.
     */
    private static final String KEY_TITLE = "keyTitle";
    private static final String KEY_URL = "keyUrl";

    /**
     * The url should be non-null, because setupTitleBar runs it through a regex matcher, which
     * does not accept null input.
     */
    public static void launch(Context context, String title, String url) {
        Intent startIntent = new Intent(context, CordovaWebActivity.class);
        startIntent.putExtra(KEY_URL, url);
        startIntent.putExtra(KEY_TITLE, title);
        context.startActivity(startIntent);
    }

    public static void launchWithExtras(Context context, String title, String url, Bundle extras) {
        Intent startIntent = new Intent(context, CordovaWebActivity.class);
        startIntent.putExtra(KEY_URL, url);
        startIntent.putExtra(KEY_TITLE, title);

        // Extras are merged after the URL and title, so a bundle that carries keyUrl or keyTitle
        // replaces the values passed in as arguments.
        if (extras != null) {
            startIntent.putExtras(extras);
        }

        context.startActivity(startIntent);
    }

    public static void openPageByTitleRes(Context context, int titleRes, String url) {
        launch(context, context.getResources().getString(titleRes), url);
    }

    /**
     * A type of 2 selects the SELL_URL template, and every other value selects BUY_URL. The
     * channel entry is keyed by accountType. The built URL then gets a cuacctCode parameter taken
     * from the currently selected broker's getPageUrl value.
     */
    public static void openBuySell(Context context, String secuCode, String market, int type, int accountType) {
        String url = "";
        Resources resources = context.getResources();
        SecuUrlEntity titleAndUrl = EnvironmentConfig.getInstance().channelMap.get(accountType);
        String title = resources.getString(R.string.brirovo_demo_title_trade);
        String constantsUrl;
        String params;
        if (type == 2) {
            constantsUrl = EnvironmentConfig.getInstance().extraParams.get("SELL_URL");
            // A missing channel entry or template only shows the data-missing toast and returns,
            // so no activity is started.
            if (titleAndUrl == null || constantsUrl == null) {
                Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                return;
            }
            params = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountType, market, secuCode);
        } else {
            constantsUrl = EnvironmentConfig.getInstance().extraParams.get("BUY_URL");
            if (titleAndUrl == null || constantsUrl == null) {
                Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                return;
            }
            params = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountType, market, secuCode);
        }
        url = params + "&cuacctCode=" + EnvironmentConfig.getInstance().getSelectedBroker().getPageUrl();
        launch(context, title, url);
    }

    /**
     * A type of 1 uses the CAPITAL_TRANS_URL template and 2 uses CAPITAL_WITHDRAW_URL, and both
     * share the transfer title. Unlike openBuySell, no cuacctCode parameter is appended here.
     */
    public static void openTransfer(Context context, int type, int accountType) {
        String url = "";
        Resources resources = context.getResources();
        SecuUrlEntity titleAndUrl = EnvironmentConfig.getInstance().channelMap.get(accountType);
        String title = resources.getString(R.string.brirovo_demo_title_trade_trans);
        String constantsUrl;
        switch (type) {
            case 1:
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("CAPITAL_TRANS_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountType);
                break;
            case 2:
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("CAPITAL_WITHDRAW_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountType);
                break;
            default:
                break;
        }
        launch(context, title, url);
    }

    /**
     * Maps pageType to a title and a template key: 3 to BUY_URL, 2 to SIGN_URL, 4 to CAPITAL_URL,
     * 7 to PHONE_VER_URL, 5 to RECORD_ORDER_URL and 6 to CAPITAL_TRANS_URL. Every lookup uses
     * accountId as the channelMap key.
     */
    public static void openCompanyPage(Context context, int pageType, int accountId) {
        Resources resources = context.getResources();
        String url = "";
        String title = "";
        SecuUrlEntity titleAndUrl = EnvironmentConfig.getInstance().channelMap.get(accountId);
        String constantsUrl;
        switch (pageType) {
            case 3:
                title = resources.getString(R.string.brirovo_demo_title_trade);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("BUY_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The buy page uses the five-argument builder, passing empty strings where
                // openBuySell passes the market and security code.
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId, "", "");
                break;
            case 2:
                title = resources.getString(R.string.brirovo_demo_title_add_company);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("SIGN_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId);
                break;
            case 4:
                title = resources.getString(R.string.brirovo_demo_title_trade_capital);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("CAPITAL_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The capital page also uses the five-argument builder with empty market and
                // security code.
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId, "", "");
                break;
            case 7:
                title = resources.getString(R.string.brirovo_demo_title_phone_ver);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("PHONE_VER_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId);
                break;
            case 5:
                title = resources.getString(R.string.brirovo_demo_title_trade_query);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("RECORD_ORDER_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId);
                break;
            case 6:
                title = resources.getString(R.string.brirovo_demo_title_trade_trans);
                constantsUrl = EnvironmentConfig.getInstance().extraParams.get("CAPITAL_TRANS_URL");
                if (titleAndUrl == null || constantsUrl == null) {
                    Toast.makeText(context, R.string.brirovo_demo_msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = UrlBuilder2.buildUrl(titleAndUrl.tradeUrl, constantsUrl, accountId);
                break;
            default:
                break;
        }
        launch(context, title, url);
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving every other flag
     * as it was.
     */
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

    /**
     * Filled from the intent in onCreate; title may gain the test suffix in setupTitleBar, while
     * url is passed on unchanged.
     */
    private String url = "";
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls here and in initViews, or they find
        // nothing.
        setContentView(R.layout.brirovo_demo_web);
        systemWebView = (SystemWebView) findViewById(R.id.cordovaWebView);
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // initViews has to run before setupTitleBar, because setupTitleBar dereferences titleBar.
        initViews();
        setupTitleBar();
        // loadUrl and systemWebView belong to TradeBaseActivity; the URL is loaded as it came in
        // the intent.
        loadUrl(this.url);
    }

    /**
     * The style fields are inherited and use -1 to mean unset. The background colour falls back to
     * colorPrimary, and a background resource, when set, is applied after the colour and so
     * replaces it.
     */
    private void setupTitleBar() {
        if (leftImgRes != -1) {
            titleBar.setLeftImg(leftImgRes);
        }
        if (rightImgRes != -1) {
            titleBar.setRightImg(rightImgRes);
        }

        if (titleBarColor != -1) {
            titleBar.setBackgroundColor(titleBarColor);
        } else {
            titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        }

        if (titleBarBgRes != -1) {
            titleBar.setBackgroundResource(titleBarBgRes);
        }
        if (titleTextColor != -1) {
            titleBar.setTitleTextColor(titleTextColor);
        }

        // 地址中含 IP 时在标题后标注测试
        Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            title += getResources().getString(R.string.brirovo_demo_title_test);
        }
        titleBar.setTitleText(title);
        // The refresh button shows the title bar's progress indicator and reloads whatever page
        // the web view currently shows, which may differ from the URL first loaded.
        titleBar.setRefreshLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.showProgress();
                systemWebView.reload();
            }
        });
    }

    /**
     * Public and called from onCreate; binds the inherited titleBar and progressBar fields to this
     * layout's views.
     */
    public void initViews() {
        titleBar = (RefreshTitleBar) findViewById(R.id.brirovo_demo_titlebar1111);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
