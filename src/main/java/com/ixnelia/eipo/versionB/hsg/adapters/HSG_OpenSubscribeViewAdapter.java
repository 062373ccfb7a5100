package com.ixnelia.eipo.versionB.hsg.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import com.fennoto.ipo.buy.NewStockRow;
import com.ixnelia.eipo.versionB.common.view.EipoOpenRowsAdapter;
import com.ixnelia.eipo.versionB.hsg.ui.HSG_EipoConfirmBookActivity;

/**
 * The HSG family's list of open IPOs: name, code, highest offer price, closing time, and a
 * subscribe button that opens the agreement screen.
 */
public class HSG_OpenSubscribeViewAdapter extends EipoOpenRowsAdapter<NewStockRow> {

    public HSG_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    protected String[] texts(NewStockRow stock) {
        return new String[]{stock.stock_name, stock.stock_code, stock.highest_price, stock.stop_time};
    }

    @Override
    protected void subscribe(NewStockRow stock) {
        HSG_EipoConfirmBookActivity.intentMe(context, stock);
    }
}
