/*
 * Drives a marquee banner that shows the notice AppNoticesHelper keeps in paoMaDeng. dealResume
 * shows it only while no close time is saved, then applies the day or night colors. After a layout
 * pass, the listener measures the text and starts scrolling only when it is wider than the view.
 * Tapping the banner opens the full notice in a popup. Tapping close hides the banner and saves
 * the current time, which stops later dealResume calls from showing it again.
 */
package com.evdevan.comm.utils.notices;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdevan.comm.R;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.response.ResponseAppNotification;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.view.GlobalNotificationWindow;
import com.evdevan.comm.view.MarqueeTextView;

public class HolidayNoticeHelper {
    private final static String TAG = "HolidayNoticeHelper";

    private View rootView;
    private RelativeLayout rlNotify;
    private ImageView ivClose;
    private MarqueeTextView tvNotify;
    private ResponseAppNotification.DataBean noticeBean;
    private Activity mActivity;
    /**
     * Guards startScroll so that repeated layout passes start the scroll only once; cleared when
     * the banner is closed.
     */
    private boolean isSrolling;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public HolidayNoticeHelper(Activity activity, View root) {
        this.rootView = root;
        this.mActivity = activity;
        initView();
        isSrolling = false;
    }

    /**
     * Views are looked up only when a root is given. The other methods use them without null
     * checks, so the root must contain rlNotify, ivClose and tvNotify.
     */
    private void initView() {
        if (null != rootView) {
            rlNotify = (RelativeLayout) rootView.findViewById(R.id.rlNotify);
            ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
            tvNotify = (MarqueeTextView) rootView.findViewById(R.id.tvNotify);

            rlNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildNotifyDialog();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSrolling = false;
                    rlNotify.setVisibility(View.GONE);
                    // Any non-zero value here stops dealResume from showing the banner again.
                    CommSharedUtil.getInstance(mActivity).
                            putLong(CommSharedUtil.Flag_Save_Notification_Show_Time, System.currentTimeMillis());
                }
            });
        }
    }

    private void buildNotifyDialog() {
        // noticeBean stays null until getBrokerNotifications has shown a notice, so tapping before
        // that does nothing.
        if (null != noticeBean) {
            new GlobalNotificationWindow.Builder(mActivity)
                    .title(noticeBean.Title)
                    .content("　" + noticeBean.Content)
                    .build()
                    .show();
        }
    }

    public void changeSkin( boolean isNight) {
        if (mActivity != null) {
            if (isNight) {
                tvNotify.setTextColor(mActivity.getResources().getColor(R.color.color_26FFDFAA));
                rlNotify.setBackgroundResource(R.color.color_372e2b);
            } else {
                tvNotify.setTextColor(mActivity.getResources().getColor(R.color.color_5E3F0B));
                rlNotify.setBackgroundResource(R.color.color_26DC7909);
            }
        }
    }

    private void showNotifyView(String title, String content) {
        final String notify = title + "：" + content;
        tvNotify.setText(notify);
        rlNotify.setVisibility(View.VISIBLE);

        // Removes the previous listener, so repeated shows do not stack listeners that each
        // measure and scroll.
        if (null != layoutListener) {
            rlNotify.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TextPaint paint = tvNotify.getPaint();
                // Sets the paint to the view's text size so the measured width matches what is
                // drawn; if that width exceeds the view's width, scrolling starts.
                paint.setTextSize(tvNotify.getTextSize());
                int length = (int) paint.measureText(notify);
                if (length>tvNotify.getWidth()&&!isSrolling) {
                    tvNotify.startScroll();
                    isSrolling = true;
                }
            }
        };
        rlNotify.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    public void dealResume() {
        long lastTime = CommSharedUtil.getInstance(mActivity).getLong(CommSharedUtil.Flag_Save_Notification_Show_Time, 0);
        // A saved time of 0 means close was never tapped, so only then is the notice loaded and
        // shown.
        if (0 == lastTime) {
            getBrokerNotifications();
        }
        changeSkin(BaseConfig.IS_NIGHT_SKIN);
    }

    private void getBrokerNotifications() {
        if (AppNoticesHelper.paoMaDeng != null) {
            showNotifyView(AppNoticesHelper.paoMaDeng.Title,
                    AppNoticesHelper.paoMaDeng.Content);
            noticeBean = AppNoticesHelper.paoMaDeng;
        }
    }
}
