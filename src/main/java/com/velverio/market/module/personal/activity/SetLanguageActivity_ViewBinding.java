/*
 * Connects SetLanguageActivity to its layout. The constructor copies three text views into the
 * activity's fields and gives the four row views click listeners that forward to onViewClicked;
 * unbind undoes both. The row views are kept in fields only so unbind can remove their listeners.
 */
package com.velverio.market.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velverio.market.R;

public class SetLanguageActivity_ViewBinding<T extends SetLanguageActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    protected T target;

    private View tvFollowsystemLayout;//跟随系统
    private View tvTosimpleLayout;//简体中文
    private View tvTotraditionalLayout;//繁体中文
    private View tvEnglishLayout;//英文


    @UiThread
    public SetLanguageActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing from the layout or the view has another type.
        target.tvFollowsystem = Utils.findRequiredViewAsType(source, R.id.tv_followsystem, "field 'tvFollowsystem'", TextView.class);
        target.tvTosimple = Utils.findRequiredViewAsType(source, R.id.tv_tosimple, "field 'tvTosimple'", TextView.class);
        target.tvTotraditional = Utils.findRequiredViewAsType(source, R.id.tv_totraditional, "field 'tvTotraditional'", TextView.class);

        tvFollowsystemLayout = Utils.findRequiredView(source, R.id.tv_followsystem_layout, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, so a quick double tap reaches onViewClicked once.
        tvFollowsystemLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        tvTosimpleLayout = Utils.findRequiredView(source, R.id.tv_tosimple_layout, "method 'onViewClicked'");
        tvTosimpleLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        tvTotraditionalLayout = Utils.findRequiredView(source, R.id.tv_totraditional_layout, "method 'onViewClicked'");
        tvTotraditionalLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        tvEnglishLayout = Utils.findRequiredView(source, R.id.tv_english_layout, "method 'onViewClicked'");
        tvEnglishLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvFollowsystem = null;
        target.tvTosimple = null;
        target.tvTotraditional = null;
        // Removing the listeners before dropping the references stops the rows from keeping the
        // activity reachable through them.
        tvFollowsystemLayout.setOnClickListener(null);
        tvFollowsystemLayout = null;
        tvTosimpleLayout.setOnClickListener(null);
        tvTosimpleLayout = null;
        tvTotraditionalLayout.setOnClickListener(null);
        tvTotraditionalLayout = null;
        tvEnglishLayout.setOnClickListener(null);
        tvEnglishLayout = null;

        this.target = null;
    }
}
