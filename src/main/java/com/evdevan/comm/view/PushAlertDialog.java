/*
 * Builds an AlertDialog once in the constructor, with the given title and message and a single
 * confirm button. Because it is not cancelable, back and outside taps do nothing. The confirm
 * button, which also closes the dialog, and dismiss are the only ways to close it.
 */
package com.evdevan.comm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdevan.comm.R;

/**
 * A push message shown in a dialog with one confirm button.
 */
public class PushAlertDialog {

    public interface onClickPushDialogListener {
        void comfirm();
    }

    private final AlertDialog dialog;

    public PushAlertDialog(Context context, String content, String title, final onClickPushDialogListener listener) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(R.string.ssl_error_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener is allowed; the button then only closes the dialog.
                        if (listener != null) {
                            listener.comfirm();
                        }
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
