/*
 * Shows the push messages for one push type key, `tp`, which arrives as an intent extra.
 * `initData` first loads the IDs of already-read messages from the local database into
 * `savePushIDs` and shows the cached first page from `MessageCenterUtils.tpsMap`. It then requests
 * page 1 from `HomeService`, and pull-to-refresh and load-more request further pages of 20. Every
 * page passes through `putDataToMapRefreshList`, which groups messages under time headers, sorts
 * the groups newest first and appends them to `items`, the list the adapter shows. A page-1
 * response clears `items` and replaces the cached entry for `tp`, so the cached rows only bridge
 * the wait for the network.
 */
package com.velverio.market.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.db.bean.PushMessageEntity;
import com.evdevan.comm.db.service.PushMessageDataService;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.BaseRefreshRecycleViewActivity;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.news.bean.SortChannelEvent;
import com.velverio.market.module.personal.adapter.PushMessageListBinder;
import com.velverio.market.module.personal.adapter.PushTimeViewBinder;
import com.velverio.market.module.personal.bean.PushMessageBean;
import com.velverio.market.module.personal.bean.PushTimeBean;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.response.ResponsePushMessage;
import com.velverio.market.view.PriceAlertPopWindow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalPushListActivity extends BaseRefreshRecycleViewActivity {

    /**
     * Registered in `initData` with one binder for message rows and one for time headers.
     */
    private MultiTypeAdapter adapter;

    /**
     * IDs of messages the local database reports as read. The same set instance is handed to
     * `PushMessageListBinder`, and `putDataToMapRefreshList` reads it to set each bean's read
     * flag. It is only ever added to in this class.
     */
    private Set<String> savePushIDs = new HashSet<>();

    private List<PushMessageEntity> allReadedPushMessageByTP;
    /**
     * Flat list of `PushTimeBean` headers, each followed by that group's `PushMessageBean` rows.
     * The adapter holds this same instance, so changes show after `notifyDataSetChanged`.
     */
    private Items items = new Items();
    /**
     * Raw rows received since the last page-1 response: cleared on page 1 and appended on every
     * page.
     */
    private List<ResponsePushMessage.DataBean> pushMessageList = new ArrayList<>();

    public PriceAlertPopWindow mPopWindow;

    /**
     * 推送的类型
     */
    private String tp;
    /**
     * 空页面文字内容
     */
    String emptyStr = "";
    /**
     * 空页面图片
     */
    int emptyImgId = 0;

    /**
     * Intent extra key, written by `startActivity` and read in `initData`.
     */
    private static final String TP = "tp";

    public static void startActivity(Context activity, String tp) {
        Intent intent = new Intent(activity, PersonalPushListActivity.class);
        intent.putExtra(TP, tp);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application context.
        if (!(activity instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        tp = getIntent().getStringExtra(TP);
        // A missing extra becomes "" so the later `equals`, `split` and map lookups work. With ""
        // no title branch matches and the single-element query list is [""].
        if (tp == null) tp = "";
        initView();
        adapter = new MultiTypeAdapter();
        // The binder gets the same `savePushIDs` set that `getSavedPushMessage` fills below.
        adapter.register(PushMessageBean.class, new PushMessageListBinder(tp, context, savePushIDs));

        adapter.register(PushTimeBean.class, new PushTimeViewBinder());

        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        //布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ChangeSkinUtils.getInstance().setBGList(refreshLayout, BaseConfig.IS_NIGHT_SKIN);
        if(rl_main != null)
            ChangeSkinUtils.getInstance().setBaseBackgroudColor(rl_main, BaseConfig.IS_NIGHT_SKIN);

        if (BaseConfig.IS_NIGHT_SKIN)
            btn_deleteall.setBackgroundResource(R.drawable.personal_bundle_phone_next_dark);

        showLoading();
        // This must run before the first `putDataToMapRefreshList`, because each bean's read flag
        // is copied from `savePushIDs` when the bean is built and is not recomputed later.
        getSavedPushMessage();
        // `tpsMap` is a static cache that `getPushData` fills with each page-1 response. A missing
        // or null entry reaches `putDataToMapRefreshList` as null and is ignored.
        if (MessageCenterUtils.tpsMap != null) {
            List<ResponsePushMessage.DataBean> dataBeans = MessageCenterUtils.tpsMap.get(tp);
            putDataToMapRefreshList(dataBeans);
        }
        // Its page-1 success handler clears the cached rows added just above before adding the
        // fresh ones.
        getPushData(1);
    }

    @Override
    protected void pullToRefresh(RefreshLayout refreshLayout) {
        PAGE_INDEX = 1;
        // Re-enables load-more after an earlier short page marked the list as having no more data.
        this.refreshLayout.setNoMoreData(false);
        getPushData(PAGE_INDEX);
    }

    @Override
    protected void pullToLoadMore(RefreshLayout refreshLayout) {
        // The index advances before the request. A failed request steps it back.
        PAGE_INDEX++;
        getPushData(PAGE_INDEX);
    }

    /**
     * Title and empty-page settings are chosen by exact string match on `tp`. Compound keys must
     * match character for character, including the order of the comma-separated types.
     */
    private void initView() {
        if (!TextUtils.isEmpty(tp)) {
            if (TextUtils.equals(tp, "pts")) {
                setTitle(getString(R.string.stock_price_remind));
                emptyStr = getString(R.string.zan_wu_gu_jia_ti_xing);
                if (BaseConfig.IS_NIGHT_SKIN)
                    emptyImgId = R.drawable.base_empty_notify_dark;
                else
                    emptyImgId = R.drawable.base_empty_notify_light;
                // Only the "pts" screen shows the delete-all button.
                btn_deleteall.setVisibility(View.VISIBLE);
                btn_deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanStockPricePush();
                    }
                });
            } else if (TextUtils.equals(tp, "newstock,StockMargin,PlacingResult,StockQuotation,IPOSubscribe,DarkMarket,member,application,Margin,newsubscribe,MarginChanges,StockpurchaseDate,aiporecordStockWiningPush,pushApplyStockData,pushDarkPoolsStockData,stockWinPrediction")) {
                //新股提醒
                setTitle(getString(R.string.message_center_xgtx));
                if (BaseConfig.IS_NIGHT_SKIN)
                    emptyImgId = R.drawable.base_empty_notify_dark;
                else
                    emptyImgId = R.drawable.base_empty_notify_light;
            } else if (TextUtils.equals(tp, "MutualMarket,conventionMutualMarket")) {
                //互联互通市场
                setTitle(getString(R.string.message_center_zgtts));
            } else if (TextUtils.equals(tp, "notice")) {
                setTitle(getString(R.string.stock_notice));
            } else if (TextUtils.equals(tp, "rscvideo")) {
                //路演提醒
                setTitle(getString(R.string.lu_yan_ti_xing));
            } else if (TextUtils.equals(tp, "news,channel,H5,informationtopics,ibroker,LiveVideo,longshort,huodong,subject,newguess,guess,future_report")) {
                //每日推送
                setTitle(getString(R.string.everyday_push));
            } else if (TextUtils.equals(tp, "tradingringCustomMsg,TradingRing")) {
                //交易圈
                setTitle(getString(R.string.traderingtips));
            }

        }
        // Adds the right-hand title link, which also applies only when `tp` is "pts".
        initStockPriceRemindView();
    }

    /**
     * Builds the list of type names used for the read-message query. For example,
     * "MutualMarket,conventionMutualMarket" becomes two entries. Any other `tp`, including "pts"
     * and "tradingringCustomMsg,TradingRing", is passed as one entry.
     */
    public void getSavedPushMessage() {
        List<String> tps = new ArrayList<>();

        if (TextUtils.equals(tp, "news,channel,H5,informationtopics,ibroker,LiveVideo,longshort,huodong,subject,newguess,guess,future_report")
                || TextUtils.equals(tp, "newstock,StockMargin,PlacingResult,StockQuotation,IPOSubscribe,DarkMarket,member,application,Margin,newsubscribe,MarginChanges,StockpurchaseDate,aiporecordStockWiningPush,pushApplyStockData,pushDarkPoolsStockData,stockWinPrediction")
                || TextUtils.equals(tp, "MutualMarket,conventionMutualMarket")) {
            String[] split = tp.split(",");
            tps.addAll(Arrays.asList(split));
        } else {
            tps.add(tp);
        }

        allReadedPushMessageByTP = PushMessageDataService.getInstance()
                .getAllReadedPushMessageByTP(tps);

        // Duplicate IDs collapse in the set.
        for (PushMessageEntity entity : allReadedPushMessageByTP) {
            savePushIDs.add(entity.getPushID());
        }
        LogUtils.d(allReadedPushMessageByTP);
    }

    private void initStockPriceRemindView() {
        if (TextUtils.equals(tp, "pts")) {
            // The right image is set and then hidden, so only the text link is visible.
            topTitleview.setRightImage(R.drawable.personal_more);
            topTitleview.setRightVisibility(View.GONE);

            topTitleview.tv_right_title.setText(getResources().getString(R.string.wo_de_ti_xing));
            topTitleview.tv_right_title.setVisibility(View.VISIBLE);

            topTitleview.tv_right_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(context, PersonSetPriceAlertActivity.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 清空股价提醒
     */
    public void cleanStockPricePush() {
        // Clears the "pts" pushes for the current user. On success, page 1 is reloaded, which
        // clears `items` and the cached page. A failure leaves the list unchanged.
        HomeService.getInstance().clearPushInfo(AccountUtils.getRequestSmart(context), "pts", AccountUtils.getUserId(context), new BaseCallBack<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean responsePushMessage) {
                getPushData(1);
            }

            @Override
            protected void onFailure(int code, String msg, String url) {
            }
        });
    }

    /**
     * 获取通知推送内容
     */
    private void getPushData(final int pageIndex) {
        // Page size 20. The `data.size() < 20` check below relies on this same number to detect
        // the last page.
        HomeService.getInstance().getPushSendLog(AccountUtils.getRequestSmart(context), 20, pageIndex, tp, false, new BaseCallBack<ResponsePushMessage>() {
            @Override
            public void onSuccess(ResponsePushMessage responsePushMessage) {
                refreshLayout.finishRefresh();
                closeLoading();

                List<ResponsePushMessage.DataBean> data = responsePushMessage.data;

                // A page-1 response replaces everything: list, raw rows and cache entry.
                if (pageIndex == 1) {
                    items.clear();
                    pushMessageList.clear();

                    // The entry is stored even when `data` is null, in which case a later
                    // `initData` finds null and shows nothing from cache.
                    MessageCenterUtils.tpsMap.put(tp, data);
                }

                if (data != null) {
                    putDataToMapRefreshList(data);

                    pushMessageList.addAll(data);

                    if (data.size() < 20) {
                        // Waits 300 ms, reports success and marks the list as having no more data,
                        // for example when a page returns 7 rows.
                        refreshLayout.finishLoadMore(300, true, true);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    // A null page with an empty list shows the generic empty view with no text, not emptyStr.
                    if (items.isEmpty()) {
                        if (BaseConfig.IS_NIGHT_SKIN)
                            showBlankView(NODATA, "", R.drawable.base_empty_news_dark);
                        else
                            showBlankView(NODATA, "", R.drawable.base_empty_news_light);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg, String url) {
                // Undoes the increment made in `pullToLoadMore`. If loading page 3 fails,
                // `PAGE_INDEX` returns to 2, and the next pull requests page 3 again.
                if (pageIndex > 1)
                    PAGE_INDEX = pageIndex - 1;
                isShowFailureView();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                closeLoading();
            }
        });
    }

    /**
     * 展示错误页面
     */
    private void isShowFailureView() {
        // When rows are already shown, a failure keeps them and only removes any blank view.
        if (items.isEmpty()) {
            if (BaseConfig.IS_NIGHT_SKIN)
                showBlankView(FAILURE, "", R.drawable.base_error_no_signal_dark);
            else
                showBlankView(FAILURE, "", R.drawable.base_error_no_signal_light);
        } else {
            removeBlankView();
        }
    }

    private void isShowEmptyView() {
        if (items.isEmpty()) {
            // `emptyImgId` is set only by the "pts" and new-stock branches of `initView`. Other
            // types fall back to the generic news image for the current skin. `emptyStr` is
            // non-empty only for "pts".
            if (emptyImgId == 0) {
                if (BaseConfig.IS_NIGHT_SKIN)
                    showBlankView(NODATA, emptyStr, R.drawable.base_empty_news_dark);
                else
                    showBlankView(NODATA, emptyStr, R.drawable.base_empty_news_light);
            } else {
                showBlankView(NODATA, emptyStr, emptyImgId);
            }
        } else {
            removeBlankView();
        }
    }

    /**
     * 按时间分组放入列表并刷新
     */
    private void putDataToMapRefreshList(List<ResponsePushMessage.DataBean> model) {
        if (model != null) {
            Map<String, ArrayList<PushMessageBean>> allInfoCache = new HashMap<>();

            for (ResponsePushMessage.DataBean dataBean : model) {
                //安卓
                ResponsePushMessage.DataBean.DescBean.NotificationBean.AndroidBean android = dataBean
                        .desc.notification.android;

                String createdate = dataBean.createdate;
                String title = android.title;
                String alert = android.alert;
                // The whole extras object is passed to the bean as JSON, alongside the separate
                // fields read from it.
                String extras = BaseService.getInstance().beanToJson(android.extras);
                // This local shadows the field: each row carries its own type from the message
                // extras, not the screen's `tp`.
                String tp = android.extras.tp;

                //没有title时使用dtitle
                if (TextUtils.isEmpty(title)) {
                    title = android.extras.dtitle;
                }

                String id = android.extras.pushid;
                // The read flag comes from the IDs loaded in `getSavedPushMessage`.
                boolean contains = savePushIDs.contains(id);

                // The resulting string is the group key: messages with identical strings share one
                // header.
                String dateTime = JDate.dateRemoveSecond(createdate);

                PushMessageBean pushMessageBean = new PushMessageBean(id, dateTime, title, alert, tp, extras, contains);
                // Within a group, rows keep the order the server sent them.
                if (allInfoCache.containsKey(dateTime)) {
                    ArrayList<PushMessageBean> messageBeen = allInfoCache.get(dateTime);
                    messageBeen.add(pushMessageBean);
                } else {
                    ArrayList<PushMessageBean> messageBeens = new ArrayList<>();
                    messageBeens.add(pushMessageBean);
                    allInfoCache.put(dateTime, messageBeens);
                }
            }

            List<Map.Entry<String, ArrayList<PushMessageBean>>> list = new ArrayList<>(allInfoCache.entrySet());
            // The `HashMap` has no order, so the groups are sorted by parsed time, descending. A
            // group at 10:05 comes before one at 09:30.
            Collections.sort(list, new Comparator<Map.Entry<String, ArrayList<PushMessageBean>>>() {
                public int compare(Map.Entry<String, ArrayList<PushMessageBean>> o1,
                                   Map.Entry<String, ArrayList<PushMessageBean>> o2) {
                    long time1 = JDate.dateTimeToMillis(o1.getKey(), "yyyy-MM-dd HH:mm");
                    long time2 = JDate.dateTimeToMillis(o2.getKey(), "yyyy-MM-dd HH:mm");

                    return Long.valueOf(time2).compareTo(Long.valueOf(time1));
                }
            });

            // Groups are appended after the existing items and sorted only within this batch. If
            // page 2 starts in the same minute that ended page 1, that minute gets a second
            // header.
            for (Map.Entry<String, ArrayList<PushMessageBean>> entry : list) {
                PushTimeBean pushTimeBean = new PushTimeBean(entry.getKey());
                items.add(pushTimeBean);

                ArrayList<PushMessageBean> value = entry.getValue();
                items.addAll(value);
            }

            adapter.notifyDataSetChanged();

            // Called after each batch, so the first non-empty batch removes the blank view.
            isShowEmptyView();
        }
    }


    //---------------------------- EventBus事件 --------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortChannelEvent event) {
        // A `SortChannelEvent` closes this screen and opens the main activity with code 15, after
        // setting the flag `MainTabActivity` reads to jump to its news pager.
        if (event != null) {
            finish();
            MainTabActivity.NEED_JUMP_NEWS_VIEWPAGER = true;
            MarketActivityStartUtils.startMainActivityByWhat(this, 15);
        }
    }
}
