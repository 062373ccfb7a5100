package com.velverio.market.module.portfolio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

    private final ArrayList<StockInList> rows = new ArrayList<>();
    private final ArrayList<String> deleted = new ArrayList<>();
    private BaseAdapter adapter;
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows.addAll(PortfolioLogic.getInstance(this).beans);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.mystock_edit_title);
        title.setPadding(32, 32, 32, 16);
        root.addView(title);
        ListView list = new ListView(this);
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
                LinearLayout row = new LinearLayout(MyStockEditActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(32, 16, 32, 16);
                TextView name = new TextView(MyStockEditActivity.this);
                StockInList s = rows.get(position);
                name.setText(s.m_name + "  " + s.m_code);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                Button top = new Button(MyStockEditActivity.this);
                top.setText(R.string.mystock_edit_top);
                top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rows.add(0, rows.remove(position));
                        adapter.notifyDataSetChanged();
                    }
                });
                row.addView(top);
                Button del = new Button(MyStockEditActivity.this);
                del.setText(R.string.mystock_edit_delete);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleted.add(rows.remove(position).m_code);
                        adapter.notifyDataSetChanged();
                    }
                });
                row.addView(del);
                return row;
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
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
        logic.beans.clear();
        logic.beans.addAll(rows);
        for (String code : deleted) {
            logic.modifyMyStocksPost("d", new ArrayList<String>(), code, new ArrayList<String>(), null, null);
        }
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
