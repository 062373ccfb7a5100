/*
 * Builds the broker tracking panel of one stock and fills its rows from three kinds of answer: the
 * HTTP broker list, the socket broker statistics and the socket broker item data. The constructor
 * starts both queries on its own presenter. Each answer that carries a list clears the rows and
 * adds one coloured TextView per broker through addRow; an answer with a missing part is ignored
 * and leaves the previous rows. showRowsOf copies another panel's rows as they stand, and the
 * share button passes the panel itself to the listener.
 */
package com.velverio.market.module.markets.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.markets.stock.presenter.StockTrackPresenter;
import com.velverio.market.service.market.response.ResponseBrokerItemData;
import com.velverio.market.service.stockSocket.response.ItemBrokerStatisticsDataResponse;
import com.velverio.market.service.stockSocket.response.RDSBrokerItemDataResponse;

import java.util.List;

/**
 * Broker tracking of a stock: the brokers that bought and sold it today, with bought, sold and
 * net volume, from the quote socket (ItemBrokerStatisticsData) or HTTP (GetBrokerItemData).
 * The share button hands the panel to the host to share as a picture.
 */
public class StockTrackView extends LinearLayout {

    public interface StockTrackViewListener {
        void onTenBuySharedClicked(View view);
    }

    private final LinearLayout rows;
    private final StockTrackPresenter presenter;
    private final String stockCode;
    /**
     * Null until setStockTrackViewListener is called; a share tap before then is ignored.
     */
    private StockTrackViewListener listener;

    public StockTrackView(Context context, String stockCode) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.market_view_stock_track, this);
        findViewById(R.id.bt_track_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTenBuySharedClicked(StockTrackView.this);
                }
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_track_rows);
        this.stockCode = stockCode;
        // The presenter exists before the queries start, so their answers have a view to reach.
        // Both queries run here once per panel with the user id from AccountUtils, and nothing in
        // this class repeats them.
        presenter = new StockTrackPresenter(this);
        String uid = AccountUtils.getUserId(context);
        presenter.queryItemBrokerStatisticsData(uid, stockCode, 0);
        presenter.queryBrokerItemData(uid, stockCode, 0);
    }

    public void setStockTrackViewListener(StockTrackViewListener listener) {
        this.listener = listener;
    }

    public void dealHTTPBrokerItemDataResponse(ResponseBrokerItemData response) {
        if (response.getData() == null || response.getData().getList() == null) {
            return;
        }
        rows.removeAllViews();
        for (ResponseBrokerItemData.DataBean.ListBean b : response.getData().getList()) {
            // A broker with a null or empty name falls back to its broker code.
            addRow(b.name == null || b.name.isEmpty() ? b.broker : b.name, b.buy, b.sell);
        }
    }

    /** Every page's answer reaches every tracking view: each shows the brokers of its own stock, all of them. */
    public void setItemBrokerStatisticsData(ItemBrokerStatisticsDataResponse response) {
        // Answers for other stocks are dropped, so the rows change only for stockCode.
        if (response.getStext() != null && response.getStext().getData() != null && stockCode.equals(response.getStext().getData().getCode())) {
            showBrokers(response.getStext().getData().getList());
        }
    }

    public void setBrokerItemData(RDSBrokerItemDataResponse response) {
        if (response.getStext() == null || response.getStext().getData() == null || response.getStext().getData().getList() == null) {
            return;
        }
        rows.removeAllViews();
        for (RDSBrokerItemDataResponse.ListBean b : response.getStext().getData().getList()) {
            // Rows from this answer are labelled with broker alone, with no name fallback.
            addRow(b.broker, b.buy, b.sell);
        }
    }

    private void showBrokers(List<ItemBrokerStatisticsDataResponse.ListBean> list) {
        if (list == null) {
            return;
        }
        rows.removeAllViews();
        for (ItemBrokerStatisticsDataResponse.ListBean b : list) {
            addRow(b.name == null || b.name.isEmpty() ? b.broker : b.name, b.buy, b.sell);
        }
    }

    /** Shows the brokers that another tracking view of the stock shows, until its own answers come. */
    public void showRowsOf(StockTrackView other) {
        rows.removeAllViews();
        for (int i = 0; i < other.rows.getChildCount(); i++) {
            // The cast relies on rows holding only TextViews; addRow and this loop are the only
            // places here that add to it.
            TextView from = (TextView) other.rows.getChildAt(i);
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_item_stock_track, rows, false);
            row.setText(from.getText());
            // getCurrentTextColor carries over the buy or sell colour that addRow chose, so the
            // copy needs no amounts.
            row.setTextColor(from.getCurrentTextColor());
            rows.addView(row);
        }
    }

    private void addRow(String broker, double buy, double sell) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_item_stock_track, rows, false);
        // Amounts are cut to whole numbers, truncating toward zero: buy 1500.7 and sell 200.2 give
        // "X    +1500  -200  = 1300", the net 1300.5 losing its fraction, and a net of -0.5 shows
        // as 0.
        row.setText(broker + "    +" + (long) buy + "  -" + (long) sell + "  = " + (long) (buy - sell));
        // buy >= sell gets the first colour, so a row with equal amounts is coloured like a net
        // buyer.
        row.setTextColor(buy >= sell ? 0xFFE53935 : 0xFF2E7D32);
        rows.addView(row);
    }
}
