/*
 * Shows how a stock's traded volume is spread across price levels, in a pull-to-refresh list with
 * an empty or no-network state. getData sends a snapshot request over the RDS socket. The reply
 * arrives as a StockSocketByteEvent, is parsed into mDataBean and is drawn by mHandler on message
 * 1. Live StockSocketTradeDetailEvent ticks add their volume into the matching price row of
 * mDataBean in place and trigger the same redraw, or request a new snapshot when there is no
 * snapshot or no matching row. mDataBean, mAdpter and mStockCode are shared by all these paths,
 * and the EventBus registration made during view setup is undone in onDestroy.
 */
package com.velverio.market.module.markets.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.markets.adapter.StockTradeSplitPriceAdapter;
import com.velverio.market.module.markets.view.FadeItemAnimator;
import com.velverio.market.module.markets.view.refresh.SmartRefreshHeaderView;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.event.StockSocketTradeDetailEvent;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeSplitPriceFragment extends BaseLazyLoadFragment {
    SmartRefreshLayout mRefreshLayout;
    RelativeLayout mStateView ;
    TextView TvMessage;
    ImageView blankImage ;
    ImageView failImage;
    RecyclerView mRecyclerView;
    LinearLayout mll_main;
    /**
     * Read from the "baseInfo" argument; its item code becomes mStockCode, and its previous close
     * and code are handed to the adapter when it is first built.
     */
    private ItemBaseInfo mItemBaseInfo;
    View line;
    private StockTradeSplitPriceAdapter mAdpter;
    /**
     * Latest price-distribution snapshot: replaced whole by each socket response and patched row
     * by row by trade ticks, so both event handlers and mHandler read and write this same object.
     */
    private RDSItemPriceStatisticsDataBean mDataBean;
    private String mStockCode;
    /**
     * The only message code mHandler acts on; the refresh listener posts the literal 1, which
     * equals this value.
     */
    private final int MESSAGE_RESPONSE_ITEMPRICESTATISTICSDATA = 1;
    public TradeSplitPriceFragment() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initViews runs first and already registers EventBus, reads the arguments and sends the
        // first request; the repeated registration below is guarded by isRegistered, so the
        // fragment is never registered twice.
        initViews(setContentView(R.layout.stock_fragment_splitprice_detail));/**设置正常界面显示*/
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        // When getNetworkType returns 0, the state view shows the fail image and the network-error
        // text before any data can arrive, the same case showEmptyView treats as no network.
        if(JNetUtil.getNetworkType(context) == 0){
            mStateView.setVisibility(View.VISIBLE);
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        }
    }

    private void initViews(View view) {
        mRefreshLayout = mContentView.findViewById(R.id.refreshLayout);
        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        mll_main = mContentView.findViewById(R.id.ll_main);
        mStateView = mContentView.findViewById(R.id.stateView);
        line = mContentView.findViewById(R.id.line);
        blankImage = mContentView.findViewById(R.id.iv_blank);
        failImage = mContentView.findViewById(R.id.iv_fail);
        TvMessage = mContentView.findViewById(R.id.tv_content);
        // The divider colour follows the night-skin flag at the time the views are bound.
        if(BaseConfig.IS_NIGHT_SKIN){
            line.setBackgroundColor(Color.parseColor("#0F141F"));
        }else {
            line.setBackgroundColor(Color.parseColor("#E8EBF3"));
        }
        LinearLayoutManager mMultipleLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mMultipleLinearLayoutManager);
        // Only pull-down refresh is enabled; a footer is set but load-more stays off, which is why
        // onLoadMore does nothing.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new SmartRefreshHeaderView(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
        FadeItemAnimator animator = new FadeItemAnimator();
        animator.setMoveDuration(150);
        mRecyclerView.setItemAnimator(animator);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新回调
                getData();
                // Besides the socket request, a redraw of the current mDataBean is posted after
                // 3000 ms, so finishRefresh closes the spinner even if no response comes; when a
                // response does come, the data is drawn twice.
                mHandler.sendEmptyMessageDelayed(1,3000);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reads the arguments before the first snapshot request, since getData sends mStockCode
        // and needs it set first.
        initData();
        getData();

        if(JNetUtil.getNetworkType(context) == 0){
            mStateView.setVisibility(View.VISIBLE);
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        }
    }

    /**控制是否有网络失败或者无数据状态*/
    private void showEmptyView(boolean isShow){
        // Returns without effect when the views were never bound.
        if(mStateView == null){
            return;
        }
        if(!isShow){
            mStateView.setVisibility(View.GONE);
        }else{
            mStateView.setVisibility(View.VISIBLE);
            // With no network the fail image and network-error text are shown; otherwise the blank
            // image and the no-data text.
            if(JNetUtil.getNetworkType(context) == 0){
                blankImage.setVisibility(View.GONE);
                failImage.setVisibility(View.VISIBLE);
                TvMessage.setVisibility(View.VISIBLE);
                TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
            }else{
                blankImage.setVisibility(View.VISIBLE);
                failImage.setVisibility(View.GONE);
                TvMessage.setVisibility(View.VISIBLE);
                TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA4);
            }
            // Only night skin swaps in the dark images; in day skin the images are left as they
            // already were.
            if(BaseConfig.IS_NIGHT_SKIN) {
                blankImage.setImageResource(R.drawable.base_empty_wolun_dark);
                failImage.setImageResource(R.drawable.base_error_no_signal_dark);
            }
        }
    }
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Requires arguments containing "baseInfo". mItemBaseInfo and mStockCode belong to this
     * instance. When the info is null, the code keeps its previous value.
     */
    private void initData(){
        Bundle bundle = getArguments();
        mItemBaseInfo = bundle.getParcelable("baseInfo") ;
        if(mItemBaseInfo != null){
            mStockCode = mItemBaseInfo.m_itemcode;
        }
    }

    /**
     * Only sends a request and returns nothing; the snapshot is expected back through
     * onReceiveRDSData, which accepts packets whose pkgtype matches
     * RDS_METHOD_ITEMPRICESTATISTICSDATA.
     */
    public void getData() {
        /**美股获取成交分布接口*/
        if(ReportBase.isUS(mStockCode)){
            // US codes also send the value of StockUtil.getCurrentPanHouType as a string next to
            // the code and device UUID; other markets send only the code and UUID.
            int panhouType = StockUtil.getCurrentPanHouType();
            RDSRequestUtils.getInstance().requestUSItemPriceStatisticsData(mStockCode,
                    panhouType + "",
                    AppHelper.getUUID());
        }else{
            RDSRequestUtils.getInstance().requestItemPriceStatisticsData(mStockCode, AppHelper.getUUID());
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView means events can still be delivered
        // after the view is gone, until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; socket callbacks post here so that view work happens on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_RESPONSE_ITEMPRICESTATISTICSDATA) {
                if(mRefreshLayout != null){
                    mRefreshLayout.finishRefresh();
                }
                // Any missing level of the response, or an empty list, shows the empty state and
                // leaves the rows the adapter already holds untouched.
                if (mDataBean == null
                        || mDataBean.getStext() == null
                        || mDataBean.getStext().getData() == null
                        || mDataBean.getStext().getData().getList() == null
                        || mDataBean.getStext().getData().getList().size() == 0) {
                    showEmptyView(true);
                    return;
                }
                showEmptyView(false);
               if (mAdpter == null) {
                    // The bar maximum is the largest per-row sum of columns 1 to 3, column 0 being
                    // the price; empty strings and null rows count as 0. Rows
                    // ["10.5","100","200","50"] and ["10.6","80","20",""] give 350 and 100, so 350
                    // is passed; the int cast drops fractions, so a sum of 350.7 is stored as 350.
                    float maxValue1 = 0;
                    //每一项数组数据的总值减去第一个(第一个数据为价格),从而得出最大值用于设置进度条最大
                    for (int i = 0; i< mDataBean.getStext().getData().getList().size(); ++i){
                        List<String> list = mDataBean.getStext().getData().getList().get(i);
                        float val = 0 ;
                        float val1 = 0 ;
                        float val2 = 0 ;
                        if(list != null){
                            val = (!TextUtils.isEmpty(list.get(1))) ? JNumber.getFloat(list.get(1)):0;
                            val1 = (!TextUtils.isEmpty(list.get(2))) ? JNumber.getFloat(list.get(2)):0;
                            val2 = (!TextUtils.isEmpty(list.get(3))) ? JNumber.getFloat(list.get(3)):0;
                        }
                            float temp = val+val1+val2;
                            if(maxValue1<temp){
                                maxValue1 = (int)temp;
                            }
                    }
                    // The first drawable snapshot creates the adapter and attaches it; every later
                    // snapshot reuses it through setData in the branch below.
                    mAdpter = new StockTradeSplitPriceAdapter(context, mDataBean, (int) maxValue1, mItemBaseInfo.m_prevclose,mItemBaseInfo.m_itemcode);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mAdpter);
                    }
                } else {
                    // Same maximum computation as above, applied to a refreshed snapshot before it
                    // is handed to the existing adapter.
                    float maxValue1 = 0;
                    //每一项数组数据的总值减去第一个(第一个数据为价格),从而得出最大值用于设置进度条最大
                    for (int i = 0; i< mDataBean.getStext().getData().getList().size(); ++i){
                        List<String> list = mDataBean.getStext().getData().getList().get(i);
                        float val = 0 ;
                        float val1 = 0 ;
                        float val2 = 0 ;
                        if(list != null){
                            val = (!TextUtils.isEmpty(list.get(1))) ? JNumber.getFloat(list.get(1)):0;
                            val1 = (!TextUtils.isEmpty(list.get(2))) ? JNumber.getFloat(list.get(2)):0;
                            val2 = (!TextUtils.isEmpty(list.get(3))) ? JNumber.getFloat(list.get(3)):0;
                        }
                        float temp = val+val1+val2;
                        if(maxValue1<temp){
                            maxValue1 = (int)temp;
                        }
                    }
                    mAdpter.setData(mDataBean, (int) maxValue1);
                }
            }
        }
    };

    /**
     * Runs on whatever thread posts the event, so the bytes are parsed there and only a message is
     * handed to mHandler for the drawing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveRDSData(StockSocketByteEvent stockSocketByteEvent) {
        LogUtils.d(("收到RDS数据:" + stockSocketByteEvent.protocolType));
        String rdsStr = BaseRDSConfig.parseRDSToJson(stockSocketByteEvent.receive);
        if (TextUtils.isEmpty(rdsStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(rdsStr);
            // getString throws JSONException when pkgtype is absent, and the catch below logs it;
            // packets with any other pkgtype are ignored.
            String pkgtype = jsonObject.getString("pkgtype");
            if (TextUtils.equals(pkgtype, RDSPkgTypeMethods.RDS_METHOD_ITEMPRICESTATISTICSDATA)) {
                /**关闭下拉菜单*/
                mRefreshLayout.finishRefresh();
                LogUtil.i("TradeSplitPriceFragment", "解析");
                // The new bean replaces mDataBean whole, so tick updates applied to the previous
                // snapshot are discarded.
                mDataBean = new Gson().fromJson(rdsStr, RDSItemPriceStatisticsDataBean.class);
                LogUtil.i("TradeSplitPriceFragment", "解析成功");
                mHandler.sendEmptyMessage(MESSAGE_RESPONSE_ITEMPRICESTATISTICSDATA);
                LogUtil.i("TradeSplitPriceFragment", "解析成功发送");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.i("TradeSplitPriceFragment", "异常");
            LogUtil.i("TradeSplitPriceFragment", e.getMessage());
        }
    }

    /**
     * Delivered on the main thread, so mDataBean is patched on the same thread that mHandler draws
     * from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeDetailReceive(StockSocketTradeDetailEvent event) {

        // Only receive type 3 for this fragment's stock code, with a tick present, is applied;
        // everything else returns at once.
        if (event.receiveType != 3  || !TextUtils.equals(event.stockCode, mStockCode) || event.tradeTick == null) {
            return;
        }
        LogUtils.d(("接收明细"+event.receiveType+"股票代码"+event.stockCode));
        // With no snapshot there is nothing to patch, so a full snapshot is requested instead of
        // applying the tick.
        if (mDataBean == null
                || mDataBean.getStext() == null
                || mDataBean.getStext().getData() == null
                || mDataBean.getStext().getData().getList() == null) {
                getData();
            return;
        }
        boolean hasFound = false;
        // Looks for the row whose column 0 price equals the tick price by exact float comparison;
        // only the first matching row is updated.
        for (int i = 0; i < mDataBean.getStext().getData().getList().size(); i++) {
            if (event.tradeTick.m_price == JNumber.getFloat(mDataBean.getStext().getData().getList().get(i).get(0))) {
                hasFound = true;
                // Direction 1 adds the volume to column 1 and the cjlwp total, direction 2 to
                // column 2 and cjlnp, any other value to column 3 and cjlzxp. Sums are stored back
                // as double strings, so "100" plus a volume of 5 becomes "105.0".
                if (event.tradeTick.m_dir == 1) {
                    double value = JNumber.getDouble(mDataBean.getStext().getData().getList().get(i).get(1)) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getList().get(i).set(1, value + "");
                    double infoValue = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlwp()) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getInfo().setCjlwp(infoValue +"");
                } else if (event.tradeTick.m_dir == 2) {
                    double value = JNumber.getDouble(mDataBean.getStext().getData().getList().get(i).get(2)) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getList().get(i).set(2, value + "");
                    double infoValue = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlnp()) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getInfo().setCjlnp(infoValue +"");
                } else {
                    double value = JNumber.getDouble(mDataBean.getStext().getData().getList().get(i).get(3)) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getList().get(i).set(3, value + "");
                    double infoValue = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlzxp()) + event.tradeTick.m_vol;
                    mDataBean.getStext().getData().getInfo().setCjlzxp(infoValue +"");
                }
                break;
            }
        }
        // A price not yet listed is a new level that cannot be patched in, so the whole snapshot
        // is requested again.
        if (!hasFound) {
            getData();
            return;
        }
        // Redraws through the same handler path as a full response, so the bar maximum is
        // recomputed from the updated sums.
        mHandler.sendEmptyMessage(MESSAGE_RESPONSE_ITEMPRICESTATISTICSDATA);
    }
}
