/*
 * Gives typed code access to the personal_activity_phone_disclaimer layout. inflate builds the
 * view tree and its binding in one step, and bind wraps a tree already inflated from that layout.
 * The type declares no views or variables, so callers reach only the root through it.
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
 * Typed holder for the views of R.layout.personal_activity_phone_disclaimer.
 */
public abstract class PersonalActivityPhoneDisclaimerBinding extends ViewDataBinding {

    protected PersonalActivityPhoneDisclaimerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PersonalActivityPhoneDisclaimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the new tree stays
        // detached. The default component is passed so that both entry points share it.
        return (PersonalActivityPhoneDisclaimerBinding) DataBindingUtil.inflate(inflater, R.layout.personal_activity_phone_disclaimer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PersonalActivityPhoneDisclaimerBinding bind(@NonNull View view) {
        return (PersonalActivityPhoneDisclaimerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.personal_activity_phone_disclaimer);
    }
}
