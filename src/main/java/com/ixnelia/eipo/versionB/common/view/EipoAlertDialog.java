/*
 * Shows a title, a message and one confirm button in a dialog that a tap outside cannot close.
 * Confirming hands control to the listener set by setOnClickOkListener, which then has to close
 * the dialog itself; with no listener the button just dismisses. show() does nothing when the
 * owning activity is already finishing.
 */
package com.ixnelia.eipo.versionB.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;

/**
 * Centred message dialog of the e-IPO screens with one confirm button, which calls the listener
 * (the listener dismisses). Used for results and errors.
 */
public class EipoAlertDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvInfo;
    private TextView mTvConfirm;
    private onClickCmiDialog2Listener listener;
    /**
     * Kept only so show() can check whether the Activity it was built from is finishing; any other
     * kind of context always shows.
     */
    private final Context context;

    public EipoAlertDialog(Context context, String info, String title) {
        super(context, R.style.mydialog);
        this.context = context;
        View view = View.inflate(context, R.layout.eipo_alert_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key can still cancel, because cancelability is left at the Dialog default, and
        // that path calls no listener.
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvInfo = (TextView) findViewById(R.id.tv_content);
        mTvConfirm = (TextView) findViewById(R.id.tv_comfin);
        mTvTitle.setText(title);
        mTvInfo.setText(info);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // While a listener is set, the dialog stays open until that listener calls
                    // dismiss().
                    listener.comfirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface onClickCmiDialog2Listener {
        void comfirm();
    }

    public void setOnClickOkListener(onClickCmiDialog2Listener listener) {
        this.listener = listener;
    }

    /** A reply that comes after its screen was closed shows nothing on the closed window. */
    @Override
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        super.show();
    }

    public void setTitleVisiable(boolean visible) {
        mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
