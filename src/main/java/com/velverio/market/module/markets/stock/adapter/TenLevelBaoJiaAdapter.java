/*
 * Wraps one StockBaojiaViewHolder made in the constructor. onCreateViewHolder hands it the
 * inflated view, and every bind calls update. All setters forward to it only once bound is true;
 * calls made before the row is created are dropped, not queued.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.velverio.market.R;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.view.viewholder.StockBaojiaViewHolder;

/**
 * The order book row of the stock page: StockBaojiaViewHolder (1, 5 or 10 price levels as the
 * user's rights allow), fed by the depth pushes and the US extended-hours snapshot.
 */
public class TenLevelBaoJiaAdapter extends DelegateAdapter.Adapter<TenLevelBaoJiaAdapter.Holder> {
    private final Context context;
    private final StockBaojiaViewHolder baojia;
    /**
     * False until onCreateViewHolder first runs, then stays true.
     */
    private boolean bound;

    public TenLevelBaoJiaAdapter(Context context, int pt, boolean openUsMarket, ItemBaseInfo stockInfo) {
        this.context = context;
        baojia = new StockBaojiaViewHolder(context, stockInfo, pt, 0, pt, openUsMarket);
    }

    /**
     * A report arriving before the row exists is dropped; the first report after creation draws.
     */
    public void setBaojia(ItemReport report, boolean isNeedRoll) {
        if (bound) {
            baojia.setBaojia(report, isNeedRoll);
        }
    }

    /**
     * Dropped, like every setter here, while bound is false.
     */
    public void setGrey(int grey) {
        if (bound) {
            baojia.setGrey(grey);
        }
    }

    public void setPT(int pt, boolean isOpenPT, ItemBaseInfo stockInfo) {
        if (bound) {
            baojia.setPT(pt, isOpenPT, stockInfo);
        }
    }

    public void setUSPanHou(USPanHouSnapshotItemBean snapshot) {
        if (bound) {
            baojia.updataUSPanHou(snapshot);
        }
    }

    public void updataUSMarketStatus() {
        if (bound) {
            baojia.updataUSPanHouStatus();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.market_view_ten_level_baojia, parent, false);
        // The same wrapped holder is given the new view whenever a row is created.
        baojia.setView(context, view, 0);
        bound = true;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Redraws the wrapped holder from whatever data it already holds.
        baojia.update();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
