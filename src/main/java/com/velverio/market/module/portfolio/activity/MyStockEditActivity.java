/*
 * Lets the user reorder and prune the watchlist on a working copy, then writes the result back
 * when the screen closes. onCreate copies PortfolioLogic's beans into rows, the row buttons edit
 * rows and collect removed codes in deleted, and finish triggers save once. save replaces the
 * shared beans with rows, sends one "d" request per removed code and then one "c" request with the
 * full order, and posts EditStockFinishEvent when that last request answers either way.
 */
package com.velverio.market.module.portfolio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.event.EditStockFinishEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Editing the watchlist: each row can be moved to the top or deleted; leaving saves the order
 * (modify "c") after the deletions (modify "d") and posts EditStockFinishEvent.
 */
public class MyStockEditActivity extends MarketBaseActivity {

    /**
     * Working copy of the list shown; the shared beans are changed only in save.
     */
    private final ArrayList<StockInList> rows = new ArrayList<>();
    /**
     * Codes removed in this session, in tap order; save sends one delete request per entry.
     */
    private final ArrayList<String> deleted = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Set before the first save, so a second call to finish does not send the requests again.
     */
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows.addAll(PortfolioLogic.getInstance(this).beans);
        setContentView(R.layout.activity_mystock_edit);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on each call, so its listeners hold the position of this
                // bind; notifyDataSetChanged after each edit rebinds every row with its updated
                // position.
                View row = LayoutInflater.from(MyStockEditActivity.this).inflate(R.layout.mystock_edit_item, parent, false);
                StockInList s = rows.get(position);
                ((TextView) row.findViewById(R.id.tv_mystock_edit_name)).setText(s.m_name + "  " + s.m_code);
                row.findViewById(R.id.btn_mystock_edit_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the tapped stock to the front: with rows [A, B, C], tapping C
                        // (position 2) removes it and inserts it at 0, giving [C, A, B].
                        rows.add(0, rows.remove(position));
                        adapter.notifyDataSetChanged();
                    }
                });
                row.findViewById(R.id.btn_mystock_edit_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row and records its code; the server is not told until save.
                        deleted.add(rows.remove(position).m_code);
                        adapter.notifyDataSetChanged();
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.lv_mystock_edit)).setAdapter(adapter);
    }

    @Override
    public void finish() {
        if (!saved) {
            saved = true;
            save();
        }
        super.finish();
    }

    private void save() {
        final PortfolioLogic logic = PortfolioLogic.getInstance(this);
        final ArrayList<String> order = new ArrayList<>();
        for (StockInList s : rows) order.add(s.m_code);
        // The shared list is replaced right away, before any request answers, so beans reflects
        // the edit even if the server later rejects it.
        logic.beans.clear();
        logic.beans.addAll(rows);
        for (String code : deleted) {
            // Deletes are sent without callbacks, so their outcome is not checked here.
            logic.modifyMyStocksPost("d", new ArrayList<String>(), code, new ArrayList<String>(), null, null);
        }
        // The order request carries every remaining code in display order. Success and failure
        // both post EditStockFinishEvent, and a failure first toasts the server message, or empty
        // text when no response came.
        logic.modifyMyStocksPost("c", new ArrayList<String>(), "", order, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                EventBus.getDefault().post(new EditStockFinishEvent());
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                JToast.toast(context, response == null ? "" : response.m_msg);
                EventBus.getDefault().post(new EditStockFinishEvent());
            }
        });
    }
}
