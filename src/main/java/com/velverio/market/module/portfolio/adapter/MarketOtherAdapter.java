/*
 * FlexibleAdapter that also tells a FlexibleDividerDecoration which rows get a divider and how to
 * paint it. Header items get no divider. All other rows get a one-pixel line whose colour follows
 * the night-skin flag. The list-operation overrides only call the superclass.
 */
package com.velverio.market.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class MarketOtherAdapter extends FlexibleAdapter<IFlexible>
        implements FlexibleDividerDecoration.PaintProvider,FlexibleDividerDecoration.VisibilityProvider{

    /**
     * Set only by the three-argument constructor; dividerPaint reads it, so that constructor is
     * needed when this adapter paints dividers.
     */
    private Context mContext;
    public MarketOtherAdapter(@Nullable List<IFlexible> items, @Nullable Object listeners, Context context) {
        super(items, listeners);
        this.mContext = context;
    }

    public MarketOtherAdapter(@Nullable List<IFlexible> items, @Nullable Object listeners) {
        super(items, listeners);
    }


    @Override
    public void updateDataSet(List<IFlexible> items, boolean animate) {
        super.updateDataSet(items, animate);
    }

    @Override
    public void filterItems(@NonNull List<IFlexible> unfilteredItems) {
        super.filterItems(unfilteredItems);
    }

    @Override
    public void swapItems(List<IFlexible> list, int positionA, int positionB) {
        super.swapItems(list, positionA, positionB);
    }

    @Override
    public void swapSelection(int positionA, int positionB) {
        super.swapSelection(positionA, positionB);
    }



    // 分组头不显示分割线
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // isHeader looks at the item at this position, so only section header rows lose their
        // divider.
        final IFlexible item = this.getItem(position);
        if(this.isHeader(item)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // A new Paint is built for each divider request. IS_NIGHT_SKIN is read each time, so a
        // skin change affects dividers drawn afterwards.
        Paint p = new Paint();
        if (MarketConfig.IS_NIGHT_SKIN) {
            p.setColor(mContext.getResources().getColor(R.color.night_base_item_divide_color));
        }  else {
            p.setColor(mContext.getResources().getColor(R.color.jyb_base_color_e5e5));
        }
        p.setStrokeWidth(1f);
        return p;
    }



}
