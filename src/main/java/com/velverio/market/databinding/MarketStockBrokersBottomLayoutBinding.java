/*
 * Declares a binding type for one layout with no view fields and no variables. The static inflate
 * and bind factories obtain an instance through the default binding component, and the concrete
 * subclass supplies the constructor call.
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
 * Typed holder for the views of R.layout.market_stock_brokers_bottom_layout.
 */
public abstract class MarketStockBrokersBottomLayoutBinding extends ViewDataBinding {

    protected MarketStockBrokersBottomLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MarketStockBrokersBottomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates a new view tree; with attachToRoot false, root only supplies layout parameters,
        // as with LayoutInflater.
        return (MarketStockBrokersBottomLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.market_stock_brokers_bottom_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MarketStockBrokersBottomLayoutBinding bind(@NonNull View view) {
        // Binds an existing view rather than inflating; the cast fails if that layout maps to
        // another class.
        return (MarketStockBrokersBottomLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.market_stock_brokers_bottom_layout);
    }
}
