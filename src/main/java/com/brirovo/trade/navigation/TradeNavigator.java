/*
 * Singleton entry point that opens the trade web pages: broker list, position page, native or H5
 * trade page, and company pages by type. The position and trade openers first require channelCode,
 * deviceId and serverAddress in EnvironmentConfig to be non-empty. They show a toast for the first
 * empty one and do nothing else. When all three are set, they store a PositionInfo as the selected
 * broker before launching. A single static listener receives the trade events pushed through
 * notifyTradeEvent.
 */
package com.brirovo.trade.navigation;

import android.content.Context;
import android.widget.Toast;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.activity.CordovaWebActivity;
import com.brirovo.trade.activity.PositionH5Activity;
import com.brirovo.trade.model.PositionInfo;

/**
 * @功能描述 开流程入口类
 */

public final class TradeNavigator {
    /**
     * Created lazily by getInstance: the unlocked null check avoids synchronizing once the
     * instance exists, and the second check inside the lock stops two threads that both saw null
     * from creating two objects.
     */
    public static TradeNavigator instance;
    /**
     * Static, so setListener replaces the one listener seen by every caller; null means events are
     * dropped.
     */
    private static TradeEventListener listener;

    public static TradeNavigator getInstance() {
        if (instance == null) {
            synchronized (TradeNavigator.class) {
                if (instance == null) {
                    instance = new TradeNavigator();
                }
            }
        }

        return instance;
    }

    private TradeNavigator() {
        super();
    }

    public void setListener(TradeEventListener l) {
        listener = l;
    }

    /**
     * 通知交易事件
     */
    public void notifyTradeEvent(int pageType, String companyName, String url) {
        // With no listener set, the event is silently ignored.
        if (listener != null) {
            listener.onTradeEvent(pageType, companyName, url);
        }
    }

    /**
     * 展示全部券商列表
     */
    public void openAvailableCompanies(Context activity) {
        CordovaWebActivity.openPageByTitleRes(activity, R.string.brirovo_demo_title_company_available, EnvironmentConfig.getInstance().getBrokerListUrl());
    }

    /**
     * 打开持仓页
     */
    public void openPositionPage(Context activity, int pageType, String pageUrl) {
        // The checks run in a fixed order and stop at the first empty value, e.g. an empty
        // channelCode and an empty deviceId show only the first toast.
        if(EnvironmentConfig.getInstance().channelCode.equals("")) {
            Toast.makeText(activity, "渠道号不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().deviceId.equals("")) {
            Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().serverAddress.equals("")) {
            Toast.makeText(activity, "USERID不能为空", Toast.LENGTH_SHORT).show();
        } else {
            PositionInfo positionInfo = new PositionInfo(pageType, pageUrl);
            // Stored before the activity is started, replacing any earlier selection.
            EnvironmentConfig.getInstance().setSelectedBroker(positionInfo);
            PositionH5Activity.start(activity);
        }
    }

    /**
     * 打开交易页
     */
    public void openTradePage(Context activity, int companyId, String accountCode, String secuCode, String market) {
        // Same three checks, in the same order, as in openPositionPage.
        if(EnvironmentConfig.getInstance().channelCode.equals("")) {
            Toast.makeText(activity, "渠道号不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().deviceId.equals("")) {
            Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().serverAddress.equals("")) {
            Toast.makeText(activity, "USERID不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The company id is stored as pageType and the account code as pageUrl.
            PositionInfo positionInfo = new PositionInfo(companyId, accountCode);
            EnvironmentConfig.getInstance().setSelectedBroker(positionInfo);
            // The 1 here versus 2 in openTradeWebPage is the only difference between the two trade
            // openers.
            CordovaWebActivity.openBuySell(activity, secuCode, market, 1, companyId);
        }
    }


    /**
     * 打开H5交易页
     */
    public void openTradeWebPage(Context activity, int companyId, String accountCode, String secuCode, String market) {
        if(EnvironmentConfig.getInstance().channelCode.equals("")) {
            Toast.makeText(activity, "渠道号不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().deviceId.equals("")) {
            Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if(EnvironmentConfig.getInstance().serverAddress.equals("")) {
            Toast.makeText(activity, "USERID不能为空", Toast.LENGTH_SHORT).show();
        } else {

            PositionInfo positionInfo = new PositionInfo(companyId, accountCode);
            EnvironmentConfig.getInstance().setSelectedBroker(positionInfo);
            CordovaWebActivity.openBuySell(activity, secuCode, market, 2, companyId);
        }
    }

    /**
     * Passes the fixed type 7 with the caller's position; unlike the trade openers, no config
     * checks are made.
     */
    public void openPageType7(Context activity, int position) {
        CordovaWebActivity.openCompanyPage(activity, 7, position);
    }

    public void openPageType2(Context activity, int position) {
        CordovaWebActivity.openCompanyPage(activity, 2, position);
    }
}
