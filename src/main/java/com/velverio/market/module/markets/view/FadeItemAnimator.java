package com.velverio.market.module.markets.view;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The item animator of the tick lists: a new tick fades in at the top.
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).setDuration(getAddDuration()).start();
        dispatchAddFinished(holder);
        return false;
    }
}
