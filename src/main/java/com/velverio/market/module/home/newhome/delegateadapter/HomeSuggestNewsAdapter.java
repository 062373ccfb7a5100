/*
 * Shows a "suggested news" section: a title row at position 0 followed by one row per news item.
 * Row position p displays list item p-1. getItemCount returns 0 for an empty list, so the title
 * disappears along with the rows. The title's more action sets MainTabActivity.JUMP_NEWS_INDEX and
 * posts a ChangeTabEvent through EventBus. Tapping a news row builds a NewsInList and opens
 * NewsDetailActivity. The skin is reapplied on every bind from the night-skin flags.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.home.newhome.viewholder.HomeTitleItemViewHolder;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.news.logic.NewsUtils;
import com.velverio.market.service.contestService.response.ResponseHomeNews;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 猜你想看新闻的 适配器
 */
public class HomeSuggestNewsAdapter extends BaseDelegateAdapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so that getItemCount works before any data arrives. If upDataList is passed
     * null, getItemCount throws.
     */
    private ArrayList<ResponseHomeNews.DataBean.NewsBean> list = new ArrayList<>();

    private Context context;


    public HomeSuggestNewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row.
     */
    public void upDataList(ArrayList<ResponseHomeNews.DataBean.NewsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 20 and 30 match getItemViewType. Any other type makes this method return null.
        if (viewType == 20) {
            View titlerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_title_item, parent, false);
            return new HomeTitleItemViewHolder(titlerView);
        } else if (viewType == 30) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
            return new ListViewHolder(mView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 30) {
            // Skips the title row. For example, position 3 shows list index 2.
            final ResponseHomeNews.DataBean.NewsBean bean = list.get(position - 1);// 第一个是tilte
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.tvNewsTitle.setText(bean.getTitle());
            listViewHolder.tvNewsFrom.setText(bean.getFrom());
            String time = JDate.setTime(bean.getTime());
            listViewHolder.tvNewsTime.setText(time);
            listViewHolder.tvNewsNum.setText(NewsUtils.readTimes(bean.getViews()));
            // Hiding the image when there is no URL stops a recycled row from showing the previous
            // item's picture.
            if (!TextUtils.isEmpty(bean.getImg())) {
                listViewHolder.iv_news.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(context, bean.getImg(), listViewHolder.iv_news);
            } else {
                listViewHolder.iv_news.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this row's bean.
            listViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NewsInList newsBeanL = new NewsInList();
                    // Concatenating with "" turns the numeric id into the string field NewsInList
                    // expects.
                    newsBeanL.m_nid = "" + bean.getNid();
                    newsBeanL.m_time = bean.getTime();
                    newsBeanL.m_title = bean.getTitle();
                    NewsDetailActivity.intentMe(context, newsBeanL);
                }
            });
            // Reapplied on every bind, so a skin switch followed by notifyDataSetChanged recolours
            // the rows.
            changeSkin(holder);
        } else {
            HomeTitleItemViewHolder homeTitleItemViewHolder = (HomeTitleItemViewHolder) holder;
            // The more action sets a static index first and then posts the tab-change event for
            // tab 4. Both are global side effects that outlast this adapter.
            homeTitleItemViewHolder.setMoreOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity.JUMP_NEWS_INDEX = 1;
                    EventBus.getDefault().post(new ChangeTabEvent(4));
                }
            });
            homeTitleItemViewHolder.changSkin();

        }
    }

    /**
     * The cast to ListViewHolder means this may only be called for type-30 rows. Three colours
     * read BaseConfig.IS_NIGHT_SKIN and two read MarketConfig.IS_NIGHT_SKIN.
     */
    private void changeSkin(final RecyclerView.ViewHolder holder) {
        ListViewHolder newViewHolder = (ListViewHolder) holder;
        if (BaseConfig.IS_NIGHT_SKIN) {
            newViewHolder.ivNewsEye.setImageResource(R.drawable.subject_eyes_night_img);
        } else {
            newViewHolder.ivNewsEye.setImageResource(R.drawable.subject_eye_selector);
        }
        ChangeSkinUtils.getInstance().setBase333Color(newViewHolder.tvNewsTitle, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(newViewHolder.tvNewsNum, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(newViewHolder.tvNewsTime, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(newViewHolder.tvNewsFrom, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor(newViewHolder.home_news_divider, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(newViewHolder.container, BaseConfig.IS_NIGHT_SKIN);
    }


    @Override
    public int getItemCount() {
        // Adds one for the title row. For example, 5 news items give 6 rows, and an empty list
        // gives 0 rows with no title.
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the title, and every other position is a news row.
        if (position == 0) {
            return 20;
        }
        return 30;
    }

    /**
     * Each view is looked up by id once, when the holder is created, and reused across binds.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNewsTitle; // 标题
        private TextView tvNewsFrom; // 来自
        private TextView tvNewsTime; // 时间
        private ImageView ivNewsEye; // 图标
        private TextView tvNewsNum; // 阅读数
        private ImageView iv_news;
        private RelativeLayout container;
        private TextView home_news_divider;

        public ListViewHolder(View view) {
            super(view);
            tvNewsTitle = view.findViewById(R.id.tv_news_title);
            tvNewsFrom = view.findViewById(R.id.tv_news_from);
            tvNewsTime = view.findViewById(R.id.tv_news_time);
            ivNewsEye = view.findViewById(R.id.iv_news_eye);
            tvNewsNum = view.findViewById(R.id.tv_news_num);
            iv_news = view.findViewById(R.id.iv_news);
            container = view.findViewById(R.id.new_list_item_rl);
            home_news_divider = view.findViewById(R.id.home_news_divider);
        }
    }

}
