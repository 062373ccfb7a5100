/*
 * Shows a marquee of the stocks open for guessing and, on tap, sends a logged-out user to login or
 * passes the tapped stock to the guessing flow. Two inputs travel together: the applystocks list
 * that builds the rows, and the response DataBean that ArrangeMentData turns into listData, one
 * group whose beans follow the response's applystocks order. Clicks read listData by row position,
 * so both inputs must list the same stocks in the same order. Like HomeAnpanAdapter, row building
 * clears and refills the static NewStockService.anPanStocks list.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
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
import com.velverio.market.databinding.HomeLayoutGuessBinding;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.newstock.NewStockUtils;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.view.marqueeview.CommMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 竞猜cell
 */
public class HomeGuessAdapter extends BaseDelegateAdapter<BaseBindingViewHolder<HomeLayoutGuessBinding>> {

    private BaseBindingViewHolder<HomeLayoutGuessBinding> holder;
    private Context mContext;
    private ArrayList<View> views = new ArrayList<>(); //滚动内容存放
    /**
     * Rows and anpanStocks are rebuilt from this list; unlike HomeAnpanAdapter, every entry
     * becomes a row, dark pool or not.
     */
    private List<ResponseNewStockHomePage.DataBean.ApplystocksBean> mListingStocks;//上市公司
    private List<ResponseNewStockHomePage.DataBean.ApplystocksBean> anpanStocks = new ArrayList<>();//上市公司
    /**
     * Built in the constructor from the response and rebuilt by updateData, so click lookups use
     * the list the marquee shows.
     */
    private List<NewStockHomeInfo> listData = new ArrayList<>();

    /**
     * Builds listData right away from data, so data must not be null.
     */
    public HomeGuessAdapter(Context context, List<ResponseNewStockHomePage.DataBean.ApplystocksBean> listingStocks, ResponseNewStockHomePage.DataBean data) {
        this.mContext = context;
        this.mListingStocks = listingStocks;
        //竞猜中的
        listData = ArrangeMentData(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same view type as HomeAnpanAdapter.
        return Adapter_Item_Type_AnPan;
    }

    @Override
    public BaseBindingViewHolder<HomeLayoutGuessBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeLayoutGuessBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_layout_guess, parent, false);
        holder = new BaseBindingViewHolder<>(binding);
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
        // Rows are built once at creation and again on each bind through setAnPanItem.
        initAnpanItemView(holder, mListingStocks);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBindingViewHolder<HomeLayoutGuessBinding> holder, int position) {
        setAnPanItem(holder);
        changeSkin(holder);
    }

    public void changeSkinAndData() {
        notifyDataSetChanged();
    }

    /**
     * Replaces both inputs together so row positions and listData stay aligned, then rebinds.
     */
    public void updateData(List<ResponseNewStockHomePage.DataBean.ApplystocksBean> listingStocks, ResponseNewStockHomePage.DataBean data) {
        this.mListingStocks = listingStocks;
        listData = ArrangeMentData(data);
        notifyDataSetChanged();
    }

    public void changeSkin(BaseBindingViewHolder<HomeLayoutGuessBinding> holder) {
        holder.getBinding().setIsNight(BaseConfig.IS_NIGHT_SKIN);
    }

    public void setAnPanItem(BaseBindingViewHolder<HomeLayoutGuessBinding> holder) {
        // A null or empty list returns early and keeps the previous rows.
        if (mListingStocks == null || mListingStocks.isEmpty())
            return;
        initAnpanItemView(holder, mListingStocks);
    }

    private void initAnpanItemView(BaseBindingViewHolder<HomeLayoutGuessBinding> holder, List<ResponseNewStockHomePage.DataBean.ApplystocksBean> listingstocksBeanList) {
        // Clears rows, the click list and the shared static code list before refilling, so repeat
        // binds do not duplicate entries.
        views.clear();
        anpanStocks.clear();
        NewStockService.anPanStocks.clear();
        for (int i = 0; i < listingstocksBeanList.size(); i++) {
            ResponseNewStockHomePage.DataBean.ApplystocksBean data = listingstocksBeanList.get(i);
            boolean isApdata = data.isIsdarkpools();
            View itemView = View.inflate(mContext, R.layout.home_anpan_item, null);
            TextView anpan_item_tv = (TextView) itemView.findViewById(R.id.tv_anpan_item);
            // Long names are cut to one line ending in an ellipsis.
            anpan_item_tv.setSingleLine();
            anpan_item_tv.setEllipsize(TextUtils.TruncateAt.END);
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

        holder.getBinding().anpanMarview.setViews(views);
        // Zero or one row leaves nothing to scroll, so flipping stops.
        if (views.size() <= 1) {
            holder.getBinding().anpanMarview.stopFlipping();
        }


        holder.getBinding().anpanMarview.setOnItemClickListener(new CommMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A logged-out tap opens the verification-code login with MainTabActivity, an
                // empty intent and the number 4, instead of the guessing flow.
                if (!AccountUtils.isLogin(mContext)) {
                    // 去登录界面
                    Intent intent = new Intent();
                    VerificationCodeLoginActivity.intentMe(mContext, MainTabActivity.class, intent,
                            4);

                } else {
                    // Reads the first group built by ArrangeMentData. Its stock order follows the
                    // applystocks order of the latest data.
                    NewStockHomeInfo.DataBean data = listData.get(0).getStocksList().get(position);
                    // apType is 2 for a dark-pool stock and 1 otherwise; it is written on the bean
                    // held in listData before the bean is handed to NewStockUtils.
                    if (data.isdarkpools()){
                        data.apType = 2;
                    }else {
                        data.apType =1;
                    }
                    NewStockUtils.getGuessChangeGoTokenAndData(mContext, data);
                }

            }
        });
    }

    /**
     * 重新整理竞猜数据
     */
    public ArrayList<NewStockHomeInfo> ArrangeMentData(ResponseNewStockHomePage.DataBean data) {
        // data must be non-null; a null or empty applystocks list yields an empty result, so
        // listData then has no group.
        final List<ResponseNewStockHomePage.DataBean.ApplystocksBean> list = data.getApplystocks();

        NewStockHomeInfo.DataBean homeData = new NewStockHomeInfo.DataBean();
        ArrayList<NewStockHomeInfo> listData = new ArrayList<>();

        // Worked case: applystocks [A dark pool, B not] gives one group with flag 0 holding beans
        // for A then B, each with flag1 0.
        if (list != null && list.size() > 0) {
            List<NewStockHomeInfo.DataBean> listData2 = new ArrayList<>();
            NewStockHomeInfo allData = new NewStockHomeInfo();
            allData.setFlag(0);
            for (int i = 0; i < list.size(); i++) {
                homeData = new NewStockHomeInfo.DataBean();
                homeData.setCode(list.get(i).getCode());
                homeData.setResultdate(list.get(i).getResultdate());
                homeData.setName(list.get(i).getName());
                homeData.setMinimumcapital(list.get(i).getMinimumcapital());
                homeData.setIsdarkpools(list.get(i).isIsdarkpools());
                // Codes of dark-pool stocks go into the static HomeUtils.AnpanStockList once each;
                // nothing here removes them, so the list grows across updates.
                if (list.get(i).isIsdarkpools() && list.get(i).getCode() != null
                        && !com.velverio.market.module.home.utils.HomeUtils.AnpanStockList.contains(list.get(i).getCode())) {
                    com.velverio.market.module.home.utils.HomeUtils.AnpanStockList.add(list.get(i).getCode());
                }
                homeData.setLeftdays(list.get(i).getLeftdays());
                // Missing ipoprice or ipopricing fields become empty strings rather than null on
                // the bean.
                if (list.get(i).getIpoprice() != null) {
                    homeData.setCeiling(list.get(i).getIpoprice().getCeiling());
                    homeData.setFloor(list.get(i).getIpoprice().getFloor());
                } else {
                    homeData.setCeiling("");
                    homeData.setFloor("");
                }
                if (list.get(i).getIpopricing() != null) {
                    homeData.setIpopricing(list.get(i).getIpopricing());
                } else {
                    homeData.setIpopricing("");
                }
                homeData.setFlag1(0);
                listData2.add(homeData);
            }
            allData.setStocksList(listData2);
            listData.add(allData);
        }
        return listData;
    }

}
