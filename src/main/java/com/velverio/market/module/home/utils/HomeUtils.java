package com.velverio.market.module.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.module.newstock.activity.NewStockTradeRingActivity;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import com.velverio.market.threelibs.MutualMarketWebActivity;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import java.util.List;

/**
 * Helpers of the home page and of the pages it opens.
 */
public class HomeUtils {

    /** The codes of the new stocks with a grey-market (AnPan) session, from the home page's apply-stocks. */
    public static final List<String> AnpanStockList = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The home menu's resource type of the stock diagnosis page. */
    private static final String RESOURCE_TYPE_GGZD = "GGZD";

    /** True unless the user switched the home index card off ("home_index_card_open"). */
    public static boolean isIndexCardOpen() {
        return JPreferences.getInstance(com.evdevan.comm.base.BaseApplication.baseContext)
                .getBoolean("home_index_card_open", true);
    }

    /** Makes a status-bar spacer as tall as the status bar. */
    public static void setHomeStatusHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = BaseConfig.AppStatusBarHeight;
            view.setLayoutParams(lp);
        }
    }

    /** Shows the red dot of the message button while there are unread pushes. */
    public static void setIsShowCenterMessage(Context context, View messageButton, View redDot) {
        if (redDot != null) {
            redDot.setVisibility(MessageCenterUtils.isIsHasNewMessage(context) ? View.VISIBLE : View.GONE);
        }
    }

    /** Keeps the link of the stock diagnosis page from the home menu (BaseConfig.GGZD_URL). */
    public static void saveGGZDUrl(List<ResponseHomeIconList.DataBean.ListBean> list) {
        if (list == null) {
            return;
        }
        for (ResponseHomeIconList.DataBean.ListBean bean : list) {
            if (bean != null && RESOURCE_TYPE_GGZD.equals(bean.ResourceType) && !TextUtils.isEmpty(bean.RedirectLink)) {
                BaseConfig.GGZD_URL = bean.RedirectLink;
            }
        }
    }

    /** The trade ring (chat room) of a stock. */
    public static void goToNewStockRingActivity(Context context, String stockCode) {
        String base = ServerManager.getInstance().getCouldH5Server();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        String code = stockCode == null ? "" : stockCode;
        if (!(context instanceof Activity)) { // a push receiver's context starts the ring in a new task
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }
        NewStockTradeRingActivity.intentMe(context, base + "TradingRing/?stockCode=" + code, code, "", "0");
    }

    /** The Stock Connect (mutual market) page. */
    public static void goToMutualMarketActivity(Context context, String url) {
        MutualMarketWebActivity.intentMe(context, url);
    }

    /** A quote page given by an ad's link. */
    public static void quotes(Context context, String url) {
        WebViewActivity.intentMe(context, url);
    }
}
