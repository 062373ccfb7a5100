/*
 * Asks a yes-or-no question with an optional title and two buttons that report to one listener.
 * While a listener is set, neither button closes the dialog, so both listener methods must dismiss
 * it. Without a listener, cancel dismisses and confirm does nothing.
 */
package com.ixnelia.eipo.versionB.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;

/**
 * Centred question dialog of the e-IPO screens (e.g. "cancel this application?") with confirm
 * and cancel buttons; both call the listener, which dismisses.
 */
public class EipoAlertDialog2 extends Dialog {
    private TextView mTvTitle;
    private onClickDialogListener listener;

    /**
     * Passes an empty title, which the main constructor hides.
     */
    public EipoAlertDialog2(Context context, String info) {
        this(context, info, "");
    }

    public EipoAlertDialog2(Context context, String info, String title) {
        super(context, R.style.mydialog);
        View view = View.inflate(context, R.layout.eipo_alert_dialog_2, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside taps are ignored, so only the buttons or the back key end the dialog.
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(title);
        // A null or empty title is hidden, so the message sits at the top; setTitleVisiable can
        // change this later.
        mTvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(info);
        findViewById(R.id.tv_comfin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.comfirm();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface onClickDialogListener {
        void comfirm();

        void cancel();
    }

    /**
     * Replaces any earlier listener. It may be set after construction, because both buttons read
     * the field when they are tapped.
     */
    public void setOnClickOkListener(onClickDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleVisiable(boolean visible) {
        mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
