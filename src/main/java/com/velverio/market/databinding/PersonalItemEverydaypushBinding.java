/*
 * Gives typed code access to the personal_item_everydaypush layout. inflate creates the views and
 * the binding together, and bind wraps a view tree already inflated from that layout. No views or
 * variables are declared, so only the root is reachable through it.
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
 * Typed holder for the views of R.layout.personal_item_everydaypush.
 */
public abstract class PersonalItemEverydaypushBinding extends ViewDataBinding {

    protected PersonalItemEverydaypushBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PersonalItemEverydaypushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the returned tree
        // stays detached.
        return (PersonalItemEverydaypushBinding) DataBindingUtil.inflate(inflater, R.layout.personal_item_everydaypush, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PersonalItemEverydaypushBinding bind(@NonNull View view) {
        return (PersonalItemEverydaypushBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.personal_item_everydaypush);
    }
}
