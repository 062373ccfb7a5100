package com.velverio.market.module.newstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velverio.market.MarketConfig;
import com.velverio.market.module.guesschange.activity.GuessChangeScattergramActivity;
import com.velverio.market.module.guesschange.logic.GuessChangeLogic;
import com.velverio.market.module.guesschange.logic.GuessChangeTokenView;
import com.velverio.market.module.newstock.activity.NewStockCommonActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.threelibs.jpush.WebViewActivity;

/**
 * Opening the new-stock pages: a stock's placing result, the subscription pages and the guess on
 * a new stock.
 */
public class NewStockUtils {

    /** The IPO page of a listed stock, where its placing result shows. */
    public static void gotoPlacingResult(Context context, String stockCode, String stockName) {
        NewStockDetailsActivity.startActivityByDetail(context, stockName, stockCode);
    }

    /** The subscription list page given by the server, else the HK new-stock list. */
    public static void gotoNewstockSubcribe(Context context) {
        gotoSubscribePage(context, null, null);
    }

    /** The subscription page of a stock, or of the list when stockCode is null. */
    public static void gotoSubscribePage(Context context, String stockCode, String stockName) {
        if (TextUtils.isEmpty(MarketConfig.NewStock_Subscribe_URL)) {
            NewStockCommonActivity.startActivity(context, "mkt_hk");
            return;
        }
        String url = MarketConfig.NewStock_Subscribe_URL + (stockCode == null ? MarketConfig.NewStock_Subscribe_URL_Type_List
                : MarketConfig.NewStock_Subscribe_URL_Type_Stock + stockCode);
        WebViewActivity.intentMe(context, url);
    }

    /**
     * Fetches the user's guess token, then opens the guesses on the stock.
     */
    public static void getGuessChangeGoTokenAndData(final Context context, final NewStockHomeInfo.DataBean stock) {
        GuessChangeLogic logic = new GuessChangeLogic(context);
        logic.setGuessChangeTokenView(new GuessChangeTokenView() {
            @Override
            public void onGuessTokenGeted(String token) {
                Intent intent = new Intent(context, GuessChangeScattergramActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NewStockData", stock);
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void onGuessTokenGetedFail(String errorMsg) {
            }
        });
        logic.getJWT();
    }
}
