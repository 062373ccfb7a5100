package com.velverio.market.module.portfolio.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velverio.market.R;

/**
 * The footer row of the watchlist: the Hong Kong auction note (during the auction periods) and the
 * US pre/post-market note (when US stocks show extended-hours prices).
 */
public class MyStockPromptFooterItemViewHolder extends RecyclerView.ViewHolder {
    private final View hkRules;
    private final View usPt;

    public MyStockPromptFooterItemViewHolder(View itemView) {
        super(itemView);
        hkRules = itemView.findViewById(R.id.tv_mystock_footer_hk_rules);
        usPt = itemView.findViewById(R.id.tv_mystock_footer_us_pt);
    }

    /** Shows each note by its flag; the row collapses when both are hidden. */
    public void hideOrShowHkRulesFooterView(boolean showHkRules, boolean showUsPt) {
        if (hkRules != null) hkRules.setVisibility(showHkRules ? View.VISIBLE : View.GONE);
        if (usPt != null) usPt.setVisibility(showUsPt ? View.VISIBLE : View.GONE);
        itemView.setVisibility(showHkRules || showUsPt ? View.VISIBLE : View.GONE);
    }

    public void hideUSFooter(boolean showHkRules, boolean showUsPt) {
        hideOrShowHkRulesFooterView(showHkRules, showUsPt);
    }
}
