package com.evdevan.comm.moduleconfig;

import android.content.Context;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.shareprefe.JPreferences;

/**
 * Trade and media services that the market screens call without knowing the module behind them.
 */
public class BaseRouteService {
    static final String TRADE_A_ACCOUNT = "trade_a_account";

    /**
     * Trades the quote with the build's broker: type 1 buys, 2 sells.
     */
    public static void goToTradeByType(Context context, int type, String orderType, ItemBaseInfo item) {
        BaseTradeAgent.gotoBrokerTrade(context, context.getString(R.string.broker_key), type, orderType, item, false);
    }

    /** The A-share trade account in use, "" when none. */
    public static String getTradeAAccount() {
        return JPreferences.getInstance(BaseApplication.baseContext).getString(TRADE_A_ACCOUNT, "");
    }

    /** Forgets the A-share trade account. */
    public static void clearAStock() {
        JPreferences.getInstance(BaseApplication.baseContext).setString(TRADE_A_ACCOUNT, "");
        BaseConfig.isATradeBroker = false;
    }

    /** Ends the trade session of the build's broker. */
    public static void exitTradeAgent() {
        BaseTradeAgent.logOutBrokerTrade(BaseApplication.baseContext.getString(R.string.broker_key));
    }

    /** Opens a live stream page. */
    public static void startMZFloatService(String url) {
        BaseRouteConfig.startWebViewNoParameterActivity(url, "");
    }

    /** The raw resource of the introduction video, 0 when the build has none. */
    public static int getVideoId() {
        Context context = BaseApplication.baseContext;
        return context.getResources().getIdentifier("experience_video", "raw", context.getPackageName());
    }
}
