/*
 * Butter Knife binding for the tab host. The constructor finds the five tab RadioButtons in source
 * and stores them in target.radioButtons as one list, in the order home, news, market, trade,
 * self. So index 0 is home and index 4 is self. unbind clears the list and drops the target.
 */
package com.velverio.market.module.base.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velverio.market.R;

/**
 * Binds the five tab buttons, in the order of the @BindViews list, into radioButtons.
 */
public class MainTabActivity_ViewBinding<T extends MainTabActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainTabActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing from source or is not a RadioButton.
        // The message names the field.
        target.radioButtons = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'radioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_news, "field 'radioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_market, "field 'radioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_trade, "field 'radioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_self, "field 'radioButtons'", RadioButton.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.radioButtons = null;

        this.target = null;
    }
}
