package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;

/**
 * The quote panel of a warrant or CBBC: the panel of ReportViewHolderQH (last price, change,
 * open, high, low, previous close, volume, turnover).
 */
public class ReportViewHolderWLNX extends ReportViewHolderQH {

    public ReportViewHolderWLNX(Context context, String code, String type) {
        super(context, code);
    }
}
