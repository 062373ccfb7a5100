// Stand-in for com.bigkoo.convenientbanner.holder.Holder (ConvenientBanner 2.x, not served): the
// ViewHolder of one banner page; it finds its views in initView and shows one item in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
