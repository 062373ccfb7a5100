package com.evdevan.opensdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while the account-opening screens work.
 */
public class JybOpenLoadingDialog extends Dialog {

    public JybOpenLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
