/*
 * Shows the stocks held in the bound broker account and adds the ones missing from the watchlist.
 * onCreate requests the positions from the JYB server with the account's request parameters, fills
 * the parallel lists codes and labels from the reply and refreshes the list view. The button then
 * runs addToWatchlist, which drops codes already in PortfolioLogic.myStock and sends a single "a"
 * request for the rest.
 */
package com.velverio.market.module.portfolio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.event.EditStockFinishEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Syncing the bound broker's holdings into the watchlist: the holdings' codes come from
 * /jybapp/userservice/positions ({result, data:{list:[{code, name}]}}); the button adds those not yet
 * on the watchlist (modify "a") and posts EditStockFinishEvent.
 */
public class PortfolioBrokerStockSyncActivity extends MarketBaseActivity {

    /**
     * Reply shape parsed by BaseCallBack; data or its list may be absent, which onSuccess treats
     * as no holdings.
     */
    public static class ResponsePositions extends BaseResponseBean {
        public Data data;

        public static class Data {
            public ArrayList<Item> list = new ArrayList<>();
        }

        public static class Item {
            public String code;
            public String name;
        }
    }

    /**
     * Codes and labels are filled together, so the same index names the same holding; only codes
     * feed the add request.
     */
    private final ArrayList<String> codes = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_broker_stock_sync);
        // The adapter wraps labels itself, so refilling that list and then notifying redraws the
        // rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        ((ListView) findViewById(R.id.lv_stock_sync)).setAdapter(adapter);
        findViewById(R.id.btn_stock_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWatchlist();
            }
        });
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/userservice/positions")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponsePositions>() {
            @Override
            public void onSuccess(ResponsePositions result) {
                // Both lists are cleared first, so a reply replaces the earlier one rather than
                // appending, and a reply without data leaves the list empty.
                codes.clear();
                labels.clear();
                if (result != null && result.data != null && result.data.list != null) {
                    for (ResponsePositions.Item i : result.data.list) {
                        codes.add(i.code);
                        labels.add(i.name + "  " + i.code);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                JToast.toast(context, reason);
            }
        });
    }

    private void addToWatchlist() {
        PortfolioLogic logic = PortfolioLogic.getInstance(this);
        ArrayList<String> add = new ArrayList<>();
        // Keeps codes not yet on the watchlist: with codes [A, B] and myStock holding A, add is
        // [B].
        for (String c : codes) if (!logic.myStock.contains(c)) add.add(c);
        // Nothing new to add, which includes a tap before the positions arrived, so the screen
        // closes without a request.
        if (add.isEmpty()) {
            finish();
            return;
        }
        // On success the watchlist is told to reload and the screen closes; on failure it stays
        // open after toasting the server message.
        logic.modifyMyStocksPost("a", add, "", new ArrayList<String>(), new SuccessCallBack() {
            @Override
            public void success(Response response) {
                EventBus.getDefault().post(new EditStockFinishEvent());
                finish();
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                JToast.toast(context, response == null ? "" : response.m_msg);
            }
        });
    }
}
