/*
 * Gives typed code access to warrant_data_binding_layout. inflate builds the views and the binding
 * in one call, and bind attaches a binding to a tree already inflated from that layout. No views
 * or variables are declared on this type, so the root is all it offers.
 */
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
 * Typed holder for the views of R.layout.warrant_data_binding_layout.
 */
public abstract class WarrantDataBindingLayoutBinding extends ViewDataBinding {

    /**
     * Protected so that only subclasses construct it; the local field count they pass is the
     * number of observed fields the superclass tracks.
     */
    protected WarrantDataBindingLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static WarrantDataBindingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (WarrantDataBindingLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.warrant_data_binding_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WarrantDataBindingLayoutBinding bind(@NonNull View view) {
        return (WarrantDataBindingLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.warrant_data_binding_layout);
    }
}
