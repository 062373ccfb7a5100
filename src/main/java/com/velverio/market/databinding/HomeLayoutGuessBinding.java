/*
 * Declares the typed marquee view and the nullable isNight variable for one layout. Static
 * factories inflate a new view tree or bind an existing one through the default binding component.
 * The concrete subclass implements setIsNight and supplies the marquee view to the constructor.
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
 * Typed holder for the views of R.layout.home_layout_guess.
 */
public abstract class HomeLayoutGuessBinding extends ViewDataBinding {
    @NonNull
    public final com.velverio.market.view.marqueeview.CommMarqueeView anpanMarview;
    @Bindable
    protected Boolean mIsNight;

    protected HomeLayoutGuessBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.velverio.market.view.marqueeview.CommMarqueeView anpanMarview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anpanMarview = anpanMarview;
    }

    public abstract void setIsNight(@Nullable Boolean isNight);

    @Nullable
    public Boolean getIsNight() {
        return mIsNight;
    }

    @NonNull
    public static HomeLayoutGuessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast assumes the default component produces a binding of this type for this layout;
        // otherwise it throws ClassCastException.
        return (HomeLayoutGuessBinding) DataBindingUtil.inflate(inflater, R.layout.home_layout_guess, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeLayoutGuessBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (HomeLayoutGuessBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_layout_guess);
    }
}
