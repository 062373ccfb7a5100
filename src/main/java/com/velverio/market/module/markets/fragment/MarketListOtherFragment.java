/*
 * Shows one market's "other" sections as a three-column grid in which each section title fills a
 * whole row and each entry fills one cell. Loading starts on the first user visibility or on a
 * sticky login event. initData reads the market code from the arguments, getMarketOtherData
 * fetches the response, and setData rebuilds the shared mItems list and hands it to the adapter.
 * The last good payload stays in data, so later visibility changes redraw it without a new
 * request. Pull-to-refresh repeats the fetch, skin events recolour the background and rebind rows,
 * and tapping an entry opens a screen chosen by its section's id.
 */
package com.velverio.market.module.markets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.reportService.request.RequestMarketHeadPage;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.markets.activity.MarketOtherRankActivity;
import com.velverio.market.module.markets.activity.WarrantCBBCActivity;
import com.velverio.market.module.portfolio.adapter.MarketOtherAdapter;
import com.velverio.market.module.portfolio.bean.MarketOtherHeaderItem;
import com.velverio.market.module.portfolio.bean.MarketOtherItem;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseMarketOther;
import com.velverio.market.view.JYBRefreshViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;
import eu.davidea.flexibleadapter.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh delegate and item-click listener, so this same instance is
 * passed to the refresh layout in initView and to the adapter constructor.
 */
public class MarketListOtherFragment extends BaseLazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, FlexibleAdapter.OnItemClickListener {

    /**
     * Filled by initData from the MARKETCODE argument. While it is null or empty, no request is
     * made.
     */
    private String marketCode;
    private static final String MARKETCODE = "marketcode";

    /**
     * 刷新控件
     */
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * recy
     */
    private RecyclerView mRecyclerView;
    /**
     * recyclerAdapter
     */
    private MarketOtherAdapter mAdapter;
    /**
     * The one list the adapter was built on. setData clears and refills it in place before calling
     * updateDataSet, so the adapter and the fragment always share this instance.
     */
    private List<IFlexible> mItems = new ArrayList<>();
    /**
     * The last successful payload, or null until a request succeeds. onUserVisible and
     * onUserInvisible redraw from it without going back to the network.
     */
    private ResponseMarketOther.DataBean data;
    /**
     * 是否加载过数据
     */
    private boolean isHasLoadedData;
    private ResponseMarketHeadPage mDatas;
    /**
     * The night-skin flag read once in initView. Skin events read MarketConfig.IS_NIGHT_SKIN again
     * instead of this field.
     */
    private boolean skinChangeType;
    private static final int SHOW_HSCBBC_GUID_VIEW = 11;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
        }
    };

    public MarketListOtherFragment() {
    }

    /**
     * The market code travels in the arguments Bundle rather than in a field, so it is still there
     * after the system recreates the fragment. initData reads it back only when data is first
     * needed.
     */
    public static MarketListOtherFragment newInstance(String marketCode) {
        Bundle args = new Bundle();
        args.putString(MARKETCODE, marketCode);
        MarketListOtherFragment fragment = new MarketListOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_list_other);

        // EventBus throws if the same subscriber is registered twice, so the check lets initView
        // run again for a new view on an instance that is still registered.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        Log.setLevel(0);

        //获取初始化的皮肤类型
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;

        //获取控件
        bgaRefreshLayout = mContentView.findViewById(R.id.bga_refresh_layout);
        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        //其他初始化
        bgaRefreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context, false));
        // With the delegate set to this, a pull-down gesture reaches
        // onBGARefreshLayoutBeginRefreshing, which clears the list and fetches again.
        bgaRefreshLayout.setDelegate(this);
        //初始化适配器
        mAdapter = new MarketOtherAdapter(mItems, this);
        //创建RecyclerView
        mRecyclerView.setLayoutManager(createNewGridLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);//Size of RV will not change

        //Experimental properties
        MarketOtherAdapter.enableLogs(0);
        // Section titles are MarketOtherHeaderItem headers linked from each entry, not members of
        // mItems. The adapter therefore has to display headers from start-up and keep them shown
        // for the titles to appear.
        mAdapter.setLongPressDragEnabled(false)
                .setHandleDragEnabled(false)
                .setSwipeEnabled(false)
                .setUnlinkAllItemsOnRemoveHeaders(true)
                .setDisplayHeadersAtStartUp(true)
                .setDisplayHeadersAtStartUp(true)
                .showAllHeaders();

        //设置背景颜色
        changeViewSkin(skinChangeType);
    }

    /**
     * 设置皮肤
     *
     * @param isNightSkin
     */
    private void changeViewSkin(boolean isNightSkin) {
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(bgaRefreshLayout, isNightSkin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean getSkinChangeType() {
        // Reads the stored night-skin preference and returns false when nothing has been stored.
        // initView and the skin event use MarketConfig.IS_NIGHT_SKIN instead.
        return JYB_User.getInstance(context).getBoolean("is_night_skin", false);
    }

    @Override
    protected void onFirstUserVisible() {
        //第一次加载数据
        initData();
        handler.sendEmptyMessageDelayed(SHOW_HSCBBC_GUID_VIEW, 1000L);
    }

    /**
     * Returns without doing anything when there are no arguments, the code is empty, or
     * isHasLoadedData is set. It runs from both onFirstUserVisible and the login event, so it can
     * be entered more than once.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            marketCode = arguments.getString(MARKETCODE);
            if (!TextUtils.isEmpty(marketCode) && !isHasLoadedData) {
                getMarketOtherData();
            }
        }

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Rebuilds the grid from the cached payload. Before the first successful response this
        // does nothing.
        if (data != null) {
            setData(data);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (data != null) {
            setData(data);
        }
    }

    /**
     * Runs on the main thread because it touches views. notifyDataSetChanged rebinds every visible
     * row so the rows also take the new skin, not only the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent changeSkinService) {
        //切换皮肤
        changeViewSkin(MarketConfig.IS_NIGHT_SKIN);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    private void getMarketOtherData() {
        putSession(new RequestMarketHeadPage(marketCode));
        // Both callbacks call endRefreshing, so a pull-down spinner stops whether the request
        // succeeds or fails. A failure leaves data and the current list unchanged.
        MarketService.getInstance().getMarketOther(AccountUtils.getRequestSmart(context), new BaseCallBack<ResponseMarketOther>() {
            @Override
            public void onSuccess(ResponseMarketOther responseMarketIndexBean) {
                bgaRefreshLayout.endRefreshing();
                //获取数据,开始设置数据
                data = responseMarketIndexBean.getData();
                // A response without data keeps whatever list is already on screen.
                if (data != null)
                    setData(data);
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg, String requestCode) {
                bgaRefreshLayout.endRefreshing();
            }
        });
    }

    private List<ResponseMarketOther.DataBean.SectionsBean> sections;

    /**
     * 设置adapter数据
     */
    private void setData(ResponseMarketOther.DataBean data) {
        // Clearing first lets setData run repeatedly from the visibility callbacks without
        // duplicating entries.
        mItems.clear();
        sections = data.getSections();
        // getSections() and each section's getList() must be non-null, or these loops throw.
        // Example: sections A with two entries and B with one give mItems three MarketOtherItems.
        // The first two link to header A and the third to header B.
        for (int i = 0; i < sections.size(); i++) {
            ResponseMarketOther.DataBean.SectionsBean sectionsBean = sections.get(i);
            final MarketOtherHeaderItem headerItem = new MarketOtherHeaderItem(sectionsBean.getType(), context);
            headerItem.setTitle(sectionsBean.getName());
            //头列表
            List<ResponseMarketOther.DataBean.SectionsBean.ListBean> list = sectionsBean.getList();
            for (int j = 0; j < list.size(); j++) {
                ResponseMarketOther.DataBean.SectionsBean.ListBean listBean = list.get(j);
                MarketOtherItem item = new MarketOtherItem(listBean.getName(), headerItem, context);
                item.setTitle(listBean.getName());
                item.setSectionsBean(listBean);
                mItems.add(item);
            }
        }
        // The second argument turns off change animations, so the whole list is swapped at once.
        mAdapter.updateDataSet(mItems, false);
    }


    /**
     * The span lookup calls mAdapter, so it must only run after initView has created the adapter.
     * With three columns, headers return 3 and take a full row, while entries return 1. A section
     * with four entries takes a header row, a row of three and a row of one.
     */
    protected GridLayoutManager createNewGridLayoutManager() {
        GridLayoutManager layoutManager = new SmoothScrollGridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                IFlexible item = mAdapter.getItem(position);
                if (mAdapter.isHeader(item))
                    return 3;
                else return 1;
            }
        });

        return layoutManager;
    }


    @Override
    public boolean onItemClick(int position) {
        LogUtils.d(position);
        // Header taps fall through and still return true.
        final IFlexible item = mAdapter.getItem(position);
        if (!mAdapter.isHeader(item)) {
            MarketOtherItem otherItem = (MarketOtherItem) item;
            ResponseMarketOther.DataBean.SectionsBean.ListBean sectionsBean = otherItem.getSectionsBean();
            //这里要区分跳转模块
            String id = otherItem.getHeader().getId();
            // The target is chosen from the entry's header id, which must be non-null. For
            // "lk_CBBC", WarrantCBBCActivity opens with the fixed code "EHSI" and the tapped entry
            // is ignored. Every other id passes the entry's ListBean and the id to
            // MarketOtherRankActivity.
            if (id.equals("lk_CBBC")) {
                //牛熊
                Intent intent = new Intent(context, WarrantCBBCActivity.class);
                intent.putExtra("niuxiongDataCode", "EHSI");
                context.startActivity(intent);
            } else {
                MarketOtherRankActivity.startActivity(context, sectionsBean, id);
            }
        }
        return true;
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The fetch's onSuccess refills mItems through setData, and both callbacks stop the
        // spinner.
        mItems.clear();
        getMarketOtherData();
    }

    /**
     * 继续刷新
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is no load-more for this list.
        return false;
    }

    /**
     * Because the subscription is sticky, a login event posted before register() in initView is
     * delivered at registration. That can start a request before the fragment is first shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        //登陆成功之后,访问网络
        LogUtils.d("登录成功通知");
        initData();
    }

}
