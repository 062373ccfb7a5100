package com.velverio.market.module.portfolio.logic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;

import java.util.List;

/**
 * The quote-permission prompts: a user whose power type for a market is not 1 (real time) sees
 * delayed quotes of it, unless the broker switched the prompt off; the prompt opens the
 * paid-service page.
 */
public class MarketAuthorityUtils {

    private static final int REAL_TIME = 1;

    /**
     * The prompt of the market shown ("mkt_us" US, any other HK), or "" when none is due.
     */
    public static String getMarketFragment3USorHKPrompt(int hkPt, int usPt, String market, Context context) {
        if ("mkt_us".equals(market)) {
            if (usPt != REAL_TIME && !MarketConfig.BROKER_CLOSED_US_REFRESH_REAL_PROMPRT) {
                return context.getString(R.string.market_us_delay_prompt);
            }
            return "";
        }
        if (hkPt != REAL_TIME && !MarketConfig.BROKER_CLOSED_HK_REFRESH_DELAYED_PROMPRT) {
            return context.getString(R.string.market_hk_delay_prompt);
        }
        return "";
    }

    /**
     * The HK prompt under a ranking list.
     */
    public static String getStockRankActivityHKPrompt(RequestBlockSortInfo req, Context context) {
        int hkPt = JYB_User.getInstance(context).getInt("user_hk_powerType", 0);
        return getMarketFragment3USorHKPrompt(hkPt, REAL_TIME, "mkt_hk", context);
    }

    /**
     * Shows the prompt; a tap opens the paid-service page.
     */
    public static void setPermissionJump(final Context context, TextView textView, String prompt) {
        textView.setText(prompt);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketActivityStartUtils.goToLevel2(context);
            }
        });
    }

    /**
     * Marks the HK rows (codes of market E) delayed when the user has no real-time HK quotes.
     */
    public static void addHKStockDelayed(List<StockInList> list, Context context) {
        if (list == null) {
            return;
        }
        boolean delayed = JYB_User.getInstance(context).getInt("user_hk_powerType", 0) != REAL_TIME;
        for (StockInList bean : list) {
            if (bean != null && bean.m_code != null && bean.m_code.startsWith("E")) {
                bean.setDelayed(delayed);
            }
        }
    }
}
