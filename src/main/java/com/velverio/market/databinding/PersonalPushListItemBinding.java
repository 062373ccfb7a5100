/*
 * Gives typed code access to the push list row layout. Three views are held as final fields, and
 * two bindable variables, a night flag and a PushMessageBean, are stored here while the subclass
 * supplies their setters. inflate builds the row and its binding together, and bind wraps a row
 * already inflated from this layout. Each getter returns whatever was last set, or null before any
 * set.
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
 * Typed holder for the views of R.layout.personal_push_list_item.
 */
public abstract class PersonalPushListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlContainer;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvContent;
    @Bindable
    protected Boolean mIsNight;
    @Bindable
    protected com.velverio.market.module.personal.bean.PushMessageBean mPushBean;

    /**
     * The views arrive already found by id, so the fields are final and are set only here.
     */
    protected PersonalPushListItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rlContainer, android.widget.TextView tvTitle, android.widget.TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlContainer = rlContainer;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    /**
     * Abstract so the concrete binding can mark itself dirty and schedule a rebind whenever the
     * value changes.
     */
    public abstract void setIsNight(@Nullable Boolean isNight);

    @Nullable
    public Boolean getIsNight() {
        return mIsNight;
    }

    public abstract void setPushBean(@Nullable com.velverio.market.module.personal.bean.PushMessageBean pushBean);

    @Nullable
    public com.velverio.market.module.personal.bean.PushMessageBean getPushBean() {
        return mPushBean;
    }

    @NonNull
    public static PersonalPushListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (PersonalPushListItemBinding) DataBindingUtil.inflate(inflater, R.layout.personal_push_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PersonalPushListItemBinding bind(@NonNull View view) {
        return (PersonalPushListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.personal_push_list_item);
    }
}
