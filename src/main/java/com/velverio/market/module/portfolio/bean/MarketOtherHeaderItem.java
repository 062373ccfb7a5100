/*
 * Section header of the other-markets grid for FlexibleAdapter: the adapter inflates the layout
 * this item names, asks it for a Holder and then binds it, which shows the title set beforehand.
 */
package com.velverio.market.module.portfolio.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velverio.market.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

/**
 * A section title of the "other markets" grid; its id is the section type (e.g. lk_CBBC).
 */
public class MarketOtherHeaderItem implements IHeader<MarketOtherHeaderItem.Holder> {
    /**
     * Fixed at construction and exposed through getId, while the title can change later.
     */
    private final String id;
    private String title;

    public MarketOtherHeaderItem(String id, Context context) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.market_item_other_header;
    }

    @Override
    public Holder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new Holder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, Holder holder, int position, List<Object> payloads) {
        // Shows whatever setTitle stored last; a later setTitle appears only once the row is bound
        // again.
        holder.title.setText(title);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            // The title view is looked up once per holder and reused on every bind.
            title = (TextView) view.findViewById(R.id.tv_other_title);
        }
    }
}
