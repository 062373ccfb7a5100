package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.velverio.market.R;
import com.velverio.market.module.base.event.UpdateDetailEvent;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.view.viewholder.StockMingXiFenJiaViewHolder;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The paired share of an A+H stock under its chart: name, last price and change, kept up by the
 * pair's quote pushes, and the pair's ticks and price distribution (StockMingXiFenJiaViewHolder).
 * Their answers reach it by the panel's own request ids; the pair's pushed ticks, which the page
 * hands on (UpdateTradeDetail), wait here until the page lets the panel redraw (UpdateDetailEvent
 * of type 1, handed back as UpdateTradeDetail).
 */
public class StockAHViewHolder {
    /** The panel on show: the page builds a new one on each load, which retires the one before. */
    private static StockAHViewHolder shown;

    private final Context context;
    private final ItemBaseInfo ahInfo;
    private final StockChgStyle style;
    private final TextView line;
    private final StockMingXiFenJiaViewHolder fjMx;
    private final List<TradeTick> ticks = new ArrayList<>();

    public StockAHViewHolder(Context context, String klineType, ItemBaseInfo ahInfo, View view) {
        this.context = context;
        this.ahInfo = ahInfo;
        style = new StockChgStyle(context);
        line = (TextView) view.findViewById(R.id.tv_ah_quote);
        line.setText(ahInfo.m_name + " " + ahInfo.m_itemcode);
        fjMx = new StockMingXiFenJiaViewHolder(ahInfo, true);
        fjMx.setView(context, view, null);
    }

    public void updateReportByRDS(ItemReport report, ItemBaseInfo stockInfo, ItemBaseInfo ahInfo) {
        DecimalFormat format = new DecimalFormat("0.000");
        line.setText(ahInfo.m_name + " " + ahInfo.m_itemcode + "  " + format.format(report.m_nominal) + "  " + report.m_chgPer);
        line.setTextColor(style.getColor(report.m_chg));
    }

    public String getFenJiaUUID() {
        return fjMx.getUUID();
    }

    public String getXingXiUUID() {
        return fjMx.getMingXiUUID();
    }

    public void updateFenjia(RDSItemPriceStatisticsDataBean data) {
        fjMx.updateFenjia(context, data);
    }

    public void checkMingXi(ResponseTradeDetailInfo info) {
        fjMx.checkMingXi(info);
    }

    /** Adds a tick (none: only the waiting ones) and draws the waiting ticks when redraw, else asks again. */
    public void UpdateTradeDetail(TradeTick tick, float prevClose, boolean redraw) {
        List<TradeTick> list;
        synchronized (ticks) {
            if (tick != null) {
                ticks.add(tick);
            }
            if (ticks.isEmpty()) {
                return;
            }
            if (!redraw) {
                EventBus.getDefault().post(new UpdateDetailEvent(1));
                return;
            }
            list = new ArrayList<>(ticks);
            ticks.clear();
        }
        fjMx.updateFenjia(context, list, true);
        fjMx.updateMingXiData(list, prevClose, true);
    }

    /** The panel shows: the page hands it the pair's answers, and the pair's prices and ticks are pushed. */
    public void onResumed() {
        if (shown != null && shown != this) {
            shown.onDestroy();
        }
        shown = this;
        StockMainFragment.mIsAHOrIndexShow = true;
        channels(StockSocketManager.SUBSCRIBE_TYPE_REGISTER);
    }

    public void onStockMainFragmentResum() {
        onResumed();
    }

    public void onDestroy() {
        channels(StockSocketManager.SUBSCRIBE_TYPE_UNREGISTER);
        if (shown == this) {
            shown = null;
            StockMainFragment.mIsAHOrIndexShow = false;
        }
    }

    private void channels(int subscribe) {
        StockSocketManager manager = StockSocketManager.getInstance(context);
        manager.requestItemChannel(ahInfo.m_itemcode, subscribe, StockSocketManager.RECEIVE_TYPE_PRICE);
        manager.requestItemChannel(ahInfo.m_itemcode, subscribe, StockSocketManager.RECEIVE_TYPE_TRADE_DETAIL);
    }

    public void stopTimer() {
    }

    public void closeOlViewDetail() {
    }
}
