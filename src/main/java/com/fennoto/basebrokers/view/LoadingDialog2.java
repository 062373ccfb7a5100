/*
 * Shows a title-less dialog on a transparent background that plays the frame animation in its
 * layout from the moment it is built. Back can cancel it, touches outside cannot, and
 * setCancelableAndShow changes the Back rule before showing. show skips the call while the dialog
 * is already visible, and both show and dismiss catch exceptions from the window. Sending any
 * message to handler dismisses it on the looper of the thread that built the dialog.
 */
package com.fennoto.basebrokers.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fennoto.basebrokes.R;

public class LoadingDialog2 extends Dialog {
    RotateAnimation rotateAnimation;

    private ImageView loadingImage;

    /**
     * 收到任意消息时关闭当前dialog
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog2.this.dismiss();
        }
    };

    public LoadingDialog2(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, or the dialog throws when the
        // feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);// 设置是否可以通过点击Back键取消
        this.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        this.setContentView(R.layout.broker_view_loading_dialog);

        startLoadingAnimation();
        this.initialize();
    }

    private void startLoadingAnimation() {
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // The drawable set on iv_loading in the layout must be an AnimationDrawable, or this cast
        // throws and the dialog cannot be built.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void show() {
        // Any exception from adding the window is printed and ignored, so a failed show leaves the
        // dialog hidden without crashing the caller.
        try {
            if (!isShowing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelableAndShow(boolean isCancelable) {
        setCancelable(isCancelable);
        show();
    }

    @Override
    public void dismiss() {
        // Errors from removing the window are dropped without logging.
        try {
            super.dismiss();
        } catch (Exception e) {
            return;
        }
    }

    public void setMessage(String tips_loading) {
    }

    private void initialize() {
    }
}
