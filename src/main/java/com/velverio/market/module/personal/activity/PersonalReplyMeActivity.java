/*
 * Lists replies addressed to the user. `initData` shows cached replies from
 * `MessageCenterUtils.m_mypoints`, and `onResume` then fetches the first page, so each return to
 * the screen reloads from the start. Paging is cursor based: an empty `m_mid` asks for the first
 * page, and load-more sends the `m_mid` of the last reply received, kept in `source_id`. Each
 * batch is grouped under `m_time` headers sorted newest first, mirrored into the static cache, and
 * its first reply's time is saved as the last-read time. A long press opens a delete popup whose
 * button deletes the pressed reply on the server and then reloads the first page.
 */
package com.velverio.market.module.personal.activity;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.MyPoint;
import com.evdevan.comm.service.account.RequestDeleteWriteBack;
import com.evdevan.comm.service.account.RequestReply;
import com.evdevan.comm.service.account.ResponseReply;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.BaseRefreshRecycleViewActivity;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.personal.adapter.OnItemLongClickListener;
import com.velverio.market.module.personal.adapter.PushTimeViewBinder;
import com.velverio.market.module.personal.adapter.ReplyMeMessageListBinder;
import com.velverio.market.module.personal.bean.PushTimeBean;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

public class PersonalReplyMeActivity extends BaseRefreshRecycleViewActivity implements OnItemLongClickListener {

    /** 删除 */
    private TextView mTvDel;

    private MultiTypeAdapter adapter;

    private Items items = new Items();

    /**
     * Cursor for load-more: the `m_mid` of the last reply in the most recent response. "" stands
     * for the first page.
     */
    private String source_id = "";

    private PopupWindow mPopwindow;

    /**
     * List position from the last long press. It only gates the delete: `setDeletWriteBack` acts
     * on `delItem`.
     */
    private int delId;

    /** Item pressed at the last long press. */
    private Object delItem;


    /**
     * The network load is started from `onResume`, which always follows this call.
     */
    @Override
    protected void initData() {
        setTitle(getString(R.string.reply_me));
        ChangeSkinUtils.getInstance().setBGList(refreshLayout, BaseConfig.IS_NIGHT_SKIN);
        initView();
        //先展示缓存数据
        putDataToMapRefreshList(MessageCenterUtils.m_mypoints);
    }

    @Override
    protected void pullToRefresh(RefreshLayout refreshLayout) {
        // Clears the no-more-data state left by an earlier short page.
        this.refreshLayout.setNoMoreData(false);
        getPushData("");
    }

    @Override
    protected void pullToLoadMore(RefreshLayout refreshLayout) {
        // Sends the last reply's `m_mid` so the server continues after it.
        getPushData(source_id);
    }

    private void initView() {
        adapter = new MultiTypeAdapter();

        ReplyMeMessageListBinder binder = new ReplyMeMessageListBinder(context);
        // Long presses on reply rows come back to `onItemLongClick` here; header rows have no such
        // listener.
        binder.setOnItemLongClick(this);
        adapter.register(MyPoint.class, binder);

        adapter.register(PushTimeBean.class, new PushTimeViewBinder());

        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        //布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        initPopupView();
        // Stays shown until the first response closes it.
        showLoading();
    }

    private void initPopupView() {
        View view = View.inflate(context, R.layout.personal_collection_pop, null);
        mTvDel = (TextView) view.findViewById(R.id.personal_collection_del);

        mPopwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopwindow.setOutsideTouchable(true);
        mPopwindow.setTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        mPopwindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

        //删除
        mTvDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopwindow.dismiss();
                if (delId >= 0) {
                    setDeletWriteBack(delId);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, and each time clears and rebuilds the list from
        // the first page.
        getPushData("");
    }

    private void getPushData(String id) {
        getReplyData(20,id);
    }

    private void getReplyData(int m_num , final String id){
        RequestReply requestReply = putSession(new RequestReply());
        requestReply.m_num = m_num;
        requestReply.m_mid = id;
        PersonalLogic.getInstance(this).queryReplyListPost(requestReply, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                refreshLayout.finishRefresh();
                closeLoading();

                // A first-page response empties both the static cache and the list, so the cache
                // holds only what has been loaded since the last first page.
                if (TextUtils.isEmpty(id)) {
                    MessageCenterUtils.m_mypoints.clear();
                    items.clear();
                }
                ResponseReply responseReply = (ResponseReply) response;

                int size = responseReply.m_mypoints.size();
                // An empty response leaves `source_id` at its previous value.
                if (size > 0) {
                    source_id = responseReply.m_mypoints.get(size - 1).m_mid;
                }

                ArrayList<MyPoint> m_mypoints = responseReply.m_mypoints;
                putDataToMapRefreshList(m_mypoints);
                // The cache is appended after display, so it matches `items` minus headers.
                MessageCenterUtils.m_mypoints.addAll(m_mypoints);

                // Must follow the cache update, because it reads the cache's first element.
                saveReadTime();

                if (m_mypoints.size() < 20) {
                    // Fewer than 20 replies means the last page: finish after 300 ms and mark no
                    // more data.
                    refreshLayout.finishLoadMore(300, true, true);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                // Nothing about the cursor changes, so a later load-more retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isShowFailureView();
                closeLoading();
            }
        });
    }

    private void isShowEmptyView() {
        if (items.isEmpty()) {
            if (BaseConfig.IS_NIGHT_SKIN)
                showBlankView(NODATA, "", R.drawable.base_empty_news_dark);
            else
                showBlankView(NODATA, "", R.drawable.base_empty_news_light);

        } else {
            removeBlankView();
        }
    }

    private void isShowFailureView() {
        if (items.isEmpty()) {
            if (BaseConfig.IS_NIGHT_SKIN)
                showBlankView(FAILURE, "", R.drawable.base_error_no_signal_dark);
            else
                showBlankView(FAILURE, "", R.drawable.base_error_no_signal_light);
        } else {
            removeBlankView();
        }
    }

    /**
     * 按时间分组放入列表并刷新
     */
    private void putDataToMapRefreshList(ArrayList<MyPoint> model) {
        if (model != null) {
            HashMap<String, ArrayList<MyPoint>> allInfoCache = new HashMap<String, ArrayList<MyPoint>>();

            for (MyPoint dataBean : model) {
                String m_time = dataBean.m_time;

                if (allInfoCache.containsKey(m_time)) {
                    ArrayList<MyPoint> messageBeen = allInfoCache.get(m_time);
                    messageBeen.add(dataBean);
                } else {
                    ArrayList<MyPoint> messageBeens = new ArrayList<>();
                    messageBeens.add(dataBean);
                    allInfoCache.put(m_time, messageBeens);
                }
            }

            List<Map.Entry<String, ArrayList<MyPoint>>> list = new ArrayList<>(allInfoCache.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ArrayList<MyPoint>>>() {
                public int compare(Map.Entry<String, ArrayList<MyPoint>> o1,
                                   Map.Entry<String, ArrayList<MyPoint>> o2) {
                    long time1 = JDate.dateTimeToMillis(o1.getKey());
                    long time2 = JDate.dateTimeToMillis(o2.getKey());
                    return Long.valueOf(time2).compareTo(Long.valueOf(time1));
                }
            });

            for (Map.Entry<String, ArrayList<MyPoint>> entry : list) {
                PushTimeBean pushTimeBean = new PushTimeBean(entry.getKey());
                items.add(pushTimeBean);

                ArrayList<MyPoint> value = entry.getValue();
                items.addAll(value);
            }

            adapter.notifyDataSetChanged();

            isShowEmptyView();
        }
    }

    private void saveReadTime() {
        // The cache's first element is the first reply of the latest first page; its time in
        // millis is stored under "save_replyme_lasttime". An empty cache leaves the stored value
        // unchanged.
        if (!MessageCenterUtils.m_mypoints.isEmpty()) {
            long aLong = JDate.dateTimeToMillis(MessageCenterUtils.m_mypoints.get(0).m_time);
            JYB_User.getInstance(context).setLong("save_replyme_lasttime", aLong);
        }
    }

    private void setDeletWriteBack(final int delId) {
        showLoadingDialog();
        // A request is sent only when the pressed item is a reply; a header row sends nothing.
        if (delItem instanceof MyPoint) {
            final MyPoint myPoint = (MyPoint) delItem;
            RequestDeleteWriteBack requestDeleteWriteBack = putSession(new RequestDeleteWriteBack());
            requestDeleteWriteBack.mid = myPoint.m_mid;
            PersonalLogic.getInstance(this).deleteWriteBackPost(requestDeleteWriteBack, new SuccessCallBack() {
                @Override
                public void success(Response pResp) {
                    closeLoadingDialog();
                    // If the screen has left the resumed state, the result is dropped.
                    if (!isPageResumed())
                        return;
                    // The local removal is followed by a first-page reload, which clears and
                    // rebuilds `items` anyway.
                    items.remove(myPoint);
                    getPushData("");
                }
            }, new FailedCallBack() {
                @Override
                public void failed(Response pResp) {
                    closeLoadingDialog();
                    if (!isPageResumed())
                        return;
                    JToast.toast(PersonalReplyMeActivity.this, context.getString(R.string.delete_fail));
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the popup from outliving the visible screen.
        if (mPopwindow != null)
            mPopwindow.dismiss();
    }

    @Override
    public void onItemLongClick(View view, int position) {
        int halfHeight = view.getHeight()/2;
        // `showAsDropDown` places the popup below the view. A y-offset of -1.6 × half the height
        // moves it up over the row: for a 100 px row, 50 × 1.6 gives -80 px.
        mPopwindow.showAsDropDown(view,0,(int)(-halfHeight * 1.6));
        delId = position;
        // `position` indexes `items`, so it can point to a `PushTimeBean` header.
        delItem = items.get(position);
    }
}
