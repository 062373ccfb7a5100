package com.ixnelia.eipo.versionB.cpy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.ixnelia.eipo.versionB.common.view.EipoOpenRowsAdapter;
import com.ixnelia.eipo.versionB.cpy.ui.CPY_EIPOStockInfoActivity;

/**
 * The CPY family's list of open IPOs: name, code, offer price, closing day, and a button that
 * opens the IPO's new-issue page.
 */
public class CPY_OpenSubscribeViewAdapter extends EipoOpenRowsAdapter<IpoIssueInfo> {

    public CPY_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    protected String[] texts(IpoIssueInfo stock) {
        return new String[]{stock.stockname, stock.stockCode, stock.issue_price, stock.close_time};
    }

    @Override
    protected void subscribe(IpoIssueInfo stock) {
        Intent intent = new Intent(context, CPY_EIPOStockInfoActivity.class);
        intent.putExtra("STOCK_INFO", stock);
        context.startActivity(intent);
    }
}
