/*
 * Base screen for these activities: it keeps itself registered on the default EventBus from
 * onCreate and each onResume until onStop, and turns any TextHolder event into a forced-exit
 * dialog. Subclasses call setStatusBarDrawable after setContentView to bind the shared title-bar
 * views and apply broker theming. forceExitTrade shows a dialog that cannot be cancelled, and its
 * only button exits through the data service, opens the main tab and closes this screen.
 */
package com.ixnelia.eipo.versionB.infoc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class INFOC_EipoBaseActivity extends BaseActivity {

    public ImageButton mIBack;
    public String org;
    private BrokerChangeBGUtils brokerChangeBGUtils;
    public TextView tvTitle;
    public TextView mTvStatusBar;    //状态栏
    public RelativeLayout mRlTitleBar;     //标题栏
    /**
     * Empty hook that subclasses may override; INFOC_EipoConfirmActivity calls it at the start of
     * initData.
     */
    protected void setBaseParams() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme helper kept for setStatusBarDrawable.
        brokerChangeBGUtils = BrokerChangeBGUtils.getInstance(context);
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // onStop unregisters, so a screen returning to the foreground must register again here.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus eventBus = EventBus.getDefault();
        // Events are not received from onStop until the next onResume.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        // Usually already unregistered by onStop; the check keeps this a no-op then.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Every TextHolder posted on the default bus triggers the exit, whatever it holds; MAIN mode
     * lets the dialog be built on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        Logger2.debug("INFOC_EipoBaseActivity", "DuplicateLoginEvent   ");
        forceExitTrade("重复登录被踢出");
    }

    /**
     * Must run after setContentView, because the view lookups need the layout. The layout must
     * contain ib_back, since mIBack is used without a null check. The status and title bars are
     * optional.
     */
    public void setStatusBarDrawable() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mRlTitleBar = ((RelativeLayout) findViewById(R.id.rl_title_bar));
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mTvStatusBar != null) {
            if (!BrokerConfig.isJYB()) {
                mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            } else {
                mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
            }
        }

        if (mRlTitleBar != null) {
            if (!BrokerConfig.isJYB()) {
                mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            } else {
                mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }

        // Runs after the default backgrounds above, so the theme it applies goes on top; it may
        // receive null views.
        brokerChangeBGUtils.applyTheme(mTvStatusBar, mRlTitleBar, mIBack);
    }

    public void forceExitTrade(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the button leaves.
        builder.setTitle("退出交易").setMessage(text).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses a new service instance here, not the one returned by getInstance.
                INFOC_EipoDataService dataService = new INFOC_EipoDataService();
                dataService.exit();
                BrokerRouteUtils.openMainTabDefault(INFOC_EipoBaseActivity.this);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
