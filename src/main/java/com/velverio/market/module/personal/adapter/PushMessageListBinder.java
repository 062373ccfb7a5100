/*
 * Binds push-message rows for a multitype RecyclerView list through data binding. The message type
 * given to the constructor decides how every row of this binder lays out its title and content,
 * and the read flag picks the text colours. A tap marks the message as read in storage, hands it
 * to JpushUtils, records its id in a set shared with the caller, and rebinds the row.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.db.service.PushMessageDataService;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.view.BaseBindingViewHolder;
import com.velverio.market.R;
import com.velverio.market.databinding.PersonalPushListItemBinding;
import com.velverio.market.module.personal.bean.PushMessageBean;
import com.velverio.market.threelibs.jpush.JpushUtils;

import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;

public class PushMessageListBinder extends ItemViewBinder<PushMessageBean, BaseBindingViewHolder<PersonalPushListItemBinding>> {

    //消息类型
    private String mTp;
    private Context mContext;
    //记录已读id
    private Set<String> savePushIDs;

    public PushMessageListBinder( String tp,Context mContext,Set<String> pushIds) {
        this.mTp=tp;
        this.mContext=mContext;
        this.savePushIDs=pushIds;
    }

    @Override
    @NonNull
    protected BaseBindingViewHolder<PersonalPushListItemBinding> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        PersonalPushListItemBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.personal_push_list_item, parent, false);
        return new BaseBindingViewHolder<>(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull final BaseBindingViewHolder<PersonalPushListItemBinding> holder, @NonNull final PushMessageBean item) {

        PersonalPushListItemBinding  binding=holder.getBinding();
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
        binding.setPushBean(item);
        //背景的处理
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(binding.rlContainer, BaseConfig.IS_NIGHT_SKIN);
        //显示的标题和内容的处理
        if (TextUtils.equals(mTp,"notice")
                ||TextUtils.equals(mTp,"newstock")
                ||TextUtils.equals(mTp,"rscvideo")
                || TextUtils.equals(mTp,"LiveVideo")) {
            //内容不显示，将消息内容显示到标题的位置
            binding.tvContent.setVisibility(View.GONE);
            // Single-line mode is turned off so that the two-line limit can take effect.
            binding.tvTitle.setSingleLine(false);
            binding.tvTitle.setMaxLines(2);
            binding.tvTitle.setText(""+item.message);
        }else if(TextUtils.equals(mTp,"pts")){
            //标题为固定的推送提示文字
            binding.tvTitle.setText(mContext.getString(R.string.push_msg));
        }else if (TextUtils.equals(mTp,"tradingringCustomMsg,TradingRing")){
            //论坛的提醒消息标题不显示
            binding.tvTitle.setVisibility(View.GONE);
        }else{
            // The type test just above compares mTp with the whole literal, comma included, so a
            // type of only tradingringCustomMsg or only TradingRing ends up here. The bean's own
            // title is shown only when it is non-empty.
            String title=item.title;
            if (!TextUtils.isEmpty(title)){
                //消息标题显示通知的标题
                binding.tvTitle.setText(""+title);
            }
        }
        //已读和未读的显示
        Resources resources = mContext.getResources();
        // Read rows use the gray colour for both title and content, and unread rows use the day or
        // night list-item colours.
        if (item.isReaded == true) {//已读
            binding.tvTitle.setTextColor(resources.getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_gray_color : R.color.jyb_base_color_999));
                    binding.tvContent.setTextColor(resources.getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_gray_color : R.color.jyb_base_color_999));
        } else {//未读
            binding.tvTitle.setTextColor(resources.getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.list_item_title_night : R.color.list_item_title_day));
            binding.tvContent.setTextColor(resources.getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.list_item_content_night :  R.color.list_item_content_day));
        }
        //列表的点击事件
        binding.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(item.extra);//消息发送的服务器带过来的东西
                String pushid = item.pushid;
                // The read state is stored first, and then extra and message go to JpushUtils to
                // act on the push. The bean's flag is set before notifyItemChanged, so the rebind
                // picks up the read colours.
                PushMessageDataService.getInstance().addReadedMessage(mContext, item.tp, pushid, item.time);
                JpushUtils.getInstance().dealWithPushMessage(mContext, false, item.extra, item.message);
                if (savePushIDs != null) {
                    savePushIDs.add(pushid);
                }
                item.isReaded = true;
                getAdapter().notifyItemChanged(getPosition(holder));
            }
        });
        //立即执行挂起的绑定
        binding.executePendingBindings();
    }
}
