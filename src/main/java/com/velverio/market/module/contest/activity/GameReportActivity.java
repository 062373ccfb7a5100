/*
 * Shows contest battle reports in a pull-to-refresh list with pinned headers, loaded page by page
 * from ContestService. onCreate sets pull-down to clear the lastRid cursor and pull-up to keep it,
 * then loads the first page. getReportData sends the cursor and page size, and its success
 * callback hands the rows to setReportData. setReportData appends them, rebuilds the adapter and
 * restores the scroll position kept in currentItem. An empty page or a failed request sets a blank
 * view with an image and a message, and the night-skin flag picks the image.
 */
package com.velverio.market.module.contest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.contest.adapter.GameReportAdapter;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMatchReport;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.pulltorefresh.library.extras.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：模拟炒股战报
 */

public class GameReportActivity extends MarketBaseActivity{


    private static final String TAG = "ListActivity";
    private PullToRefreshPinnedHeaderListView listview;
    private GameReportAdapter adapter;
    /**
     * Backing list for every adapter built in setReportData. It grows page by page and is cleared
     * when a reply arrives while lastRid is empty.
     */
    ArrayList<ResponseMatchReport.DataBean.ListBean> arrayList = new ArrayList<>();
    /**
     * Paging cursor, holding the rid of the last row appended. Null or empty means the next reply
     * starts the list over.
     */
    private String lastRid;
    private PinnedHeaderListView refreshableView;
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int count = 20;
    /**
     * First visible row, updated on every scroll so the position can be restored after the adapter
     * is replaced.
     */
    private int currentItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_report);
        setTitleBackPress();

        listview = (PullToRefreshPinnedHeaderListView) findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                // Clearing the cursor before the request makes onSuccess drop the old rows instead
                // of appending to them.
                lastRid = "";
                getReportData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                // Keeps the current cursor, so the request continues after the last row shown.
                getReportData();
            }
        });
        // BOTH enables the pull-down and the pull-up gestures.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableView = listview.getRefreshableView();
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentItem = firstVisibleItem;
            }
        });
        changeViewSkin();
        // The first load runs with lastRid still null, which TextUtils.isEmpty treats as empty, so
        // the first reply starts a fresh list.
        getReportData();
    }
    //换肤
    private void changeViewSkin() {
        // Applies the day or night background to the pull wrapper and to the inner list view.
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(listview, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(refreshableView, BaseConfig.IS_NIGHT_SKIN);

    }

    //请求数据
    private void getReportData() {

        // lastRid is read when the request is built, but onSuccess checks the field again when the
        // reply arrives.
        ContestService.getInstance().getMatchReport(AccountUtils.getRequestSmart(context), lastRid, count, new BaseCallBack<ResponseMatchReport>() {
            @Override
            public void onSuccess(ResponseMatchReport responseMatchReport) {
                // A reply to a fresh load clears the old rows and notifies any existing adapter,
                // so it stops showing rows that are gone from the list.
                if (TextUtils.isEmpty(lastRid)) {
                    arrayList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                List<ResponseMatchReport.DataBean.ListBean> list = responseMatchReport.getData().getList();
                // On a follow-up page the first returned row is discarded, so with count 20 a full
                // page appends 19 rows. If that leaves nothing, setReportData takes its no-data
                // branch.
                if (!TextUtils.isEmpty(lastRid)) {
                    if (list != null && !list.isEmpty() ) {
                        list.remove(0);
                    }
                }
                setReportData(list);
                // Stops the pull indicator whether or not any rows were added.
                listview.onRefreshComplete();
            }

            @Override
            protected void onFailure(int code, String message, String detail) {
                // The message argument is empty because the FAILURE branch of showBlankView always
                // shows the network error text. Only the image depends on the skin.
                if (BaseConfig.IS_NIGHT_SKIN) {
                    showBlankView(FAILURE, "", R.drawable.base_error_no_signal_dark);
                } else {
                    showBlankView(FAILURE, "", R.drawable.base_error_no_signal_light);
                }
                listview.onRefreshComplete();
                LogUtils.d(message);
            }
        });
    }

    //处理数据

    private void setReportData(List<ResponseMatchReport.DataBean.ListBean> list) {

        if (list != null && !list.isEmpty()) {
            // The last row's rid becomes the cursor for the next pull-up.
            lastRid = list.get(list.size() - 1).getRid();
            arrayList.addAll(list);
            // A new adapter over the whole list is set on every page, which returns the list to
            // its top. setSelection then jumps back to the row recorded by the scroll listener.
            adapter = new GameReportAdapter(context,arrayList);
            refreshableView.setAdapter(adapter);
            refreshableView.setSelection(currentItem);
            adapter.notifyDataSetChanged();
        } else {
            // Reached when the first page is empty and also when a follow-up page adds no rows, so
            // pulling up at the end of the list shows this toast too.
            JToast.toast(context,LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA3);
            if (BaseConfig.IS_NIGHT_SKIN) {
                showBlankView(NODATA, context.getResources().getString(R.string.zan_wu_da_sai_zhan_bao), R.drawable.base_empty_news_dark);
            } else {
                showBlankView(NODATA, context.getResources().getString(R.string.zan_wu_da_sai_zhan_bao), R.drawable.base_empty_news_light);
            }
        }
    }



    //空界面
    protected void showBlankView(int type, String message, int resId) {
        // Each call inflates a fresh blank layout and registers it as the list's empty view,
        // replacing the earlier one.
        View view = View.inflate(context, R.layout.base_request_blank_layout, null);
        ImageView mBlankImage = (ImageView) view.findViewById(R.id.iv_blank);
        ImageView failImage = (ImageView) view.findViewById(R.id.iv_fail);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_content);

        listview.setEmptyView(view);

        // NODATA puts the given image and message in the blank slot. FAILURE puts the image in the
        // failure slot and shows the localized network error in place of message.
        if (type == NODATA) {
            mBlankImage.setVisibility(View.VISIBLE);
            mBlankImage.setImageResource(resId);
            failImage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else if (type == FAILURE) {
            mBlankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            failImage.setImageResource(resId);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage
                    .setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        }
    }

    /**
     * Type codes passed to showBlankView.
     */
    protected static final int FAILURE = 0;
    protected static final int NODATA = 1;

}
