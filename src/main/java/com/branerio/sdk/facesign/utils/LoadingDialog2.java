package com.branerio.sdk.facesign.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog shown while a cloud-sign request runs. */
public class LoadingDialog2 {
    private static final LoadingDialog2 instance = new LoadingDialog2();
    private ProgressDialog dialog;

    public static LoadingDialog2 getInstance() {
        return instance;
    }

    public void show(Context context) {
        dismiss();
        try {
            dialog = ProgressDialog.show(context, null, "请稍候…", true, false);
        } catch (RuntimeException e) {
            // A context that can no longer show windows (finished activity) gets no dialog.
            dialog = null;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
