/*
 * Gives typed code access to the reply item layout. Five views, an ImageView, a RelativeLayout and
 * three TextViews, are held as final fields. A night flag and a MyPoint are kept as bindable
 * variables whose setters the subclass supplies. inflate creates the item with its binding, bind
 * wraps one already inflated, and each getter returns the last value set or null.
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
 * Typed holder for the views of R.layout.personal_replyme_item.
 */
public abstract class PersonalReplymeItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ciUsericon;
    @NonNull
    public final android.widget.RelativeLayout rlContainer;
    @NonNull
    public final android.widget.TextView tvTag;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvContent;
    /**
     * Stored as a Boolean object, so it stays null until it is set.
     */
    @Bindable
    protected Boolean mIsNight;
    @Bindable
    protected com.evdevan.comm.service.account.MyPoint mPoint;

    /**
     * The order of the view parameters must match the subclass constructor, which passes slots 1
     * to 5 in this order.
     */
    protected PersonalReplymeItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ciUsericon, android.widget.RelativeLayout rlContainer, android.widget.TextView tvTag, android.widget.TextView tvTitle, android.widget.TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ciUsericon = ciUsericon;
        this.rlContainer = rlContainer;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    public abstract void setIsNight(@Nullable Boolean isNight);

    @Nullable
    public Boolean getIsNight() {
        return mIsNight;
    }

    /**
     * Abstract so that setting the point also marks the binding dirty and notifies listeners of
     * BR.point.
     */
    public abstract void setPoint(@Nullable com.evdevan.comm.service.account.MyPoint point);

    @Nullable
    public com.evdevan.comm.service.account.MyPoint getPoint() {
        return mPoint;
    }

    @NonNull
    public static PersonalReplymeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (PersonalReplymeItemBinding) DataBindingUtil.inflate(inflater, R.layout.personal_replyme_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PersonalReplymeItemBinding bind(@NonNull View view) {
        return (PersonalReplymeItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.personal_replyme_item);
    }
}
