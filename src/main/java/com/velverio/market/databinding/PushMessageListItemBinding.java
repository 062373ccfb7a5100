/*
 * Gives callers typed references to the seven views of R.layout.push_message_list_item, so code
 * can reach them without findViewById. Every inflate overload ends in DataBindingUtil.inflate with
 * that layout id. The bind overloads wrap a view that is already inflated, using the same id.
 * Overloads that take no DataBindingComponent pass DataBindingUtil.getDefaultComponent() instead.
 * The view instances arrive through the protected constructor from the concrete subclass that
 * DataBindingUtil returns for this layout.
 */
package com.velverio.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.market.R;

public abstract class PushMessageListItemBinding extends ViewDataBinding {
    
    @NonNull
    public final View line;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final RelativeLayout rlSeedetail;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvPushtime;
    @NonNull
    public final TextView tvSeedetail;
    @NonNull
    public final TextView tvTitle;
    /**
     * The views come in already located. _localFieldCount goes to ViewDataBinding and gives how
     * many observable fields the subclass tracks.
     */
    protected PushMessageListItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View line, RelativeLayout rlContainer, RelativeLayout rlSeedetail, TextView tvContent
        , TextView tvPushtime, TextView tvSeedetail, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.rlContainer = rlContainer;
        this.rlSeedetail = rlSeedetail;
        this.tvContent = tvContent;
        this.tvPushtime = tvPushtime;
        this.tvSeedetail = tvSeedetail;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static PushMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PushMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because R.layout.push_message_list_item maps to a subclass of this type.
        // When attachToRoot is true, the inflated view is added to root.
        return (PushMessageListItemBinding)DataBindingUtil.inflate(inflater, R.layout.push_message_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PushMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PushMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and false, the item is neither attached nor given layout params from
        // a parent, so the caller must add it to a container later.
        return (PushMessageListItemBinding)DataBindingUtil.inflate(inflater, R.layout.push_message_list_item, null, false, bindingComponent);
    }
    public static PushMessageListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PushMessageListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calls the inherited protected static ViewDataBinding.bind. The view should come from
        // push_message_list_item so that the layout id passed here matches it.
        return (PushMessageListItemBinding)bind(bindingComponent, view, R.layout.push_message_list_item);
    }
}
