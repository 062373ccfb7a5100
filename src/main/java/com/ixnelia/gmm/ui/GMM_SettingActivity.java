/*
 * Shows the trading settings menu and sends each entry's click to its own screen or action.
 * onCreate finds the views, hides the today-cash, history-cash and eIPO entries, and then attaches
 * listeners. onResume shows or hides the 2FA unbind entry each time the screen returns. Logout
 * goes through the confirmation dialog instead of leaving at once.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

public class GMM_SettingActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
    private TextView statusBar;
    private RelativeLayout titleBar;
    private ImageButton backButton; // 左上角 返回
    private TextView changePwdView;
    private TextView changeEipoView;
    private TextView logoutView;
    private TextView historyCashView;
    private TextView todayCashView;
    private TextView unbind2faView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_activity_setting);
        // initData must run before setClickListeners, which attaches listeners to the views it
        // finds.
        initData();
        setClickListeners();
        stopConnectionCheck();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the unbind entry follows AppGlobals.orderInProgress after
        // returning from other screens.
        if (AppGlobals.orderInProgress){
            // The entry is shown only while AppGlobals.orderInProgress is true; when it is false
            // it is hidden and cannot be tapped.
            unbind2faView.setVisibility(View.VISIBLE);
        }else {
            unbind2faView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_change_pwd) {
            GMM_ChangePwdActivity.start(this);
        } else if (id == R.id.tv_change_eipo) {
            // The eIPO entry is hidden in initData, so this route is reached only if something
            // makes it visible again. It passes an empty string and the broker key.
            BrokerRouteUtils.startEipoDisclaimer(this,"",getString(R.string.gmm_private_broker_key));
        } else if (id == R.id.tv_today_water) {
            GMM_TodayCashMoveActivity.start(this);
        } else if (id == R.id.tv_history_water) {
            GMM_HistoryCashMoveActivity.start(this);
        } else if (id == R.id.tv_logout) {
            showConfirmExitDialog();
        } else if (id == R.id.tv_unbind_2fa) {
            GMM_CancelBindActivity.start(this);
        }
    }

    private void initData() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBar = (TextView) findViewById(R.id.tv_status_bar);
        changeEipoView = (TextView) findViewById(R.id.tv_change_eipo);
        changePwdView = (TextView) findViewById(R.id.tv_change_pwd);
        todayCashView = (TextView) findViewById(R.id.tv_today_water);
        historyCashView = (TextView) findViewById(R.id.tv_history_water);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        unbind2faView = (TextView) findViewById(R.id.tv_unbind_2fa);
        // These three entries start hidden but still get listeners in setClickListeners, so making
        // one visible again is enough to enable its click route.
        todayCashView.setVisibility(View.GONE);
        historyCashView.setVisibility(View.GONE);
        changeEipoView.setVisibility(View.GONE);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        changeEipoView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        todayCashView.setOnClickListener(this);
        historyCashView.setOnClickListener(this);
        unbind2faView.setOnClickListener(this);
    }

    private void stopConnectionCheck() {

    }

    @Override
    public void finishWithAnimation() {
        // Plays the reverse of the slide that start() uses, so the screen slides out the way it
        // came in.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Slide-in animation only for Activity callers, since overridePendingTransition needs an
     * Activity; other contexts get the default transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_SettingActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
