/*
 * Shows the road-show alerts kept in the ACache entry "beanJPushRoadShowArrayList", newest first,
 * and lets the user delete one from a popup opened by long-pressing a row. onCreate runs its setup
 * steps in a fixed order: first the blank view and inflater, then the backing list, views, skin
 * and listeners, and last init, which builds the adapter over that same list and loads the cache.
 * A long-press records the row id in delId. The popup's delete button removes that entry from both
 * the shown list and the cached list, then sends message 0 to mHandler to redraw the adapter and
 * the empty-state view.
 */
package com.velverio.market.module.personal.activity;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.ACache;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.personal.adapter.RoadShowAlertAdapter;
import com.velverio.market.threelibs.jpush.bean.BeanJPushRoadShow;
import com.pulltorefresh.library.PullToRefreshBase;
import com.swipemenulistview.PullToRefreshSwipeListView;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class RoadShowAlertActivity extends BasePersonalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private LinearLayout ll_content;
    private RelativeLayout rl_title_bar;
    private ImageButton mIbBack;
    private TextView mTvStatusBar;
    private PullToRefreshSwipeListView mCvPTR;
    private SwipeMenuListView mPTRListView;
    private RoadShowAlertAdapter mAdapterLY;
    private ArrayList<BeanJPushRoadShow> beans;
    private View blankView;
    private ImageView blankImage,failImage;
    private TextView TvMessage;
    private LayoutInflater inflater;
    private PopupWindow mPopwindow;
    private TextView mTvDel;
    /**
     * Row id chosen by the last long-press; -1 means none yet, and onClick deletes only when it is
     * 0 or more.
     */
    private int delId = -1;
    /**
     * Created without a looper argument, so it handles messages on the thread that builds the
     * activity. Message 0 shows the "no reminders" blank state and message 1 shows the
     * network-error state; both then push beans to the adapter and end any refresh, and other
     * codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    blankImage.setVisibility(View.VISIBLE);
                    failImage.setVisibility(View.GONE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText(context.getString(R.string.you_have_not_recive_any_luyan_remind));
                    mAdapterLY.update(beans);
                    mCvPTR.onRefreshComplete();
                    break;
                case 1:
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
                    mAdapterLY.update(beans);
                    mCvPTR.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_roadshowalert);
        // Must run before setViews, which inflates the popup with the inflater stored here, and
        // before init, which sets text on the blank view's children.
        initBlankView();
        // The list is created here so that init hands this same instance to the adapter.
        initBase();
        setViews();
        changeViewSkin();
        setListeners();
        init();
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_content, BaseConfig.IS_NIGHT_SKIN);
    }

    private void initBlankView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    private void initBase() {
        beans = new ArrayList<>();
    }

    private void setViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the placeholder view is sized to the status bar height so
        // the title bar sits below it; otherwise the placeholder is hidden.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
        mPTRListView = mCvPTR.getRefreshableView();
        View view = inflater.inflate(R.layout.personal_collection_pop, null);
        mTvDel = (TextView) view.findViewById(R.id.personal_collection_del);
        mPopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopwindow.setOutsideTouchable(true);
        mPopwindow.setTouchable(true);
        // A transparent background (colour 0) is set because on older platform versions
        // PopupWindow only dismisses on outside touches when it has a background.
        mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
//设置这个才有动画
        mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mPTRListView.setOnItemClickListener(this);
        mTvDel.setOnClickListener(this);
    }

    private void init() {
        mAdapterLY = new RoadShowAlertAdapter(this, beans);
        mPTRListView.setAdapter(mAdapterLY);
        // Pull-to-refresh is switched off, so the list is filled once, from the cache, when the
        // screen opens.
        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
        blankImage.setVisibility(View.VISIBLE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.VISIBLE);
        TvMessage.setText(context.getString(R.string.you_have_not_recive_any_luyan_remind));
        mCvPTR.setEmptyView(blankView);
        JYB_User.getInstance(context).setLong("save_roadshow_lasttime", System.currentTimeMillis());

        // Any exception while reading or casting the cache is swallowed, leaving beans empty or
        // filled up to the failing entry.
        try {
            getACacheData();
        } catch (Exception e) {
        }

        mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                int height = view.getHeight();
                // showAsDropDown puts the popup's top at the row's bottom, so an offset of -1.6
                // times the row height lifts it above the row; for a 100 px row the offset is
                // -160, and the popup starts 60 px above the row's top.
                mPopwindow.showAsDropDown(view, 0, (int)(-1.6 * height));
                delId = (int) id;
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.personal_collection_del) {
            mPopwindow.dismiss();
            if (delId >= 0) {
                setDeletRoadAlert(delId);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id serves as an index into beans, as it does for deletion; the alert's id, title
        // and time are copied into a NewsInList for the detail screen.
        BeanJPushRoadShow bean = beans.get((int) id);
        NewsInList newsInList = new NewsInList();
        newsInList.m_nid = bean.id;//快讯id
        newsInList.m_title = bean.title;//快讯标题
        newsInList.m_time = bean.time;//快讯时间
        NewsDetailActivity.intentMe(this, newsInList);
    }


    /**
     * Treats a missing cache entry as empty and appends the cached list to beans in reverse, so
     * the last cached alert shows first: a cache of [A, B, C] gives beans [C, B, A].
     */
    private void getACacheData() {
        ACache aCache = ACache.get(this);
        ArrayList<BeanJPushRoadShow> list = new ArrayList<>();
        //数据列表
        Object roadShow = aCache.getAsObject("beanJPushRoadShowArrayList");
        if(roadShow!=null){
            list = (ArrayList<BeanJPushRoadShow>)roadShow;
        }
        for (int i = 0; i < list.size(); i++) {
            beans.add(list.get(list.size() - 1 - i));
        }
        mAdapterLY.update(beans);
    }

    private void setDeletRoadAlert(int id) {
        // Removes by index, so the id must be a valid position in beans, or this throws.
        beans.remove(id);
        // The cache is read again and the entry at the mirrored index is removed: a cache of [A,
        // B, C] shown as [C, B, A] loses cache index 3 - (0 + 1) = 2, which is C, when shown index
        // 0 is deleted. A cache holding fewer than id + 1 entries is saved back unchanged.
        ArrayList<BeanJPushRoadShow> list = new  ArrayList<>();
        ACache aCache = ACache.get(this);
        //数据列表
        Object roadShowUse = aCache.getAsObject("beanJPushRoadShowArrayList");
        if(roadShowUse!=null){
            list = (ArrayList<BeanJPushRoadShow>)roadShowUse;
        }
        // the cached list is stored in reverse order of the displayed list
        if(list.size()>=id+1)
            list.remove(list.size() - (id + 1));
        // The shortened list replaces the cache entry, with 30000000 passed as ACache's save-time
        // argument.
        ACache.get(RoadShowAlertActivity.this).put("beanJPushRoadShowArrayList", list, 30000000);
        // Message 0 redraws the list from the already shortened beans and sets the empty-state
        // text for when no rows are left.
        mHandler.sendEmptyMessage(0);

    }
}
