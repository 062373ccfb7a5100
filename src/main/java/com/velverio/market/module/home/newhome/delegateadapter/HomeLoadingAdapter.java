/*
 * Shows a single loading row whose icon spins continuously while the row is bound. Each bind
 * starts a new rotation animator on the icon view and records it by view, so a rebind of the same
 * view cancels the old animator instead of running two at once.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.evdevan.comm.view.BaseBindingViewHolder;
import com.velverio.market.R;
import com.velverio.market.databinding.HomeAdapterLoadingViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Description: 加载中转圈圈
 */
public class HomeLoadingAdapter extends BaseDelegateAdapter<BaseBindingViewHolder<HomeAdapterLoadingViewBinding>> {

    /**
     * Keys are held weakly, so an entry goes away once its icon view is no longer referenced
     * elsewhere.
     */
    private final Map<View, ObjectAnimator> mAnimators = new WeakHashMap<>();


    @NonNull
    @Override
    public BaseBindingViewHolder<HomeAdapterLoadingViewBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomeAdapterLoadingViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_adapter_loading_view, parent, false);
        return new BaseBindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseBindingViewHolder<HomeAdapterLoadingViewBinding> holder, int position) {
        // Spins the icon from 0 to 359 degrees once per second at constant speed, repeating
        // without end. The animator from an earlier bind of the same view is cancelled first.
        ObjectAnimator previous = mAnimators.get(holder.getBinding().ivLoading);
        if (previous != null) {
            previous.cancel();
        }
        // Ending at 359 rather than 360 avoids drawing the same angle at both ends of each repeat,
        // since 0 and 360 look identical.
        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.getBinding().ivLoading, "rotation", 0f, 359.0f);
        mAnimators.put(holder.getBinding().ivLoading, anim);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

}
