package com.velverio.market.module.markets.view.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.MarketConfig;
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
    private List<HotBlockRow> blocks = new ArrayList<>();
    private String title = "";

    public MarketHotBlockViewHolder(Activity activity, String marketCode) {
        this.activity = activity;
        this.marketCode = marketCode;
        style = new StockChgStyle(activity);
    }

    public void setView(View view) {
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(container);
        }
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
        container.removeAllViews();
        container.setVisibility(blocks.isEmpty() ? View.GONE : View.VISIBLE);
        container.addView(line(title, 0, true));
        for (HotBlockRow block : blocks) {
            container.addView(line(block.m_name + "  " + JNumber.formatFloat(block.m_zdf, "0.00") + "%  " + block.m_ld_name, block.m_zdf, false));
        }
    }

    public void changeViewSkin() {
        if (container != null) {
            container.setBackgroundColor(MarketConfig.IS_NIGHT_SKIN ? 0xFF141925 : 0xFFFFFFFF);
        }
    }

    private TextView line(String text, float change, boolean isTitle) {
        TextView view = new TextView(activity);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        if (!isTitle) {
            view.setTextColor(style.getColor(change));
        }
        return view;
    }
}
