/*
 * Launches this subclass of StockRankActivity with the same extras the parent is started with, so
 * the Shenzhen Connect lists reuse the parent's behaviour and only the launched class differs.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;

/**
 * The rank lists of the Shenzhen Connect page (mkt_sgt): StockRankActivity with the same extras.
 */
public class StockRankSGTActivity extends StockRankActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from, String base,
                                int marketNumber, String marketCode, boolean hasSocket) {
        Intent intent = new Intent(context, StockRankSGTActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        intent.putExtra("base", base);
        intent.putExtra("marketNumber", marketNumber);
        intent.putExtra("marketCode", marketCode);
        intent.putExtra("hasSocket", hasSocket);
        context.startActivity(intent);
    }
}
