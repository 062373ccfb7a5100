/*
 * Declares a holder for one layout's twenty identified views: ten TextViews and ten LinearLayouts,
 * all final and set once in the constructor. The concrete subclass looks the views up and passes
 * them in. The static factories produce an instance either by inflating the layout or by binding a
 * view already inflated from it, both through the default binding component. No bindable variable
 * is declared, so callers set the views directly.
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
 * Typed holder for the views of R.layout.market_list_head_etf.
 */
public abstract class MarketListHeadEtfBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cjl;
    @NonNull
    public final android.widget.TextView hsl;
    @NonNull
    public final android.widget.TextView lb;
    @NonNull
    public final android.widget.TextView syl;
    @NonNull
    public final android.widget.TextView sz;
    @NonNull
    public final android.widget.TextView wb;
    @NonNull
    public final android.widget.TextView zd;
    @NonNull
    public final android.widget.TextView zdf;
    @NonNull
    public final android.widget.TextView zf;
    @NonNull
    public final android.widget.TextView zuixinjia;
    /**
     * The LinearLayout fields follow the same pattern as the text views and are assigned in
     * declaration order.
     */
    @NonNull
    public final android.widget.LinearLayout llCjl;
    @NonNull
    public final android.widget.LinearLayout llHsl;
    @NonNull
    public final android.widget.LinearLayout llLb;
    @NonNull
    public final android.widget.LinearLayout llSyl;
    @NonNull
    public final android.widget.LinearLayout llSz;
    @NonNull
    public final android.widget.LinearLayout llWb;
    @NonNull
    public final android.widget.LinearLayout llZd;
    @NonNull
    public final android.widget.LinearLayout llZdf;
    @NonNull
    public final android.widget.LinearLayout llZf;
    @NonNull
    public final android.widget.LinearLayout llZuixinjia;

    /**
     * Arguments are positional and most share a type, so swapping two parameters would still
     * compile and silently exchange fields. The subclass passes array slots 1 to 10 for the text
     * views and 11 to 20 for the layouts, in this order.
     */
    protected MarketListHeadEtfBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cjl, android.widget.TextView hsl, android.widget.TextView lb, android.widget.TextView syl, android.widget.TextView sz, android.widget.TextView wb, android.widget.TextView zd, android.widget.TextView zdf, android.widget.TextView zf, android.widget.TextView zuixinjia, android.widget.LinearLayout llCjl, android.widget.LinearLayout llHsl, android.widget.LinearLayout llLb, android.widget.LinearLayout llSyl, android.widget.LinearLayout llSz, android.widget.LinearLayout llWb, android.widget.LinearLayout llZd, android.widget.LinearLayout llZdf, android.widget.LinearLayout llZf, android.widget.LinearLayout llZuixinjia) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cjl = cjl;
        this.hsl = hsl;
        this.lb = lb;
        this.syl = syl;
        this.sz = sz;
        this.wb = wb;
        this.zd = zd;
        this.zdf = zdf;
        this.zf = zf;
        this.zuixinjia = zuixinjia;
        this.llCjl = llCjl;
        this.llHsl = llHsl;
        this.llLb = llLb;
        this.llSyl = llSyl;
        this.llSz = llSz;
        this.llWb = llWb;
        this.llZd = llZd;
        this.llZdf = llZdf;
        this.llZf = llZf;
        this.llZuixinjia = llZuixinjia;
    }

    @NonNull
    public static MarketListHeadEtfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot and root act as in LayoutInflater; the cast relies on the default component
        // returning this binding type for the layout.
        return (MarketListHeadEtfBinding) DataBindingUtil.inflate(inflater, R.layout.market_list_head_etf, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MarketListHeadEtfBinding bind(@NonNull View view) {
        // Use on a view already inflated from this layout.
        return (MarketListHeadEtfBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.market_list_head_etf);
    }
}
