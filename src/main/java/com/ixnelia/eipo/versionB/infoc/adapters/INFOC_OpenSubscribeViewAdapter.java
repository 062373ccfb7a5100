package com.ixnelia.eipo.versionB.infoc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.fennoto.ipo.allot.IpoStockInfo;
import com.ixnelia.eipo.versionB.common.view.EipoOpenRowsAdapter;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;

/**
 * The INFOC family's list of open IPOs: name, code, highest offer price, closing day, and a
 * subscribe button that opens the order form.
 */
public class INFOC_OpenSubscribeViewAdapter extends EipoOpenRowsAdapter<IpoStockInfo> {

    public INFOC_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    protected String[] texts(IpoStockInfo stock) {
        return new String[]{stock.stockName, stock.stockCode, stock.issuePriceMax, stock.onlineEndDate};
    }

    @Override
    protected void subscribe(IpoStockInfo stock) {
        Intent intent = new Intent(context, INFOC_EipoApplyStockFillActivity.class);
        intent.putExtra("STOCK_INFO", stock);
        context.startActivity(intent);
    }
}
