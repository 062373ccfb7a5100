/*
 * Shows one row with two texts: the brokers on the bid side and the brokers on the ask side, each
 * list joined with two spaces. execReqData and getLightSeatData register the stock's TEN_DANG
 * channel with StockSocketManager, and closeChannel unregisters it, so calls should be paired.
 * pushBrokersData replaces one side's list and redraws; the other push methods only redraw the
 * current lists. The text views are captured in onCreateViewHolder, so show does nothing before
 * the row exists.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.R;
import com.velverio.market.service.stockSocket.StockSocketManager;

import java.util.ArrayList;

/**
 * The broker queues of a Hong Kong stock on the teletext page: the brokers queued to buy and to
 * sell (TeletextSocketDataEvent), kept up while the page subscribes the stock's depth channel.
 */
public class StockTeletextAdapter extends DelegateAdapter.Adapter<StockTeletextAdapter.Holder> {
    private final Context context;
    private final String stockCode;
    public ArrayList<String> brokerList = new ArrayList<>();
    /**
     * Replaced by the list passed to pushBrokersData, not copied; later changes the caller makes
     * to that list appear at the next show.
     */
    private ArrayList<String> bidBrokers = new ArrayList<>();
    private ArrayList<String> askBrokers = new ArrayList<>();
    /**
     * Set together with askView in onCreateViewHolder; both stay null until then.
     */
    private TextView bidView;
    private TextView askView;

    /**
     * The activity and stockInfo are not kept.
     */
    public StockTeletextAdapter(Activity activity, Context context, ItemBaseInfo stockInfo, String stockCode) {
        this.context = context;
        this.stockCode = stockCode;
    }

    /** Subscribes the depth channel of the stock. */
    public void execReqData() {
        StockSocketManager.getInstance(context).requestItemChannel(stockCode, StockSocketManager.SUBSCRIBE_TYPE_REGISTER,
                StockSocketManager.RECEIVE_TYPE_TEN_DANG);
    }

    /** Subscribes again when the page comes back. */
    public void getLightSeatData() {
        execReqData();
    }

    /**
     * Unregisters the same channel type that execReqData registers.
     */
    public void closeChannel() {
        StockSocketManager.getInstance(context).requestItemChannel(stockCode, StockSocketManager.SUBSCRIBE_TYPE_UNREGISTER,
                StockSocketManager.RECEIVE_TYPE_TEN_DANG);
    }

    public void pushBrokersData(ArrayList<String> brokers, boolean isBid) {
        if (isBid) {
            bidBrokers = brokers;
        } else {
            askBrokers = brokers;
        }
        show();
    }

    public void pushBrokerList() {
        show();
    }

    public void pushBrokersName() {
        show();
    }

    public void setOLAnPan(ResponseReportAndOL rsp) {
        show();
    }

    private void show() {
        // Only bidView is checked, because both views are set at the same time.
        if (bidView != null) {
            bidView.setText(TextUtils.join("  ", bidBrokers));
            askView.setText(TextUtils.join("  ", askBrokers));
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
        View row = LayoutInflater.from(context).inflate(R.layout.market_item_teletext_brokers, parent, false);
        // If another holder is ever created, these fields point at the newest row's texts.
        bidView = (TextView) row.findViewById(R.id.tv_bid_brokers);
        askView = (TextView) row.findViewById(R.id.tv_ask_brokers);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Binding redraws from the stored lists, so pushes that arrived before the row existed
        // still show.
        show();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
