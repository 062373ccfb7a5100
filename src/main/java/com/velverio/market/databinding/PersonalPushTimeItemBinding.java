/*
 * Gives typed code access to the push time header layout. Its one TextView is a final field, and a
 * night flag and a PushTimeBean are kept as bindable variables whose setters the subclass
 * provides. inflate builds the header with its binding, and bind wraps one already inflated. The
 * getters return the last values set, or null before any set.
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
 * Typed holder for the views of R.layout.personal_push_time_item.
 */
public abstract class PersonalPushTimeItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvPushtime;
    @Bindable
    protected Boolean mIsNight;
    @Bindable
    protected com.velverio.market.module.personal.bean.PushTimeBean mPushBean;

    protected PersonalPushTimeItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvPushtime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvPushtime = tvPushtime;
    }

    /**
     * Declared abstract so that each set also flags the binding dirty and requests a rebind.
     */
    public abstract void setIsNight(@Nullable Boolean isNight);

    @Nullable
    public Boolean getIsNight() {
        return mIsNight;
    }

    public abstract void setPushBean(@Nullable com.velverio.market.module.personal.bean.PushTimeBean pushBean);

    @Nullable
    public com.velverio.market.module.personal.bean.PushTimeBean getPushBean() {
        return mPushBean;
    }

    @NonNull
    public static PersonalPushTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (PersonalPushTimeItemBinding) DataBindingUtil.inflate(inflater, R.layout.personal_push_time_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PersonalPushTimeItemBinding bind(@NonNull View view) {
        return (PersonalPushTimeItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.personal_push_time_item);
    }
}
