/*
 * Lists a market page's hot blocks under a title. Each block becomes one inflated text line
 * holding its name, its change percent to two decimals and the name of its leading stock, coloured
 * by StockChgStyle from that change. setData stores the rows and title at any time, but
 * refreshData draws nothing until setView has found the container. Because setView does not
 * redraw, data set earlier only appears on a later setData or refreshData call.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot blocks of a market page: its title and one line per block with the change % and the
 * leading stock.
 */
public class MarketHotBlockViewHolder {
    private final Activity activity;
    private final String marketCode;
    private final StockChgStyle style;
    private LinearLayout container;
    private TextView titleView;
    /**
     * This list is never null after setData, which swaps a null for an empty list. The caller's
     * list object is kept as it is.
     */
    private List<HotBlockRow> blocks = new ArrayList<>();
    private String title = "";

    public MarketHotBlockViewHolder(Activity activity, String marketCode) {
        this.activity = activity;
        this.marketCode = marketCode;
        style = new StockChgStyle(activity);
    }

    public void setView(View view) {
        container = (LinearLayout) view.findViewById(R.id.ll_hot_block);
        titleView = (TextView) view.findViewById(R.id.tv_hot_block_title);
    }

    public void setData(List<HotBlockRow> blocks, String title) {
        this.blocks = blocks == null ? new ArrayList<HotBlockRow>() : blocks;
        this.title = title == null ? "" : title;
        refreshData();
    }

    /** Draws the blocks again. */
    public void refreshData() {
        if (container == null) {
            return;
        }
        // Every child except the first is removed, so lines from the previous call do not pile up.
        container.removeViews(1, container.getChildCount() - 1);
        // The whole container, including its first child, is hidden when there are no blocks.
        container.setVisibility(blocks.isEmpty() ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        for (HotBlockRow block : blocks) {
            // Passing the container as parent without attaching lets it supply the layout params,
            // and addView then attaches the line. The item layout's root must be a TextView for
            // the cast to work.
            TextView line = (TextView) LayoutInflater.from(activity).inflate(R.layout.market_item_hot_block, container, false);
            line.setText(block.m_name + "  " + JNumber.formatFloat(block.m_zdf, "0.00") + "%  " + block.m_ld_name);
            // The colour follows the sign of the same change value that is shown.
            line.setTextColor(style.getColor(block.m_zdf));
            container.addView(line);
        }
    }

    public void changeViewSkin() {
        if (container != null) {
            // Only the container's background follows the skin, dark at night and white by day.
            // Before setView this call does nothing.
            container.setBackgroundColor(MarketConfig.IS_NIGHT_SKIN ? 0xFF141925 : 0xFFFFFFFF);
        }
    }
}
