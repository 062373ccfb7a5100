/*
 * Shows a STAR market stock's after-hours fixed-price trading as one line: volume, then a slash,
 * then turnover.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.R;

/**
 * The after-hours fixed-price trading of a STAR market stock: its volume and turnover.
 */
public class KCBPanHouViewHolder {
    private final TextView text;

    public KCBPanHouViewHolder(Context context, ItemBaseInfo stockInfo, View view) {
        text = (TextView) view.findViewById(R.id.tv_kcb_panhou);
    }

    public void updateData(ItemReport report) {
        // The whole line is rewritten on each report. The patterns "0" and "0.00" set the decimals
        // for the volume and the turnover.
        text.setText(JNumber.formatFloat(report.kcPanHouCJL, "0") + " / " + JNumber.formatFloat(report.kcPanHouCJE, "0.00"));
    }
}
