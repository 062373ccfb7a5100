/*
 * Language settings screen with one tick image per row to mark the current choice. The choice is
 * read at startup from the "save_language" preference (0 follow system, 1 English, 2 simplified, 3
 * traditional); for follow system, the tick goes to the language the system resolves to. Tapping a
 * language row moves the tick and calls saveLanguge, which turns the visible tick back into a code
 * and a language string. When that code differs from the stored one, saveLanguge tells the server
 * if the user is logged in, applies the language through setLanguage, and resets the push alias
 * and tags. setLanguage restarts MainTabActivity in a cleared task; picking the stored language
 * again just closes the screen.
 */
package com.velverio.market.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.personalService.PersonalService;
import com.velverio.market.service.personalService.response.ResponseUserLanguage;
import com.velverio.market.threelibs.jpush.JpushUtils;

import java.util.Locale;

public class SetLanguageActivity extends MarketBaseActivity {


    @BindView(R.id.tv_followsystem)
    TextView tvFollowsystem;
    @BindView(R.id.tv_tosimple)
    TextView tvTosimple;
    @BindView(R.id.tv_totraditional)
    TextView tvTotraditional;


    /**
     * userType is the stored choice and stays fixed while the screen is open; nowLanguageType is
     * recomputed from the ticks on each tap and compared with it.
     */
    private int userType, nowLanguageType;//userType 是用户设置类型，nowLanguageType 现在的类型
    private RelativeLayout tv_totraditional_layout, tv_tosimple_layout, tv_english_layout;
    private TextView tv_tosimple, tv_totraditional, tv_english;
    private ImageView tv_followsystem_img, tv_tosimple_img, tv_totraditional_img, tv_english_img;
    private LinearLayout ll_content;
    private View divider1, divider2, divider3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);
        // Binding after setContentView lets SetLanguageActivity_ViewBinding find the rows and
        // route their clicks to onViewClicked.
        ButterKnife.bind(this);
        // initView must run first: changeViewSkin styles the views it looks up, and initData reads
        // the userType it loads.
        initView();
        changeViewSkin();
        initData();
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tv_tosimple_layout, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tv_totraditional_layout, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tv_english_layout, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider1, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider2, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider3, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_tosimple, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_totraditional, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_english, BaseConfig.IS_NIGHT_SKIN);
    }

    private void initData() {
        //显示英文版
        if (!VersionBConfig.isNeedEnglishVersion()) {
            tv_english_layout.setVisibility(View.GONE);
        }
        setLanguageMode();
    }

    private void setLanguageMode() {
        // 0: follow system, 1: English, 2: simplified, 3: traditional
        if (userType == 0) {
            LanguageUtil.getInstance().getSysLocale();
            int language = LanguageUtil.getInstance().getLanguageType();
            // With follow system stored, the tick goes to the language LanguageUtil reports: 2
            // ticks simplified, 1 ticks English, and any other value ticks traditional.
            if (language == 2) {
                tv_tosimple_img.setVisibility(View.VISIBLE);
            } else if (language == 1) {
                tv_english_img.setVisibility(View.VISIBLE);
            } else {
                tv_totraditional_img.setVisibility(View.VISIBLE);
            }
        } else if (userType == 2) {
            tv_tosimple_img.setVisibility(View.VISIBLE);
        } else if (userType == 3) {
            tv_totraditional_img.setVisibility(View.VISIBLE);
        } else if (userType == 1) {
            tv_english_img.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        tv_tosimple = (TextView) findViewById(R.id.tv_tosimple);
        tv_totraditional = (TextView) findViewById(R.id.tv_totraditional);
        tv_english = (TextView) findViewById(R.id.tv_english);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_tosimple_layout = (RelativeLayout) findViewById(R.id.tv_tosimple_layout);
        tv_totraditional_layout = (RelativeLayout) findViewById(R.id.tv_totraditional_layout);
        tv_english_layout = (RelativeLayout) findViewById(R.id.tv_english_layout);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        // A default of 0 means follow system when nothing has been saved yet.
        userType = CommSharedUtil.getInstance(context).getInt("save_language", 0);
        // 6 matches none of the codes 0 to 3. saveLanguge overwrites it before comparing, because
        // each call comes right after a tap that has just made one tick visible.
        nowLanguageType = 6;
        setTitleBackPress();
        tv_followsystem_img = (ImageView) findViewById(R.id.tv_followsystem_img);
        tv_tosimple_img = (ImageView) findViewById(R.id.tv_tosimple_img);
        tv_totraditional_img = (ImageView) findViewById(R.id.tv_totraditional_img);
        tv_english_img = (ImageView) findViewById(R.id.tv_english_img);
    }

    /**
     * 保存并应用语言
     */
    private void saveLanguge() {
        String language = "";
        // The tick images are the only record of the tap: the first visible one decides both the
        // numeric code and the string sent to the server.
        if (tv_tosimple_img.getVisibility() == View.VISIBLE) {//选择简体
            nowLanguageType = 2;
            language = "chs";
            // "hzldfg" is written (0 for simplified, 1 for traditional) only while
            // "has_set_ups_and_downs_colors" is false in JYB_User; choosing English leaves it
            // unchanged.
            if (!JYB_User.getInstance(this).getBoolean("has_set_ups_and_downs_colors", false))
                JPreferences.getInstance(this).setInt("hzldfg", 0);
        } else if (tv_totraditional_img.getVisibility() == View.VISIBLE) {//选择繁体
            nowLanguageType = 3;
            language = "cht";
            if (!JYB_User.getInstance(this).getBoolean("has_set_ups_and_downs_colors", false))
                JPreferences.getInstance(context).setInt("hzldfg", 1);
        } else if (tv_english_img.getVisibility() == View.VISIBLE) {//英语
            nowLanguageType = 1;
            language = "en";
        }
        // Example: stored 2 with simplified tapped gives 2 == 2, so the screen just closes. Stored
        // 0 (follow system) with simplified tapped gives 2 != 0, so the language is applied even
        // if the system already uses simplified Chinese.
        if (userType != nowLanguageType) {
            //设置语言类型之后，需要调用接口设置后台语言
            if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                //如果登录了，则修改后台的语言种类
                PersonalService.getInstance().changeUserLanguage(AccountUtils.getRequestSmart(context), language, new BaseCallBack<ResponseUserLanguage>() {
                    // Both callbacks are empty, so the server's answer does not affect the local
                    // change, which goes ahead right after the request is made without waiting.
                    @Override
                    public void onSuccess(ResponseUserLanguage response) {
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMessage, String type) {
                    }
                });
            }
            // setLanguage finishes this activity and restarts the main tab screen; the push reset
            // below still runs because finish only schedules the close.
            setLanguage(nowLanguageType);//设置语言

            //重置推送的别名和标签
            JpushUtils.getInstance().resetAliasAndTag();
        } else {
            finish();
        }

    }

    @OnClick({R.id.tv_tosimple_layout, R.id.tv_totraditional_layout, R.id.tv_english_layout, R.id.tv_followsystem_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Each language row shows its own tick and hides the other two before calling saveLanguge,
        // so exactly one tick is visible when it reads them. The follow-system row changes no tick
        // and saves nothing.
        if (id == R.id.tv_tosimple_layout) {//简体
            tv_tosimple_img.setVisibility(View.VISIBLE);
            tv_totraditional_img.setVisibility(View.GONE);
            tv_english_img.setVisibility(View.GONE);
            saveLanguge();
        } else if (id == R.id.tv_totraditional_layout) {//繁体
            tv_tosimple_img.setVisibility(View.GONE);
            tv_totraditional_img.setVisibility(View.VISIBLE);
            tv_english_img.setVisibility(View.GONE);
            saveLanguge();
        } else if (id == R.id.tv_english_layout) {//英语
            tv_tosimple_img.setVisibility(View.GONE);
            tv_totraditional_img.setVisibility(View.GONE);
            tv_english_img.setVisibility(View.VISIBLE);
            saveLanguge();
        } else if (id == R.id.tv_followsystem_layout) {//跟随系统
        }


        // Repeats saveLanguge's tick-to-code mapping; this runs after saveLanguge returns, even
        // when that call has already finished the activity.
        if (tv_tosimple_img.getVisibility() == View.VISIBLE) {//选择简体
            nowLanguageType = 2;
        } else if (tv_totraditional_img.getVisibility() == View.VISIBLE) {//选择繁体
            nowLanguageType = 3;
        } else if (tv_english_img.getVisibility() == View.VISIBLE) {//英语
            nowLanguageType = 1;
        }

        if (userType == 0) {
            Locale mLocal = LanguageUtil.getInstance().getSysLocale();
            if (mLocal.equals(Locale.SIMPLIFIED_CHINESE)) {
            } else if (mLocal.equals(Locale.ENGLISH)) {
            }
        }
    }



    /**
     * 设置语言
     */
    private void setLanguage(int languageType) {
        //更新设置初始语言环境
        LanguageUtil.getInstance().updateLanguage(languageType);
        // The intent is built first but started only at the end, after the language and the trade
        // side have been updated.
        Intent intent = new Intent(SetLanguageActivity.this, MainTabActivity.class);
        //清掉语言工具
        LanguageTransferUtils.changeSkinUtils = null;

        //修改语言类型，如果在交易中，界面语言种类也要修改
        if (!MarketApplication.isTradeBook()) {
            // Outside the trade book, the broker key comes from resources. Inside it, the last
            // broker saved under "my_last_broker_h" for the current user id (empty if none) gets
            // the new language.
            BaseTradeAgent.setCurrLanguage(context.getResources().getString(R.string.broker_key), context, languageType);
        } else {
            String oldCurBroker = JPreferences.getInstance(context).getString("my_last_broker_h", AccountUtils.getUserId(context), "");
            BaseTradeAgent.setCurrLanguage(oldCurBroker, context, languageType);
        }
        // NEW_TASK with CLEAR_TASK removes every screen in the task, so they come up again
        // in the new language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starting the cleared task and then finishing this screen leaves MainTabActivity as the
        // only screen in the task.
        startActivity(intent);
        SetLanguageActivity.this.finish();
    }
}
