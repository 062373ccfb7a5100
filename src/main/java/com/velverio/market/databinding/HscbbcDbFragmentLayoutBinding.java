/*
 * Declares a binding type with no view fields and no variables for one layout. Static factories
 * inflate a new view tree or bind an existing view through the default binding component; the
 * concrete subclass builds the instance.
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
 * Typed holder for the views of R.layout.hscbbc_db_fragment_layout.
 */
public abstract class HscbbcDbFragmentLayoutBinding extends ViewDataBinding {

    protected HscbbcDbFragmentLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static HscbbcDbFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the subclass instance cast to this type; the cast fails with ClassCastException
        // if the layout maps to another binding class.
        return (HscbbcDbFragmentLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.hscbbc_db_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HscbbcDbFragmentLayoutBinding bind(@NonNull View view) {
        return (HscbbcDbFragmentLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.hscbbc_db_fragment_layout);
    }
}
