/*
 * Shows a pull-to-refresh list of video commentaries for one contest match, loaded page by page,
 * and opens a news-detail screen when an item is tapped. startActivity stores the match number in
 * a static field before it launches the activity. initData binds the list to a MultiAdapter that
 * uses VideoCommAdapter, registers this activity for item events and requests the first page.
 * getVideos sends PAGE_INDEX and lastId from the base class to ContestService. setVideosView
 * appends the results, moves lastId forward and detects the last page. Refresh resets the page and
 * the list, and load-more increments the page.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.BasePullListActivity;
import com.velverio.market.module.contest.adapter.VideoCommAdapter;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMcVideos;
import com.pulltorefresh.library.PullToRefreshBase;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class VideoCommActivity extends BasePullListActivity implements ViewEventListener<ResponseMcVideos.DataBean.ListBean> {
    public static final String TAG = "VideoCommActivity";
    private List<ResponseMcVideos.DataBean.ListBean> list = new ArrayList<>();
    private MultiAdapter multiAdapter;
    /**
     * This is static so startActivity can set it before the activity exists. Every instance reads
     * the latest value set.
     */
    private static String matchNo;

    public static void startActivity(Context context, String matchNo) {
        VideoCommActivity.matchNo = matchNo;
        context.startActivity(new Intent(context, VideoCommActivity.class));
    }

    @Override
    protected void initData() {
        topTitleview.setTitle(getString(R.string.video_comm));
        multiAdapter = io.nlopez.smartadapters.SmartAdapter.items(list)
                .map(ResponseMcVideos.DataBean.ListBean.class, VideoCommAdapter.class)
                .into(refreshableListView);
        multiAdapter.setViewEventListener(this);
        showLoading();
        getVideos();
    }

    private void getVideos() {
        RequestSmart pSmart = new RequestSmart();
        AccountUtils.putSession(context, pSmart);
        ContestService.getInstance()
                .getMcVideos(pSmart, matchNo, 30, PAGE_INDEX, 20, lastId, new BaseCallBack<ResponseMcVideos>() {
                    @Override
                    public void onSuccess(ResponseMcVideos responseMcVideos) {
                        endLoading();
                        // Both callbacks end loading and stop the pull indicator, so neither path
                        // leaves a spinner running.
                        basePtr.onRefreshComplete();
                        setVideosView(responseMcVideos);
                    }

                    @Override
                    protected void onFailure(int errCode, String detailMessage, String handledMessage) {
                        endLoading();
                        basePtr.onRefreshComplete();
                        // On failure, type 0 is shown with empty text and a no-signal picture that
                        // matches the current skin.
                        if (BaseConfig.IS_NIGHT_SKIN) {
                            showBlankView(0, "", R.drawable.base_error_no_signal_dark);
                        } else {
                            showBlankView(0, "", R.drawable.base_error_no_signal_light);
                        }
                    }
                });
    }

    private void setVideosView(ResponseMcVideos responseMcVideos) {
        List<ResponseMcVideos.DataBean.ListBean> newList = responseMcVideos.getData().getList();
        if (newList != null && !newList.isEmpty()) {
            // lastId becomes the nid of the last item received and is sent with the next request.
            lastId = newList.get(newList.size() - 1).getNid();
        }
        // A null page, or one with fewer than 20 items, ends loading. For example, 13 items ends
        // it, while exactly 20 still allows a further load, which may return nothing.
        if (newList == null || newList.size() < 20) {
            setDataLoadFinish();
        }
        if (newList != null) {
            list.addAll(newList);
        }
        // This check runs after the append, so the empty view appears only when no items are held
        // at all.
        if (list.isEmpty()) {
            if (BaseConfig.IS_NIGHT_SKIN) {
                showBlankView(1, context.getResources().getString(R.string.zan_wu_shiping_dian_ping_xinwen), R.drawable.base_empty_wolun_dark);
            } else {
                showBlankView(1, context.getResources().getString(R.string.zan_wu_shiping_dian_ping_xinwen), R.drawable.base_empty_wolun_light);
            }
        }
        multiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        PAGE_INDEX = 1;
        list.clear();
        // Notifying before the request clears the rows at once instead of leaving the old rows
        // until the reply arrives.
        multiAdapter.notifyDataSetChanged();
        getVideos();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {
        PAGE_INDEX += 1;
        getVideos();
    }

    @Override
    public void onViewEvent(int actionId, ResponseMcVideos.DataBean.ListBean item, int element, View v) {
        // Only the nid, as a string, the time, a fixed title and the TAG source are filled in.
        // Other NewsInList fields keep their defaults.
        NewsInList newsInList = new NewsInList();
        newsInList.m_nid = "" + item.getNid();
        newsInList.m_time = item.getTime();
        newsInList.m_title = getString(R.string.video_comm_detail_title);
        newsInList.m_FromType = TAG;
        NewsDetailActivity.intentMe(VideoCommActivity.this, newsInList);
    }

}
