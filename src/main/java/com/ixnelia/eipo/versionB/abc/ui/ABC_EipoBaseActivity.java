/*
 * Shared base for these subscription screens. onCreate creates a broker background helper.
 * setStatusBarDrawable binds the status bar, title bar, back button and title, makes back finish
 * the activity, picks bar backgrounds by BrokerConfig.isJYB(), and passes the views to the helper.
 * It must be called after super.onCreate and setContentView. dealDate reformats eight-digit date
 * strings.
 */
package com.ixnelia.eipo.versionB.abc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;

/**
 * 新股申购页面的公共设置
 *
 */

public class ABC_EipoBaseActivity extends BaseActivity {
    /**
     * These stay null until setStatusBarDrawable binds them; subclasses use tvTitle and mIBack
     * directly.
     */
    public TextView tvTitle;
    public TextView mTvStatusBar;
    public RelativeLayout mRlTitleBar;
    public ImageButton mIBack;
    public String org;
    private BrokerChangeBGUtils brokerChangeBGUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarDrawable uses this helper, so it must be called after this onCreate.
        brokerChangeBGUtils = BrokerChangeBGUtils.create(context);
    }

    /**
     * mIBack is used without a null check, so every layout using this needs ib_back; the two bars
     * are optional.
     */
    public void setStatusBarDrawable() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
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
            }else{

                mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }
        // Runs after the default backgrounds are set, and receives a bar view that may be null.
        brokerChangeBGUtils.apply(mTvStatusBar,mRlTitleBar,mIBack);
    }

    /**
     * Empty hook for subclasses; the fill screen calls it at the start of initData.
     */
    protected void setBaseParams() {

    }

    /**
     * 将yyyyMMdd格式的日期字符串转换为yyyy/MM/dd格式，长度不足8位时原样返回
     *
     * @param source
     * @return
     */
    public String dealDate(String source) {
        // Only the first eight characters are used, so "12345678" becomes "1234/56/78". Null and
        // shorter strings are returned unchanged.
        if (source != null && source.length() >= 8) {
            StringBuilder builder = new StringBuilder();
            builder.append(source.substring(0, 4)).append("/").append(source.substring(4, 6)).append("/").append(source.substring(6, 8));
            return builder.toString();
        } else {
            return source;
        }
    }

}
