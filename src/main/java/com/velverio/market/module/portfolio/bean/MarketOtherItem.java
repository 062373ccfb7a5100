/*
 * Entry of the other-markets grid for FlexibleAdapter, linked to its section header through
 * ISectionable. It carries the server's list entry it stands for in sectionsBean for callers to
 * read, while binding shows only the title.
 */
package com.velverio.market.module.portfolio.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.service.market.response.ResponseMarketOther;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

/**
 * An entry of the "other markets" grid, under its section header.
 */
public class MarketOtherItem implements ISectionable<MarketOtherItem.Holder, MarketOtherHeaderItem> {
    private final String id;
    /**
     * Replaceable through setHeader, so the section an item belongs to can change after
     * construction.
     */
    private MarketOtherHeaderItem header;
    private String title;
    /**
     * Null until setSectionsBean is called; getSectionsBean returns it as stored.
     */
    private ResponseMarketOther.DataBean.SectionsBean.ListBean sectionsBean;

    public MarketOtherItem(String id, MarketOtherHeaderItem header, Context context) {
        this.id = id;
        this.header = header;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResponseMarketOther.DataBean.SectionsBean.ListBean getSectionsBean() {
        return sectionsBean;
    }

    public void setSectionsBean(ResponseMarketOther.DataBean.SectionsBean.ListBean sectionsBean) {
        this.sectionsBean = sectionsBean;
    }

    @Override
    public MarketOtherHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(MarketOtherHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.market_item_other;
    }

    @Override
    public Holder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new Holder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, Holder holder, int position, List<Object> payloads) {
        // Only the title is shown, and it comes from setTitle rather than from sectionsBean, so
        // setting sectionsBean alone leaves the cell's text unset.
        holder.title.setText(title);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            // Uses the same view id as the header's holder, inside this item's own layout.
            title = (TextView) view.findViewById(R.id.tv_other_title);
        }
    }
}
