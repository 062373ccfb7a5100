/*
 * Shows a marquee of the dark-pool stocks in the listing list and opens a stock's detail page when
 * its row is tapped. initAnpanItemView runs when the holder is created and again on every bind
 * with non-empty data, each time rebuilding the row views and the matching stock list from
 * scratch. It also clears and refills the static NewStockService.anPanStocks list and GuessAPCache
 * with the dark-pool codes; HomeGuessAdapter clears and refills the same anPanStocks list, so it
 * holds the codes of whichever adapter built rows last. updateData and changeSkinAndData only
 * trigger a rebind.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.BaseBindingViewHolder;
import com.velverio.market.R;
import com.velverio.market.databinding.HomeLayoutAnpanBinding;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.guesschange.domain.GuessAPCache;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.view.marqueeview.CommMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页暗盘股票滚动适配器
 */
public class HomeAnpanAdapter extends BaseDelegateAdapter<BaseBindingViewHolder<HomeLayoutAnpanBinding>> {

    private BaseBindingViewHolder<HomeLayoutAnpanBinding> holder;
    private Context mContext;
    /**
     * views and anpanStocks are filled in step, so marquee position i maps to anpanStocks entry i.
     */
    private ArrayList<View> views = new ArrayList<>(); //滚动内容存放
    private List<ResponseNewStockHomePage.DataBean.ListingstocksBean> mListingStocks;//上市公司
    private List<ResponseNewStockHomePage.DataBean.ListingstocksBean> anpanStocks = new ArrayList<>();//暗盘股票

    public HomeAnpanAdapter(Context context, List<ResponseNewStockHomePage.DataBean.ListingstocksBean> listingStocks) {
        this.mContext = context;
        this.mListingStocks = listingStocks;
    }

    @Override
    public BaseBindingViewHolder<HomeLayoutAnpanBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeLayoutAnpanBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_layout_anpan, parent, false);
        holder = new BaseBindingViewHolder<>(binding);
        // Sets the night-skin flag on the binding at creation; changeSkin sets it again on each
        // bind.
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
        initAnpanItemView(holder, mListingStocks);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBindingViewHolder<HomeLayoutAnpanBinding> holder, int position) {
        // Rebuilding on each bind reapplies the current skin to row text and backgrounds, then the
        // binding's night flag is updated.
        setAnPanItem(holder);
        changeSkin(holder);
    }

    public void changeSkinAndData() {
        notifyDataSetChanged();
    }

    public void updateData(List<ResponseNewStockHomePage.DataBean.ListingstocksBean> listingStocks) {
        this.mListingStocks = listingStocks;
        notifyDataSetChanged();
    }

    public void changeSkin(BaseBindingViewHolder<HomeLayoutAnpanBinding> holder) {
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
    }

    public void setAnPanItem(BaseBindingViewHolder<HomeLayoutAnpanBinding> holder) {
        // Null or empty data returns early, leaving the rows from the last build on screen.
        if (mListingStocks == null || mListingStocks.isEmpty())
            return;

        initAnpanItemView(holder, mListingStocks);
    }

    private void initAnpanItemView(BaseBindingViewHolder<HomeLayoutAnpanBinding> holder, List<ResponseNewStockHomePage.DataBean.ListingstocksBean> listingstocksBeanList) {
        // All four collections are cleared first so rows never pile up across rebuilds; this also
        // empties the shared static ones before refilling.
        views.clear();
        anpanStocks.clear();
        NewStockService.anPanStocks.clear();
        GuessAPCache.clear();
        for (int i = 0; i < listingstocksBeanList.size(); i++) {
            ResponseNewStockHomePage.DataBean.ListingstocksBean data = listingstocksBeanList.get(i);
            boolean isApdata = data.isIsdarkpools();
            // Only entries flagged as dark pool become rows; the others are skipped entirely.
            if (isApdata) {
                //抽离数据
                NewStockHomeInfo.DataBean homeData = new NewStockHomeInfo.DataBean();
                homeData.setCode(data.getCode());
                GuessAPCache.addDataBean(homeData);

                View itemView = View.inflate(mContext, R.layout.home_anpan_item, null);
                TextView anpan_item_tv = (TextView) itemView.findViewById(R.id.tv_anpan_item);
                String stockCode = data.getCode();

                NewStockService.anPanStocks.add(stockCode);

                String ccode = StockUtil.getStockCode(stockCode);
                String cname = data.getName();
                ChangeSkinUtils.getInstance().setBase333Color(anpan_item_tv, BaseConfig.IS_NIGHT_SKIN);
                ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(itemView, BaseConfig.IS_NIGHT_SKIN);
                // Row text is the name, two spaces, then the code from StockUtil.getStockCode in
                // parentheses.
                anpan_item_tv.setText(cname + "  (" + ccode + ")");
                views.add(itemView); //滚动效果
                anpanStocks.add(data);
                boolean anpan = JPreferences.getInstance(mContext).getBoolean(AccountUtils.getUserId(mContext)
                        + stockCode, false);
            }
        }

        holder.getBinding().anpanMarview.setViews(views);
        // With zero or one row there is nothing to scroll, so flipping stops.
        if (views.size() <= 1) {
            holder.getBinding().anpanMarview.stopFlipping();
        }

        holder.getBinding().anpanMarview.setOnItemClickListener(new CommMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Position indexes anpanStocks, built in step with views above; the detail page
                // opens with market "A".
                ResponseNewStockHomePage.DataBean.ListingstocksBean data = anpanStocks.get(position);
                String stockCode = data.getCode();
                String stockName = data.getName();
                MarketActivityStartUtils.startStockDetailActivity(mContext, stockName, stockCode, "A");
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_AnPan;
    }
}
