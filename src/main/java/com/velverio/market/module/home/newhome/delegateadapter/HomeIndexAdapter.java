/*
 * Shows each market index of the home response as a cell in one horizontal row, which is the
 * adapter's single item, and keeps the numbers current from socket pushes. setData stores the list
 * given by the constructor, notifyData or changeSkin. registerIndexStock subscribes the list's
 * codes for price pushes, and updateHomeIndexData writes a push into the matching bean and
 * rebinds. onBindViewHolder rebuilds all cells from the list on every bind, so a change to the
 * list shows only after a notify call.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.service.home.response.ResponseGetMarketIndex;
import com.velverio.market.service.stockSocket.StockSocketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The index card of the home page: one cell per index (name, last, change), kept live by the
 * price pushes of the quote socket.
 */
public class HomeIndexAdapter extends BaseDelegateAdapter<HomeIndexAdapter.IndexViewHolder> {

    /**
     * Used to inflate the cells, to reach the socket manager and to open a stock's detail page.
     */
    private Context context;
    private List<ResponseGetMarketIndex.DataBean.ListBean> list = new ArrayList<>();

    public HomeIndexAdapter(Context context, ResponseGetMarketIndex.DataBean data) {
        this.context = context;
        setData(data);
    }

    /**
     * Replaces the list, redraws the row and then subscribes the new list's codes. The constructor
     * alone subscribes nothing.
     */
    public void notifyData(ResponseGetMarketIndex.DataBean data) {
        setData(data);
        notifyDataSetChanged();
        registerIndexStock();
    }

    /**
     * Unlike notifyData, a null response keeps the current list, and no subscription is sent. The
     * rebind picks up the current night-skin flag.
     */
    public void changeSkin(ResponseGetMarketIndex.DataBean data) {
        if (data != null) {
            setData(data);
        }
        notifyDataSetChanged();
    }

    private void setData(ResponseGetMarketIndex.DataBean data) {
        // A null response or a null list gives an empty list, so getItemCount returns 0 and the
        // card shows no row.
        list = data == null || data.getList() == null ? new ArrayList<ResponseGetMarketIndex.DataBean.ListBean>() : data.getList();
    }

    /**
     * Subscribes the indices' price pushes.
     */
    public void registerIndexStock() {
        // Every bean's code goes in as it is, a null one included. An empty list still makes one
        // request, with no codes.
        ArrayList<String> codes = new ArrayList<>();
        for (ResponseGetMarketIndex.DataBean.ListBean bean : list) {
            codes.add(bean.code);
        }
        StockSocketManager.getInstance(context).requestItemChannel(codes, StockSocketManager.SUBSCRIBE_TYPE_REGISTER,
                StockSocketManager.RECEIVE_TYPE_PRICE);
    }

    /**
     * A price push of one index.
     */
    public void updateHomeIndexData(ItemReport report) {
        if (report == null) {
            return;
        }
        // Only the first bean whose code equals the push's stockCode is changed, and then the loop
        // returns. A push for a code not in the list changes nothing and causes no redraw.
        for (ResponseGetMarketIndex.DataBean.ListBean bean : list) {
            if (bean.code != null && bean.code.equals(report.stockCode)) {
                // The numbers are kept as their String.valueOf text, and the cell shows them in
                // that form.
                bean.now = String.valueOf(report.m_nominal);
                bean.zde = String.valueOf(report.m_chg);
                bean.zdf = String.valueOf(report.m_chgPer);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_HomeIndex;
    }

    @Override
    public int getItemCount() {
        // All indices share one item, the row, so the count is 1 whenever the list has any entry.
        return list.isEmpty() ? 0 : 1;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder((LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_index, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        // Clears the cells of an earlier bind. Without it, each rebind would append a second set.
        holder.row.removeAllViews();
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(holder.row, BaseConfig.IS_NIGHT_SKIN);
        for (final ResponseGetMarketIndex.DataBean.ListBean bean : list) {
            TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.home_index_item, holder.row, false);
            cell.setText(bean.abbrname + "\n" + bean.now + "\n" + bean.zde + "  " + bean.zdf);
            cell.setTextColor(colorOf(bean.zde));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketActivityStartUtils.startStockDetailActivity(context, bean.abbrname, bean.code, "I");
                }
            });
            holder.row.addView(cell);
        }
    }

    /** Rising red and falling green (or the reverse when the user chose so), flat grey. */
    private static int colorOf(String change) {
        double v;
        try {
            v = Double.parseDouble(change);
        } catch (Exception e) {
            v = 0;
        }
        int up = MarketConfig.IS_HZLD ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x2E, 0x9E, 0x4F);
        int down = MarketConfig.IS_HZLD ? Color.rgb(0x2E, 0x9E, 0x4F) : Color.rgb(0xE5, 0x39, 0x35);
        return v > 0 ? up : v < 0 ? down : Color.GRAY;
    }

    static class IndexViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;

        IndexViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
