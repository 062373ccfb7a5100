/*
 * Shows a pull-to-refresh list of match dynamics fetched from ContestService, using mdid as a
 * paging cursor. initData binds timeDynamics to the list view through a SmartAdapter that maps
 * each item to HomeDynamicListAdapter, then loads the first page. An empty mdid means a fresh load
 * that replaces the list. Otherwise the response's first item is dropped and the rest are
 * appended. Pull-down resets the cursor, pull-up reuses it, and item view events open a stock
 * detail or user home page.
 */
package com.velverio.market.module.home.ui;

import android.text.TextUtils;
import android.view.View;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.BasePullListActivity;
import com.velverio.market.module.home.adapter.HomeDynamicListAdapter;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.pulltorefresh.library.PullToRefreshBase;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛动态里面的动态详情页(列表)
 */
public class DynamicListActivity extends BasePullListActivity implements ViewEventListener<ResponseMatchDynamic.DataBean.ListBean>{

    /**
     * The adapter holds this list itself, so it is changed in place and shown through
     * notifyDataSetChanged.
     */
    private List<ResponseMatchDynamic.DataBean.ListBean> timeDynamics = new ArrayList<>();
    private MultiAdapter adapter;
    /**
     * Starts as null, and TextUtils.isEmpty treats null like "", so the first load behaves as a
     * refresh.
     */
    private String mdid;

    @Override
    protected void initData() {
        setTitle(getString(R.string.game_dynamic));
        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter is built over timeDynamics, so the clear and addAll calls in getDynamicList
        // change what the list view shows.
        adapter = io.nlopez.smartadapters.SmartAdapter.items(timeDynamics)
                .map(ResponseMatchDynamic.DataBean.ListBean.class, HomeDynamicListAdapter.class)
                .into(refreshableListView);
        adapter.setViewEventListener(this);


        showLoading();
        getDynamicList();
        changeBaseSkin();

    }

    private void getDynamicList() {
        // Sends the current mdid as the cursor; an empty mdid requests from the start.
        ContestService.getInstance().getMatchDynamic(AccountUtils.getRequestSmart(context), this, "", mdid, 20, new BaseCallBack<ResponseMatchDynamic>() {
            @Override
            public void onSuccess(ResponseMatchDynamic result) {
                List<ResponseMatchDynamic.DataBean.ListBean> list = result.getData().getList();
                // A null list skips every update, but loading and the refresh spinner are still
                // ended below.
                if (list != null) {

                    if (TextUtils.isEmpty(mdid))
                        timeDynamics.clear();
                    // With a cursor set, a page of 3 items loses its first one and 2 are appended.
                    // A page of 1 becomes empty, which shows the no-more-data toast and removes
                    // the load-more footer.
                    if (!TextUtils.isEmpty(mdid)) {
                        if (list.size() >= 1)
                            list.remove(0);
                        if (list.isEmpty()) {
                            JToast.toast(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA3);
                            setRemovePullDowFootView();
                        }
                        timeDynamics.addAll(list);
                    } else
                        timeDynamics.addAll(list);

                    // Moves the cursor to the last item of this page; an empty page leaves it
                    // unchanged.
                    if (list.size() >= 1) {
                        mdid = list.get(list.size() - 1).getMdid();
                    }
                    adapter.notifyDataSetChanged();
                    // The blank view depends on the accumulated list, not this page, so it appears
                    // only when nothing at all is shown. Night skin picks the dark drawable.
                    if (timeDynamics.isEmpty()) {
                        if (BaseConfig.IS_NIGHT_SKIN) {
                            showBlankView(1, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_CHENG_JIAO_JI_LU, R.drawable.base_empty_wolun_dark);
                        } else {
                            showBlankView(1, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_CHENG_JIAO_JI_LU, R.drawable.base_empty_wolun_light);
                        }
                    }
                }
                endLoading();
                basePtr.onRefreshComplete();
            }

            // On failure the spinners stop and the no-signal blank view is shown, even if earlier
            // items are already listed.
            @Override
            protected void onFailure(int code, String message, String messageEn) {
                endLoading();
                basePtr.onRefreshComplete();
                if (BaseConfig.IS_NIGHT_SKIN) {
                    showBlankView(0, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_BI_SAI_DONG_TAI, R.drawable.base_error_no_signal_dark);
                } else {
                    showBlankView(0, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_BI_SAI_DONG_TAI, R.drawable.base_error_no_signal_light);
                }
            }
        });
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // Clearing the cursor makes the next response replace the list. The footer is re-added in
        // case the last page removed it.
        mdid = "";
        addPullDowFootView();
        getDynamicList();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {
        // Loads the next page from the cursor left by the previous response.
        getDynamicList();
    }

    @Override
    public void onViewEvent(int actionId, ResponseMatchDynamic.DataBean.ListBean t, int position, View view) {
        // Action ids other than 5 and 4 are ignored.
        if (actionId == 5) {  //点击股票链接
            MarketActivityStartUtils.startStockDetailActivity(context, t.getName(), t.getCode(), "A");
        } else if (actionId == 4) {   //打开用户主页
            MarketActivityStartUtils.startOtherHomePageActivity(context, t.getMatchno(), t.getUid(), t.getUnm());
        }


    }
}
