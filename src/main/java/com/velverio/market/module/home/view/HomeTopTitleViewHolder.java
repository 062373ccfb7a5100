/*
 * Builds the home screen's title bar from a root view: it sizes the status-bar spacers, hooks the
 * avatar, message, customer-service and search views to one click handler, then applies the user
 * icon, red dots and skin colours. onClick picks the screen to open from the clicked view's id.
 * The message red-dot choice depends on the customer-service icon's current visibility, so
 * setIsShowKeFu affects the next setMessageRedDotState call.
 */
package com.velverio.market.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.voice.activity.SearchStockActivity;

public class HomeTopTitleViewHolder implements View.OnClickListener {

    private View rootView;
    private Context context;
    RelativeLayout rlTitleBar;//线性布局：标题栏。
    TextView tvStatusBar;//标题栏：状态栏
    private View spaceView; //盛装安卓标题栏的空间
    private TextView title_tv; // 标题栏：标题

    private ImageView ib_title_left;//"标题栏：个人头像 个人中心"
    private TextView tvTitleLqlb; //新用户奖励标识
    private ImageView iv_home_message;//标题栏：消息按钮
    private ImageView iv_home_kefu;//标题栏：客服按钮

    private ImageView red_dot_iv; //小红点 消息红点
    private ImageView red_dot_iv_big; //大红点
    private ProgressBar progressbar;
    private LinearLayout detail_topbar;
    private EditText et_search;
    private RelativeLayout rl_search_bg;
    private ImageView iv_search;

    public HomeTopTitleViewHolder(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        // Assigned before initView because initView reaches changeButtonImage, which calls
        // dealLeftNewUserLogo on this field; set later, that call would hit a null.
        mUserContext = JYB_User.getInstance(context);//get user context
        initView();
    }

    private void initView() {

        title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        tvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        spaceView = rootView.findViewById(R.id.spaceView);
        // The same status height goes on both the status TextView and the spacer view, so the two
        // stay the same size.
        HomeUtils.setHomeStatusHeight(tvStatusBar);
        HomeUtils.setHomeStatusHeight(spaceView);

        rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        ib_title_left = (ImageView) rootView.findViewById(R.id.ib_title_left);

        iv_home_message = (ImageView) rootView.findViewById(R.id.iv_home_message);//消息icon
        iv_home_kefu = (ImageView) rootView.findViewById(R.id.iv_home_kefu);//客服icon

        red_dot_iv = (ImageView) rootView.findViewById(R.id.red_dot_iv);
        red_dot_iv_big = (ImageView) rootView.findViewById(R.id.red_dot_iv_big);

        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        detail_topbar = (LinearLayout) rootView.findViewById(R.id.detail_topbar);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        rl_search_bg = (RelativeLayout) rootView.findViewById(R.id.edtext_bg_layout);
        iv_search = (ImageView) rootView.findViewById(R.id.iv_search);

        tvTitleLqlb = (TextView) rootView.findViewById(R.id.tvTitleLqlb);


        // All four views share this object as listener; onClick tells them apart by view id.
        ib_title_left.setOnClickListener(this); // 标题栏：个人头像
        iv_home_message.setOnClickListener(this);
        iv_home_kefu.setOnClickListener(this);
        et_search.setOnClickListener(this);

        initTitleSkin();//初始化标题栏皮肤

    }

    /**
     * The int goes straight to setVisibility, so callers must pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setIsShowKeFu(int isShow) {
        iv_home_kefu.setVisibility(isShow);
    }

    public void changeButtonImage() {
        AccountUtils.showUserIcon(context, ib_title_left);
        setMessageRedDotState();//消息红点
        mUserContext.dealLeftNewUserLogo(tvTitleLqlb);//领取新用户奖励或者领奖
    }


    /**
     * 首页消息中心小红点状态
     */
    public void setMessageRedDotState() {//中间消息小红点
        // Visibility is read before the HomeUtils calls, and it decides which dot shows below.
        int kefuFlag = iv_home_kefu.getVisibility();
        HomeUtils.setIsShowCenterMessage(context, iv_home_message, red_dot_iv);
        HomeUtils.setIsShowCenterMessage(context, iv_home_message, red_dot_iv_big);
        // With no new message the dots stay as HomeUtils left them; with one, a GONE
        // customer-service icon gets the small dot, and VISIBLE or INVISIBLE gets the big dot.
        if (MessageCenterUtils.isIsHasNewMessage(context)) {
            if (kefuFlag == View.GONE) {
                red_dot_iv.setVisibility(View.VISIBLE);
                red_dot_iv_big.setVisibility(View.GONE);
            } else {
                red_dot_iv.setVisibility(View.GONE);
                red_dot_iv_big.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化标题栏皮肤*/
    private void initTitleSkin() {
        // The field initializers run before the constructor body, so this call already gets
        // scrollPosition 10 and ad_top_height 440.
        AccountUtils.showHomeFragment2LoginUserIcon(context, ib_title_left, scrollPosition, ad_top_height);
        changeButtonImage();
        changeTitleSkin();
    }

    /**
     * 切换标题栏的颜色皮肤
     */
    public void changeTitleSkin() {
        ChangeSkinUtils.getInstance().changeHomeTitleBar(detail_topbar, ib_title_left);//change mainBar color
        // Runs after changeHomeTitleBar, which also receives the avatar view, so the user icon is
        // applied last.
        AccountUtils.showUserIcon(context, ib_title_left);//处理图标
        ChangeSkinUtils.getInstance().setHomeSearchColor(rl_search_bg, et_search, iv_search);//change search widget color
    }



    /**
     * Declared below the methods but still initialised before initView runs, because field
     * initializers run before the constructor body.
     */
    private int ad_top_height = 440;
    private int scrollPosition = 10;
    public JYB_User mUserContext;

    @Override
    public void onClick(View v) {
        //根据点击的控件跳转到不同的页面
        if (v.getId() == R.id.iv_home_message) { //消息
            MarketActivityStartUtils.startMessageCenterActivity(context);//消息中心界面

        } else if (v.getId() == R.id.ib_title_left) { // 标题栏：个人头像
            MarketsUtils.startPersonalActivity(context);

        } else if (v.getId() == R.id.iv_home_kefu) {//消息
            // The customer-service icon opens the same message center screen as the message icon.
            MarketActivityStartUtils.startMessageCenterActivity(context);
        } else if (v.getId() == R.id.et_search) {
            // Opens stock search with an empty "code" and an int "from" of 2.
            Intent intent = new Intent();
            intent.setClass(context, SearchStockActivity.class);
            intent.putExtra("code", "");
            intent.putExtra("from", 2);
            context.startActivity(intent);
        }
    }
}
