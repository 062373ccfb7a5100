/*
 * Holds typed references to the ten views of R.layout.warrant_activity_cbbc_layout: four radio
 * buttons in a radio group, back and search image buttons, a title bar, a status bar view and a
 * ViewPager. It also carries one bindable variable, mIsNight, which the subclass turns into view
 * backgrounds. The inflate and bind overloads route through DataBindingUtil with the layout id,
 * and the shorter ones fill in the default component. Callers set the variable with setIsNight, or
 * with setVariable on the subclass.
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

public abstract class WarrantActivityCbbcLayoutBinding extends ViewDataBinding {
    
    @NonNull
    public final RadioButton HZ;
    @NonNull
    public final RadioButton JNZ;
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
     * Views must arrive in this parameter order. HZ, JNZ, NX and WL are all RadioButtons, so a
     * mix-up compiles but wires the wrong button to each field.
     */
    protected WarrantActivityCbbcLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RadioButton HZ, RadioButton JNZ, RadioButton NX, RadioButton WL, ImageButton commonBack
        , RadioGroup commonRadioGroup, ImageButton commonSearch, RelativeLayout rlTitleBar
        , TextView tvStatusBar, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.HZ = HZ;
        this.JNZ = JNZ;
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
     * Left to the subclass, which stores the value, marks it dirty and schedules a rebind. Null is
     * accepted and reads as day mode when bindings run.
     */
    public abstract void setIsNight(@Nullable Boolean isNight);
    @Nullable
    public Boolean getIsNight() {
        // Returns the stored object as it is, so the result can be null even though the bindings
        // treat null as false.
        return mIsNight;
    }
    @NonNull
    public static WarrantActivityCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WarrantActivityCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this type for
        // R.layout.warrant_activity_cbbc_layout.
        return (WarrantActivityCbbcLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.warrant_activity_cbbc_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WarrantActivityCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WarrantActivityCbbcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Not attached to any parent; the caller adds the root view where it is needed.
        return (WarrantActivityCbbcLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.warrant_activity_cbbc_layout, null, false, bindingComponent);
    }
    public static WarrantActivityCbbcLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static WarrantActivityCbbcLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from warrant_activity_cbbc_layout so that the layout id here matches
        // it.
        return (WarrantActivityCbbcLayoutBinding)bind(bindingComponent, view, R.layout.warrant_activity_cbbc_layout);
    }
}
