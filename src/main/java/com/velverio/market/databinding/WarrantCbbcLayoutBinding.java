/*
 * Gives typed access to the nine views of R.layout.warrant_cbbc_layout: three radio buttons in a
 * radio group, back and search buttons, a title bar, a status bar view and a ViewPager. It also
 * holds the bindable night-mode flag mIsNight. A concrete subclass supplies the views through the
 * protected constructor and implements setIsNight. Every static inflate and bind overload passes
 * R.layout.warrant_cbbc_layout, and the ones without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.velverio.market.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.market.R;

public abstract class WarrantCbbcLayoutBinding extends ViewDataBinding {
    
    @NonNull
    public final RadioButton HZ;
    @NonNull
    public final RadioButton NX;
    @NonNull
    public final RadioButton WL;
    @NonNull
    public final ImageButton commonBack;
    @NonNull
    public final RadioGroup commonRadioGroup;
    @NonNull
    public final ImageButton commonSearch;
    @NonNull
    public final RelativeLayout rlTitleBar;
    @NonNull
    public final TextView tvStatusBar;
    @NonNull
    public final ViewPager viewpager;
    @Bindable
    protected Boolean mIsNight;
    /**
     * Parameter order is the contract with the subclass. HZ, NX and WL share a type, so a swapped
     * argument would compile and bind the wrong button.
     */
    protected WarrantCbbcLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RadioButton HZ, RadioButton NX, RadioButton WL, ImageButton commonBack
        , RadioGroup commonRadioGroup, ImageButton commonSearch, RelativeLayout rlTitleBar
        , TextView tvStatusBar, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.HZ = HZ;
        this.NX = NX;
        this.WL = WL;
        this.commonBack = commonBack;
        this.commonRadioGroup = commonRadioGroup;
        this.commonSearch = commonSearch;
        this.rlTitleBar = rlTitleBar;
        this.tvStatusBar = tvStatusBar;
        this.viewpager = viewpager;
    }
    /**
     * Abstract so that the subclass can mark the value dirty and schedule a rebind as well as
     * storing it.
     */
    public abstract void setIsNight(@Nullable Boolean isNight);
    @Nullable
    public Boolean getIsNight() {
        return mIsNight;
    }
    @NonNull
    public static WarrantCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WarrantCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this type for R.layout.warrant_cbbc_layout.
        // When attachToRoot is true, the view is added to root.
        return (WarrantCbbcLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.warrant_cbbc_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WarrantCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WarrantCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller adds the root view
        // itself.
        return (WarrantCbbcLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.warrant_cbbc_layout, null, false, bindingComponent);
    }
    public static WarrantCbbcLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static WarrantCbbcLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from warrant_cbbc_layout so that the layout id passed here matches
        // it.
        return (WarrantCbbcLayoutBinding)bind(bindingComponent, view, R.layout.warrant_cbbc_layout);
    }
}
