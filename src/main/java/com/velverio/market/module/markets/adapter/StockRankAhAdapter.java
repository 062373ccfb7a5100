package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.HGTRankRowUnit;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;

/**
 * The rows of the A+H list in the server's order: the rows of StockRankHSAdapter, each H share
 * with its A share's code and last price beside its own (shown outside China too, as the H share's
 * page shows its A share).
 */
public class StockRankAhAdapter extends StockRankHSAdapter {
    private final StockChgStyle style;

    public StockRankAhAdapter(StockRankActivity context, ResponseBlockSortInfo data) {
        super(context, data, 0);
        style = new StockChgStyle(context);
    }

    public void updateData(Context context, ResponseBlockSortInfo newData, int index) {
        updateData(context, newData, index, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        if (getItem(position) instanceof HGTRankRowUnit && ((HGTRankRowUnit) getItem(position)).m_ahCode.length() > 0) {
            HGTRankRowUnit pair = (HGTRankRowUnit) getItem(position);
            ViewHolder holder = (ViewHolder) row.getTag();
            holder.mTvStockCode.setText(StockUtil.getStockCode(pair.m_code) + " / " + StockUtil.getStockCode(pair.m_ahCode));
            holder.mTvTwoPrice.setText(ReportBase.formatPrice(pair.m_ahCode, pair.m_ahXj));
            holder.mTvTwoPrice.setTextColor(style.getColor(pair.m_ahZdf));
        }
        return row;
    }
}
