/*
 * Shows one row that previews a stock's discussion ring, either as a rotating marquee of recent
 * messages or as a default entry panel. updataListData stores a response and triggers a rebind.
 * onBindViewHolder then builds one view per message, shows an update badge when a message is newer
 * than the stored chat room exit time, and reports visibility through OnVisibilityLinstener.
 * Closing the row marks the stock code in NewStockViewUtils.mCloseTradeRingMap and reports the row
 * hidden, while tapping the row or a marquee item opens the ring screen for mStockCode. Skin
 * colors are set once, when the holder is created.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdevan.comm.db.utils.NativeDatabaseManger;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.newstock.NewStockViewUtils;
import com.velverio.market.service.newstockService.response.ResponseTradeRingEnter;
import com.velverio.market.view.marqueeview.CommMarqueeView;

import java.util.ArrayList;

public class NewStockTradeRingAdapter extends DelegateAdapter.Adapter<NewStockTradeRingAdapter.ViewHolder> {
    /**
     * Views handed to the marquee, cleared and refilled on each bind that has messages, so they
     * only reflect the latest response.
     */
    private ArrayList<View> mTradeRingItems = new ArrayList<>();
    private final Context mContext;
    /**
     * Last response passed to updataListData; while null, binding shows the default entry panel.
     */
    private ResponseTradeRingEnter responseTradeRingEnter;
    private String mStockCode;
    /**
     * Final and called without a null check in every bind and on close, so the constructor must be
     * given a non-null listener.
     */
    private final OnVisibilityLinstener mOnVisibilityLinstener;
    /**
     * Set during bind by falling back from groupId to stockId to stockCode; for example an empty
     * groupId with stockId "S1" gives "S1".
     */
    private String chatroomId;
    private String stockId;

    public NewStockTradeRingAdapter(Context mContext, String mStockCode, OnVisibilityLinstener onVisibilityLinstener) {
        this.mContext = mContext;
        this.mStockCode = mStockCode;
        this.mOnVisibilityLinstener = onVisibilityLinstener;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column linear layout for the one row this adapter adds to the DelegateAdapter.
        return new LinearLayoutHelper();
    }


    @NonNull
    @Override
    public NewStockTradeRingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching so the row gets the parent's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_adapter_trade_ring_layout, parent, false);
        final NewStockTradeRingAdapter.ViewHolder viewHolder = new NewStockTradeRingAdapter.ViewHolder(view);

//        关闭
        viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only this holder's layout, records the stock code as closed in the shared
                // map, then tells the listener the row is hidden.
                viewHolder.rl_tradering_layout.setVisibility(View.GONE);
                NewStockViewUtils.mCloseTradeRingMap.put(mStockCode,true);
                mOnVisibilityLinstener.isShow(false);
            }
        });
        // These listeners depend only on mContext and mStockCode, not on bound data, so they are
        // set once per holder here instead of on each bind.
        viewHolder.rl_tradering_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeUtils.goToNewStockRingActivity(mContext, mStockCode);
            }
        });
        viewHolder.queeView_trade_ring.setOnItemClickListener(new CommMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                HomeUtils.goToNewStockRingActivity(mContext, mStockCode);
            }
        });

        // Because skin is applied only at creation, a holder keeps the colors of the skin flags as
        // they were when it was created.
        changSkinView(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewStockTradeRingAdapter.ViewHolder holder, int position) {
        // Any exception while binding falls back to the default entry panel, the same result as
        // having no messages.
        try {
            ResponseTradeRingEnter.DataBean data;
            // The message panel is used only when the response, its data and its message list all
            // exist and the list has at least one entry.
            if (responseTradeRingEnter != null && responseTradeRingEnter.data != null && responseTradeRingEnter.data.messageRecord != null && responseTradeRingEnter.data.messageRecord.size() > 0) {
                mTradeRingItems.clear();
                holder.rl_default_enter.setVisibility(View.GONE);
                holder.trade_ring.setVisibility(View.VISIBLE);
                data = responseTradeRingEnter.data;
                String roomNum = data.roomNum;
                // A null or empty room count is shown as "0" in the formatted participant text.
                if (TextUtils.isEmpty(data.roomNum)) {
                    roomNum = "0";
                }
                String success = String.format(mContext.getString(R.string.canyu_taolun), roomNum);
                holder.canyuRenshu.setText(success);
                chatroomId = data.groupId;
                stockId = data.stockId;
                if (TextUtils.isEmpty(data.groupId)) {
                    chatroomId = data.stockId;
                    if (TextUtils.isEmpty(data.stockId)) {
                        chatroomId = data.stockCode;
                    }
                }

                // Exit time stored locally for this stock, used below to decide whether any
                // message counts as new.
                long chatRoomExitTime = NativeDatabaseManger.getChatRoomExitTime(null, mStockCode);
                updateVisibility(true);
                boolean isNotificationNew = false;
                // One view is inflated per message; a message whose first element has no text
                // keeps the layout's default text, while its avatar is still loaded.
                for (int i = 0; i < data.messageRecord.size(); i++) {
                    ResponseTradeRingEnter.DataBean.MessageRecord messageRecord = data.messageRecord.get(i);
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.newstock_jyq_flipper_item, null);
                    TextView tv_content = inflate.findViewById(R.id.tv_content);
                    ImageView tv_image = inflate.findViewById(R.id.img_user_pic);
                    if (messageRecord.elems != null && messageRecord.elems.size() > 0
                            && messageRecord.elems.get(0).content != null
                            && !TextUtils.isEmpty(messageRecord.elems.get(0).content.text)) {
                        tv_content.setText(messageRecord.elems.get(0).content.text);
                    }
                    ImageLoaderUtil.displayCircleCropImage(mContext, messageRecord.fromAccountHeadurl, tv_image);
                    mTradeRingItems.add(inflate);
                    //时间戳比上次进去大就显示有数据更新
                    if(messageRecord.time > chatRoomExitTime){
                        isNotificationNew = true;
                    }
                }
                // The badge shows if at least one message time exceeds the exit time; with exit
                // time 1000 and message times 900 and 1200, the second makes it visible.
                holder.tv_upMsg.setVisibility(isNotificationNew ? View.VISIBLE : View.GONE);
                // The interval is set before the views are handed over, so the marquee starts with
                // this pacing.
                holder.queeView_trade_ring.setIntervalTime(4000);
                holder.queeView_trade_ring.setViews(mTradeRingItems);
                // With a single message the marquee stops flipping so that one item stays in
                // place.
                if (mTradeRingItems.size() == 1) {
                    holder.queeView_trade_ring.stopFlipping();
                }
            } else {
                // Both branches, and the exception path, report the row as shown, so only the
                // close button ever reports it hidden.
                holder.trade_ring.setVisibility(View.GONE);
                holder.rl_default_enter.setVisibility(View.VISIBLE);
                updateVisibility(true);
            }
        } catch (Exception e) {
            updateVisibility(true);
            holder.trade_ring.setVisibility(View.GONE);
            holder.rl_default_enter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @param isShow true 显示
     */
    public void updateVisibility(boolean isShow) {
        // Forwards straight to the listener given in the constructor.
        mOnVisibilityLinstener.isShow(isShow);
    }

    @Override
    public int getItemCount() {
        // Always one row, even before any response arrives, in which case the default panel is
        // shown.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same fixed view type.
        return 70;
    }


    /**
     * Shows the bottom divider and hides the top one; some colors read BaseConfig.IS_NIGHT_SKIN
     * and others MarketConfig.IS_NIGHT_SKIN.
     */
    private void changSkinView(NewStockTradeRingAdapter.ViewHolder holder) {
        holder.bottom_line.setVisibility(View.VISIBLE);
        holder.top_line.setVisibility(View.GONE);
        ChangeSkinUtils.getInstance().setBase666Color(holder.newstocktraderingcontent, BaseConfig.IS_NIGHT_SKIN);
        //背景颜色
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(holder.rl_tradering_layout, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(holder.trade_ring, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(holder.rl_default_enter, MarketConfig.IS_NIGHT_SKIN);
        holder.tv_upMsg.setBackground(BaseConfig.IS_NIGHT_SKIN ? mContext.getResources().getDrawable(R.drawable.jyq_yougengxin_hei) : mContext.getResources().getDrawable(R.drawable.home_jyq_upmsg));
        if (BaseConfig.IS_NIGHT_SKIN) {
            holder.img_close.setBackgroundResource(R.drawable.trade_ring_layout_close_drak);
            holder.top_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_0F121D));
            holder.bottom_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_0F121D));
            holder.tv_label.setBackground(mContext.getResources().getDrawable(R.drawable.home_jyq_item_label_bg_night));
            holder.tv_label.setTextColor(mContext.getResources().getColor(R.color.jyb_base_color_308));
        } else {
            holder.img_close.setBackgroundResource(R.drawable.trade_ring_layout_close);
            holder.top_line.setBackgroundColor(0xffe8ebf3);
            holder.bottom_line.setBackgroundColor(0xffe8ebf3);
            holder.tv_label.setBackground(mContext.getResources().getDrawable(R.drawable.home_jyq_item_label_bg_day));
            holder.tv_label.setTextColor(mContext.getResources().getColor(R.color.jyb_base_white));
        }

    }


    /**
     * Replaces the stored response and rebinds the single row; passing null returns it to the
     * default panel.
     */
    public void updataListData(ResponseTradeRingEnter tradeRingFlipper) {
        this.responseTradeRingEnter = tradeRingFlipper;
        notifyDataSetChanged();
    }


    /**
     * Looks up each child view once, mapping field names to the layout's ids, for example
     * trade_ring to jyqMsgLayout and rl_tradering_layout to tradering_layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CommMarqueeView queeView_trade_ring;
        private ImageView img_close;
        private ConstraintLayout rl_tradering_layout, trade_ring, rl_default_enter;
        private TextView canyuRenshu, newstocktraderingcontent, tv_label;
        private View top_line, bottom_line;
        private ImageView tv_upMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            queeView_trade_ring = (CommMarqueeView) itemView.findViewById(R.id.queeView_trade_ring);
            img_close = (ImageView) itemView.findViewById(R.id.img_close);
            rl_tradering_layout = itemView.findViewById(R.id.tradering_layout);
            trade_ring = itemView.findViewById(R.id.jyqMsgLayout);
            canyuRenshu = itemView.findViewById(R.id.canyu);//交易圈几人参与
            newstocktraderingcontent = itemView.findViewById(R.id.newstocktraderingcontent);
            top_line = itemView.findViewById(R.id.top_bg);
            bottom_line = itemView.findViewById(R.id.bottom_bg);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_upMsg = itemView.findViewById(R.id.upMsg);
            rl_default_enter = itemView.findViewById(R.id.rl_default_enter);
        }
    }


    /**
     * Implemented by the owner to react when this row reports itself shown or hidden.
     */
    public interface OnVisibilityLinstener {
        void isShow(boolean isShow);
    }

}
