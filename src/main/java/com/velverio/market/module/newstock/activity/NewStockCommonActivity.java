/*
 * Hosts one NewStockFragment for the market code passed in the "market" extra. The static starters
 * build the intent, and onCreate reads the extra back to create the fragment.
 */
package com.velverio.market.module.newstock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.newstock.fragment.NewStockFragment;

/**
 * The new stocks of one market ("mkt_hk", "mkt_us", ...) on their own screen.
 */
public class NewStockCommonActivity extends MarketBaseActivity {

    public static void startActivity(Context context, String market) {
        startActivity(context, market, false);
    }

    public static void startActivity(Context context, String market, boolean fromTrade) {
        Intent intent = new Intent(context, NewStockCommonActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("fromTrade", fromTrade);
        // A non-Activity context, such as the Application, has no task of its own to start into,
        // so the new-task flag is needed for startActivity to work.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstock_activity_common);
        // The fragment is added only on a fresh start: after a recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy. A missing extra
        // falls back to "mkt_hk".
        if (savedInstanceState == null) {
            String market = getIntent().getStringExtra("market");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.newstock_common_container, NewStockFragment.newInstance(market == null ? "mkt_hk" : market))
                    .commit();
        }
    }
}
