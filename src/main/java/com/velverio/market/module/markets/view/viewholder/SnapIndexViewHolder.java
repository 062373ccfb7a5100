/*
 * Builds one TextView line per SnapIndex inside the ll_snap_index container and keeps each line
 * under its index code. Later pushes go through updateSocketSnapIndex, which rewrites the line for
 * that code. Codes that were not present at construction are ignored.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.R;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The indices under a stock's chart (e.g. the index of its market): one line each with name,
 * last value and change %, updated by the index pushes.
 */
public class SnapIndexViewHolder {
    private final StockChgStyle style;
    /**
     * Kept in insertion order and keyed by index code. A repeated code replaces the earlier entry,
     * so only the later line receives updates.
     */
    private final Map<String, TextView> lines = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();

    public SnapIndexViewHolder(Context context, String stockCode, ArrayList<SnapIndex> snapIndexs, View view) {
        style = new StockChgStyle(context);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_snap_index);
        for (SnapIndex index : snapIndexs) {
            TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.market_item_snap_index, container, false);
            container.addView(line);
            lines.put(index.code, line);
            names.put(index.code, index.abbrname);
            updateSocketSnapIndex(index);
        }
    }

    public void updateSocketSnapIndex(SnapIndex index) {
        TextView line = lines.get(index.code);
        if (line == null) {
            return;
        }
        String name = names.get(index.code);
        // Falls back to the code when the stored name is null or empty. For example, name ABC, now
        // printing as 3000.5 and zdf as 1.5 give the text ABC  3000.5  1.5%.
        line.setText((name == null || name.isEmpty() ? index.code : name) + "  " + index.now + "  " + index.zdf + "%");
        line.setTextColor(style.getColor(JNumber.getDouble(index.zdf)));
    }

    /** Nothing of the holder stays open. */
    public void closeOlViewDetail() {
    }

    public void stopTimer() {
    }
}
