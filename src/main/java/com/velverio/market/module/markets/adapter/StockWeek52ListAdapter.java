package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.evdevan.comm.utils.ChangeSkinUtils;

/**
 * The rows of the 52-week high and low lists, as the list's rows carry them: name and code, the
 * 52-week high (type52 2) or low price and the day it was reached; the row layout of
 * StockRankPanHouAdapter without its pre/after-hours titles and US-rights blanking, in the order
 * the request asks (its m_asc).
 */
public class StockWeek52ListAdapter extends StockRankPanHouAdapter {
    private RequestBlockSortInfo request;

    public StockWeek52ListAdapter(StockRankActivity context, ResponseBlockSortInfo data, RequestBlockSortInfo request) {
        super(context, data, ascOf(request));
        this.request = request;
        USPT = true;   // the list's prices are shown as the screen receives them
    }

    public void updateData(Context context, ResponseBlockSortInfo newData, int index, RequestBlockSortInfo request) {
        this.request = request;
        updateData(context, newData, index, ascOf(request));
    }

    private static int ascOf(RequestBlockSortInfo request) {
        return request != null && "1".equals(String.valueOf(request.m_asc)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.mTvTitle2.setText(request != null && request.type52 == 1 ? R.string.stock_52d : R.string.stock_52g);
        holder.mTvTitle3.setText(R.string.rank_date);
        holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        CommonRankRowUnit unit = (CommonRankRowUnit) getItem(position);
        if (unit.m_code.length() > 0) {
            holder.mTvTwoPrice.setText("");
            holder.mTvZDF.setBackgroundColor(Color.TRANSPARENT);
            holder.mTvZDF.setText(unit.m_52data);
            ChangeSkinUtils.getInstance(row.getContext()).setBase333Color(holder.mTvZDF, MarketConfig.IS_NIGHT_SKIN);
        }
        return row;
    }
}
