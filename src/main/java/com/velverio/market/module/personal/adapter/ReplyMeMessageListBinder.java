/*
 * Binds one MyPoint reply notification into a data-bound list row for the multitype RecyclerView
 * adapter. onCreateViewHolder inflates the row and wires a long press that passes the holder's
 * current position to the listener set through setOnItemLongClick. onBindViewHolder then fills the
 * avatar, type tag, title and reply text, and installs a click handler. The tag and the click
 * target both branch on m_sub_type with the same three values, "3", "2" and "stock", so a new type
 * has to be added in both places. The Context given to the constructor serves resource lookups,
 * avatar loading and starting the detail activities.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.MyPoint;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.stockPickingService.SubjectInList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.view.BaseBindingViewHolder;
import com.velverio.market.R;
import com.velverio.market.databinding.PersonalReplymeItemBinding;
import com.velverio.market.module.markets.activity.StockDiscussActivity;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.stockselection.activity.SubjectActivity;

import java.util.Vector;

import me.drakeet.multitype.ItemViewBinder;

public class ReplyMeMessageListBinder extends
        ItemViewBinder<MyPoint, BaseBindingViewHolder<PersonalReplymeItemBinding>> {
    /**
     * Used for resources, avatar loading and launching the target activities, and kept for as long
     * as the binder lives.
     */
    private Context mContext;
    private PopupWindow mPopwindow;
    private TextView mTvDel;
    /**
     * Stays null until setOnItemLongClick is called; until then long presses are consumed without
     * any callback.
     */
    private OnItemLongClickListener mOnItemLongClick;

    public ReplyMeMessageListBinder(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected BaseBindingViewHolder<PersonalReplymeItemBinding> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToParent is false because the RecyclerView adds the row itself.
        final PersonalReplymeItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.personal_replyme_item, parent, false);
        final BaseBindingViewHolder baseViewHolder = new BaseBindingViewHolder(binding);
        binding.rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the press happens, not when the holder is created, so
                // it follows whichever item is bound to this recycled holder at that moment.
                final int position = getPosition(baseViewHolder);
                if (mOnItemLongClick != null) {
                    mOnItemLongClick.onItemLongClick(v, position);
                }
                // Returning true consumes the long press even when no listener is set, so the
                // row's click handler does not also fire.
                return true;
            }
        });
        return baseViewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseBindingViewHolder<PersonalReplymeItemBinding> holder, @NonNull final MyPoint item) {
        final PersonalReplymeItemBinding binding = holder.getBinding();
        final int position = holder.getPosition();
        final Resources resources = mContext.getResources();
        // The night flag is read on every bind, so rows rebound after a skin change pick up the
        // new theme.
        binding.setIsNight(BaseConfig.IS_NIGHT_SKIN);

        AccountUtils.showUserIconByUID(mContext, item.m_uid, binding.ciUsericon);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(binding.rlContainer, BaseConfig.IS_NIGHT_SKIN);

        String sub_code = item.m_code;
        String name = item.m_sub_name;
        // m_sub_type is compared with equals called on the item's value, so it must be non-null.
        // "3" marks a subject, "2" a news item and "stock" a stock; any other value sets no tag
        // here.
        if (item.m_sub_type.equals("3")) {//题材
            binding.tvTag.setTextColor(resources.getColor(R.color.tag_ticai));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_ticai_bg);
            binding.tvTag.setText(resources.getString(R.string.ticai));
        } else if (item.m_sub_type.equals("2")) {//资讯
            binding.tvTag.setTextColor(resources.getColor(R.color.tag_news));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_zixun_bg);
            binding.tvTag.setText(resources.getString(R.string.tab_news));
        } else if (item.m_sub_type.equals("stock")) {
            binding.tvTag.setTextColor(resources.getColor(R.color.jyb_base_color_308));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_gp_bg);
            binding.tvTag.setText(resources.getString(R.string.base_stock));
            String code = StockUtil.getFormatStockCode(sub_code);
            // Stock rows show the name, a space, then StockUtil's formatted form of m_code; the
            // other types show m_sub_name alone.
            name = name + " " + code;
        }
        binding.tvTitle.setText(name);
        String reply = resources.getString(R.string.base_reply);
        // Example: m_unm "u1" and m_dstr "ok" give "u1 ", then the base_reply string, then ":ok".
        binding.tvContent.setText(item.m_unm + " " + reply + ":" + item.m_dstr);

        // Hands the whole item to the layout's own binding expressions, on top of the fields set
        // by hand above.
        binding.setPoint(item);

        binding.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured as final, so each row's listener opens the item it was
                // bound with; the branches mirror the tag choice above.
                if (item.m_sub_type.equals("3")) {//题材
                    SubjectInList subjectInList = new SubjectInList();
                    subjectInList.m_serialno = item.m_code;
                    SubjectActivity.intentMe(mContext, subjectInList);
                } else if (item.m_sub_type.equals("2")) {//资讯
                    NewsInList newsInList = new NewsInList();
                    newsInList.m_nid = item.m_code;
                    newsInList.m_time = item.m_time;
                    newsInList.m_title = item.m_sub_name;
                    NewsDetailActivity.intentMe(mContext, newsInList);

                } else if (item.m_sub_type.equals("stock")) {
                    Vector<ItemBaseInfo> list1 = new Vector<ItemBaseInfo>();
                    // The stock page receives a minimal ItemBaseInfo built from the row: name,
                    // code, market type "A" and a zero zdf.
                    ItemBaseInfo itemBaseInfo = new ItemBaseInfo();
                    itemBaseInfo.m_name = item.m_sub_name;
                    itemBaseInfo.m_itemcode = item.m_code;
                    itemBaseInfo.m_type = "A";
                    itemBaseInfo.zdf = 0;
                    list1.add(itemBaseInfo);
                    StockDiscussActivity.intentMe(mContext, itemBaseInfo);
                }
            }
        });

        // Applies the binding now instead of on the next frame, so a recycled row does not briefly
        // show the previous item's values.
        binding.executePendingBindings();
    }

    /**
     * Can be called at any time, because the long-press handler reads the field again on each
     * press.
     */
    public void setOnItemLongClick(OnItemLongClickListener onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }
}
