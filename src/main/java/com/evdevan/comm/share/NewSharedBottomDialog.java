/*
 * Shows a bottom sheet of share targets and turns a tap into either a platform choice for the
 * listener or a cancel. Each platform tap dismisses the sheet, checks that the matching app is
 * installed, and then either calls onShareClick or shows a toast. Cancelling by the cancel button,
 * the back key or an outside touch reaches the listener only when it also implements
 * OnShareCancelListener.
 */
package com.evdevan.comm.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.share.listener.OnShareCancelListener;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.utils.JToast;
import com.evdevan.sharelibs.util.JYBShareUtils;
import com.evdevan.sharelibs.util.PlatformType;

public class NewSharedBottomDialog extends BottomSheetDialog implements View.OnClickListener {

    private OnShareDialogListener onShareDialogListener;
    /**
     * Defaults to true, so the two-argument constructor keeps the blank space in the layout.
     */
    private boolean isShowTradeRing = true;
    /**
     * Set in initView by casting the constructor's context, and used for the install check and the
     * toasts.
     */
    private Activity mContext;
    private View rootView;
    private String shareData;
    private int type;

    public NewSharedBottomDialog(@NonNull Context context, OnShareDialogListener onShareDialogListener) {
        super(context);
        this.onShareDialogListener = onShareDialogListener;
        initView(context);
    }

    public NewSharedBottomDialog(@NonNull Context context, boolean isShowTradeRing, String shareData, int type, OnShareDialogListener onShareDialogListener) {
        super(context);
        this.onShareDialogListener = onShareDialogListener;
        this.type = type;
        this.isShowTradeRing = isShowTradeRing;
        this.shareData = shareData;
        // initView runs after the fields are assigned because it reads isShowTradeRing to decide
        // the blank space.
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // The context must be an Activity, or this cast throws ClassCastException before anything
        // is shown.
        mContext = (Activity) context;
        rootView = View.inflate(context, R.layout.subject_bottom_share_pop, null);

        View blankLayout = rootView.findViewById(R.id.blankLayout);//交易弹窗时需要空两格出来，其他弹窗不用空出
        rootView.findViewById(R.id.fridend_group).setOnClickListener(this);
        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.facebook).setOnClickListener(this);
        View ll_facebook = rootView.findViewById(R.id.ll_facebook);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        // INVISIBLE keeps the blank area's space in the layout, while GONE removes it.
        if (isShowTradeRing) {
            blankLayout.setVisibility(View.INVISIBLE);
        } else {
            blankLayout.setVisibility(View.GONE);
        }
        // The flag comes from a boolean resource read through the application context; when it is
        // false the Facebook row is hidden, but its click listener stays set.
        if(!BaseApplication.baseContext.getResources().getBoolean(R.bool.is_need_facebook_share)){
            ll_facebook.setVisibility(View.GONE);
        }
        setContentView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Back press and outside touch notify a cancel listener; the dismiss() at the start of each
        // share branch does not, so a picked platform reports no cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onShareDialogListener != null && onShareDialogListener instanceof OnShareCancelListener) {
                    ((OnShareCancelListener) onShareDialogListener).cancel();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.wechat) {
            // The sheet closes before the install check, so a missing app leaves only the toast on
            // screen.
            dismiss();
            if (JYBShareUtils.isInstallMedia(mContext, PlatformType.WEIXIN)) {
                if (onShareDialogListener != null) {
                    onShareDialogListener.onShareClick(PlatformType.WEIXIN);
                }
            } else {
                // The message is joined from three string resources with no separator between
                // them.
                JToast.toast(mContext, mContext.getString(R.string.fen_xiang_qian_qing_an_zhuang) + mContext.getString(R.string.base_weixin) + mContext.getString(R.string.android_ke_hu_duan));
            }

        } else if (i == R.id.fridend_group) {
            dismiss();
            if (JYBShareUtils.isInstallMedia(mContext, PlatformType.WEIXIN_CIRCLE)) {
                if (onShareDialogListener != null) {
                    onShareDialogListener.onShareClick(PlatformType.WEIXIN_CIRCLE);
                }
            } else {
                // Reuses the exact message of the WeChat branch.
                JToast.toast(mContext, mContext.getString(R.string.fen_xiang_qian_qing_an_zhuang) + mContext.getString(R.string.base_weixin) + mContext.getString(R.string.android_ke_hu_duan));
            }
        } else if (i == R.id.facebook) {
            dismiss();
            if (JYBShareUtils.isInstallMedia(mContext, PlatformType.FACEBOOK)) {
                if (onShareDialogListener != null) {
                    onShareDialogListener.onShareClick(PlatformType.FACEBOOK);
                }
            } else {
                // The Facebook name is written inline with spaces around it instead of coming from
                // a resource.
                JToast.toast(mContext, mContext.getString(R.string.fen_xiang_qian_qing_an_zhuang) + "  facebook  " + mContext.getString(R.string.android_ke_hu_duan));
            }

        } else if (i == R.id.cancel) {
            // cancel() runs here only: dismiss() does not reach the cancel listener.
            if (onShareDialogListener != null && onShareDialogListener instanceof OnShareCancelListener) {
                ((OnShareCancelListener) onShareDialogListener).cancel();
            }
            dismiss();
        }
    }

}
