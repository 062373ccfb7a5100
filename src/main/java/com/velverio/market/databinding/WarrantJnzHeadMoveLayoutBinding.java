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
 * Typed holder for the views of R.layout.warrant_jnz_head_move_layout.
 */
public abstract class WarrantJnzHeadMoveLayoutBinding extends ViewDataBinding {

    /**
     * Subclasses pass the number of observable fields they track;
     * WarrantJnzHeadMoveLayoutBindingImpl passes zero.
     */
    protected WarrantJnzHeadMoveLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static WarrantJnzHeadMoveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (WarrantJnzHeadMoveLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.warrant_jnz_head_move_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WarrantJnzHeadMoveLayoutBinding bind(@NonNull View view) {
        // The view has to be the root of a tree from this layout, because the library creates the
        // binding by this layout id.
        return (WarrantJnzHeadMoveLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.warrant_jnz_head_move_layout);
    }
}
