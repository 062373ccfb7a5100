package com.velverio.market.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.market.R;

/**
 * Typed holder for the views of R.layout.warrant_jnz_item_layout.
 */
public abstract class WarrantJnzItemLayoutBinding extends ViewDataBinding {

    /**
     * Subclasses pass the number of observable fields they track; WarrantJnzItemLayoutBindingImpl
     * passes zero.
     */
    protected WarrantJnzItemLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static WarrantJnzItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (WarrantJnzItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.warrant_jnz_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WarrantJnzItemLayoutBinding bind(@NonNull View view) {
        // Expects the root of a tree inflated from this layout, because the binding is built from
        // this layout id.
        return (WarrantJnzItemLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.warrant_jnz_item_layout);
    }
}
