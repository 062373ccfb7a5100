package com.velverio.market.module.markets.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * The rows of the A-share, HK and Connect rank lists, as their market pages show them: name and
 * code, last price, change and change %, under those titles; the row layout and sorting of
 * StockRankPanHouAdapter without its US pre/after-hours titles and US-rights blanking.
 */
public class StockRankHSAdapter extends StockRankPanHouAdapter {

    public StockRankHSAdapter(StockRankActivity context, ResponseBlockSortInfo data, int mAsc) {
        super(context, data, mAsc);
        USPT = true;   // the US quote rights do not touch these markets
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.mTvTitle2.setText(R.string.rank_last_price);
        holder.mTvTitle3.setText(R.string.zhang_die_fu);
        CommonRankRowUnit unit = (CommonRankRowUnit) getItem(position);
        if (unit.m_code.length() > 0 && !"--".contentEquals(holder.mTvTwoPrice.getText())) {
            holder.mTvTwoPrice.setText(JNumber.formatFloat(unit.m_zd, ReportBase.isHK(unit.m_code) ? "0.000" : "0.00"));
        }
        return row;
    }
}
