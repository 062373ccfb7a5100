/*
 * Wraps a data-binding object as a RecyclerView row holder. The binding's root view becomes the
 * item view, and the binding itself is kept for getBinding.
 */
package com.evdevan.comm.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView holder of a data-binding row.
 */
public class BaseBindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B binding;

    public BaseBindingViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
