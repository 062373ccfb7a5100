/*
 * Declares a binding type with no view fields and no variables for one layout. inflate creates a
 * new view tree and bind wraps an existing one, both through the default binding component and
 * both casting the result to this type.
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
 * Typed holder for the views of R.layout.market_stockmain_select_minute_pop.
 */
public abstract class MarketStockmainSelectMinutePopBinding extends ViewDataBinding {

    protected MarketStockmainSelectMinutePopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MarketStockmainSelectMinutePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast throws ClassCastException if the default component builds a different binding
        // class for this layout.
        return (MarketStockmainSelectMinutePopBinding) DataBindingUtil.inflate(inflater, R.layout.market_stockmain_select_minute_pop, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MarketStockmainSelectMinutePopBinding bind(@NonNull View view) {
        // Use on a view that was already inflated from this layout.
        return (MarketStockmainSelectMinutePopBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.market_stockmain_select_minute_pop);
    }
}
