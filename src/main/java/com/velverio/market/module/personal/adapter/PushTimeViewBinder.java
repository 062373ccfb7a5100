/*
 * Binds the time header rows of the push list. Each PushTimeBean is set on a data-binding layout
 * together with the night-skin flag. Its time is written into tvPushtime as the text that
 * JDate.getTimeFromCurrentTime returns for the pattern yyyy-MM-dd HH:mm.
 */
package com.velverio.market.module.personal.adapter;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.view.BaseBindingViewHolder;
import com.velverio.market.R;
import com.velverio.market.databinding.PersonalPushTimeItemBinding;
import com.velverio.market.module.personal.bean.PushTimeBean;

import me.drakeet.multitype.ItemViewBinder;

public class PushTimeViewBinder extends ItemViewBinder<PushTimeBean, BaseBindingViewHolder<PersonalPushTimeItemBinding>> {
    @Override
    @NonNull
    protected BaseBindingViewHolder<PersonalPushTimeItemBinding> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
       PersonalPushTimeItemBinding binding = DataBindingUtil.inflate(inflater,R.layout.personal_push_time_item,parent,false);
        return new BaseBindingViewHolder<>(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseBindingViewHolder<PersonalPushTimeItemBinding> holder,@NonNull PushTimeBean item) {
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
        holder.getBinding().setPushBean(item);
        // The text is set straight on the view after the bean variable, and executePendingBindings
        // then flushes the bound variables before the row is drawn.
        holder.getBinding().tvPushtime.setText(JDate.getTimeFromCurrentTime(item.time,"yyyy-MM-dd HH:mm"));
        holder.getBinding().executePendingBindings();
    }
}
