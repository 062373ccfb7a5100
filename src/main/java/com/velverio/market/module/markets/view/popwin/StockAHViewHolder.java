package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;

import java.text.DecimalFormat;
import java.util.UUID;

/**
 * The paired share of an A+H stock under its chart: name, last price and change, kept up by the
 * pair's quote pushes. Its tick and price-distribution answers are told apart by their own
 * request ids.
 */
public class StockAHViewHolder {
    private final StockChgStyle style;
    private final TextView line;
    private final String fenJiaUUID = UUID.randomUUID().toString();
    private final String mingXiUUID = UUID.randomUUID().toString();

    public StockAHViewHolder(Context context, String klineType, ItemBaseInfo ahInfo, View view) {
        style = new StockChgStyle(context);
        line = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        line.setPadding(pad, pad / 2, pad, pad / 2);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(line);
        }
        line.setText(ahInfo.m_name + " " + ahInfo.m_itemcode);
    }

    public void updateReportByRDS(ItemReport report, ItemBaseInfo stockInfo, ItemBaseInfo ahInfo) {
        DecimalFormat format = new DecimalFormat("0.000");
        line.setText(ahInfo.m_name + " " + ahInfo.m_itemcode + "  " + format.format(report.m_nominal) + "  " + report.m_chgPer);
        line.setTextColor(style.getColor(report.m_chg));
    }

    public String getFenJiaUUID() {
        return fenJiaUUID;
    }

    public String getXingXiUUID() {
        return mingXiUUID;
    }

    public void updateFenjia(RDSItemPriceStatisticsDataBean data) {
    }

    public void checkMingXi(ResponseTradeDetailInfo info) {
    }

    public void UpdateTradeDetail(TradeTick tick, float prevClose, boolean redraw) {
    }

    public void onResumed() {
    }

    public void onStockMainFragmentResum() {
    }

    public void onDestroy() {
    }

    public void stopTimer() {
    }

    public void closeOlViewDetail() {
    }
}
