/*
 * Shows a title and a text body passed in the intent extras "title" and "content", using the
 * disclaimer layout, with a skinned title bar and a status bar spacer. The back button closes the
 * screen with a left-in/right-out animation.
 */
package com.evdevan.versionb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.versionb.R;

public class PushMessageDetailActivity extends BaseActivity {

    private TextView mTvcontent;
    private String content;
    private RelativeLayout rl_title_bar;
    private LinearLayout ll_content;
    private TextView mTvStatusBar;
    private TextView tv_title;
    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versionb_activity_disclaimer);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvStatusBar = findViewById(R.id.tv_status_bar);
        tv_title = findViewById(R.id.tv_title);
        // mTranslucent comes from BaseActivity. When it is true, the spacer view is sized to the
        // status bar height; otherwise the spacer is removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvcontent = (TextView) findViewById(R.id.trade_disclaimer);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing extra gives null, and TextView.setText(null) shows empty text.
        content = intent.getStringExtra("content");
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMessageDetailActivity.this.finish();
                // Called right after finish so that this exit animation replaces the default
                // transition.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        changeViewSkin();
        tv_title.setText(title);
        mTvcontent.setText(content);
    }

    private void changeViewSkin() {
        // Only the title bar call passes a context to getInstance; the two calls after it use the
        // no-argument form.
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar,  ib_back);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvcontent, BaseConfig.IS_NIGHT_SKIN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
