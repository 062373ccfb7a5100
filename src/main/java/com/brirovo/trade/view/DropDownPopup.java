/*
 * Shows a caller-supplied content view as a full-width drop-down below an anchor, creating the
 * PopupWindow on the first show and reusing it afterwards. toggle records an indicator view on its
 * first call and then flips between show and dismiss. The popup's own dismiss listener, which also
 * fires on outside taps, hides that indicator and switches the arrow image or arrow text back to
 * the closed icon.
 */
package com.brirovo.trade.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirovo.trade.R;
import com.brirovo.trade.TradeApp;

/**
 * <pre>
 * 标题栏按钮下拉菜单
 * </pre>
 */
public class DropDownPopup implements PopupWindow.OnDismissListener {

    private Activity activity;
    public ImageView arrowImage;
    public TextView arrowText;
    public View indicatorView;
    private PopupWindow popupWindow;
    private View contentView;

    public DropDownPopup(Activity activity, View contentView) {
        this.contentView = contentView;
        this.activity = activity;
    }

    public void setArrowImage(ImageView imageView) {
        arrowImage = imageView;
    }

    public void show(View anchorView) {
        if (popupWindow == null) {
            // Width is TradeApp.screenWidth; being focusable and outside-touchable with a
            // background drawable lets a tap outside or the back key dismiss the popup.
            popupWindow = new PopupWindow(contentView, TradeApp.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.KWLPopupWindowAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (indicatorView != null) {
                        indicatorView.setVisibility(View.GONE);
                        // arrowText is reset only when an indicatorView is also set, while
                        // arrowImage below is reset on its own.
                        if (arrowText != null) {
                            arrowText.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    activity.getResources().getDrawable(R.drawable.brirovo_demo_icon_arrow_close),
                                    null
                            );
                        }
                    }
                    if (arrowImage != null) {
                        arrowImage.setImageResource(R.drawable.brirovo_demo_icon_arrow_close);
                    }
                }
            });
        }
        // Calling show while the popup is already showing does nothing, so repeated taps cannot
        // stack popups.
        if (popupWindow != null && (!popupWindow.isShowing())) {
            if(popupWindow.getContentView()!=contentView){
                popupWindow.setContentView(contentView);
            }
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void toggle(View anchorView, View indicator) {
        if (popupWindow == null) {
            // indicatorView is captured only on the call that creates the popup; later calls
            // toggle the indicator passed to them, while the dismiss listener keeps acting on the
            // first one.
            this.indicatorView = indicator;
            show(anchorView);
            indicator.setVisibility(View.VISIBLE);
        } else if (popupWindow.isShowing()) {
            dismiss();
            indicator.setVisibility(View.GONE);
        } else {
            show(anchorView);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not registered on the popup; dismissal is handled by the anonymous listener set in show.
     */
    @Override
    public void onDismiss() {

    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        } else {
            return popupWindow.isShowing();
        }
    }
}
