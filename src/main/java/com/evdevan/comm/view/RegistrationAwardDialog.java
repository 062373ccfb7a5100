package com.evdevan.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A full-screen dialog around the given view (the first-run settings and award pages).
 */
public class RegistrationAwardDialog extends Dialog {

    public RegistrationAwardDialog(Context context, View contentView, int style) {
        super(context, style);
        setContentView(contentView);
    }
}
