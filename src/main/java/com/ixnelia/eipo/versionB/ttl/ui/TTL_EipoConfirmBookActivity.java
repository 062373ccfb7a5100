package com.ixnelia.eipo.versionB.ttl.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoApplyStockFillActivityFactory;
import com.fennoto.eipo.subscription2.NewStockInfo;

/**
 * TTL's agreement before its order form: IASIA's agreement screen, which hands TTL's stock on to
 * the TTL family's order form instead of IASIA's.
 */
public class TTL_EipoConfirmBookActivity extends IASIA_EipoConfirmBookActivity {
    private NewStockInfo newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // IASIA's screen reads a stock of its own family from STOCK_INFO; this one keeps TTL's
        if (savedInstanceState != null) {
            newStockInfo = (NewStockInfo) savedInstanceState.getSerializable("TTL_STOCK_INFO");
        } else {
            newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        }
        getIntent().removeExtra("STOCK_INFO");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TTL_STOCK_INFO", newStockInfo);
    }

    /** The agreed order form is TTL's, for TTL's stock. */
    @Override
    public void startActivity(Intent intent) {
        intent.setClass(this, TTL_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_INFO", newStockInfo);
        super.startActivity(intent);
    }

    public static void intentMe(Context context, NewStockInfo stockInfo) {
        Intent intent = new Intent(context, TTL_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }
}
