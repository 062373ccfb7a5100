/*
 * Shows a short toast with the copy_success string, centred on screen instead of at the default
 * bottom position.
 */
package com.evdevan.comm.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evdevan.comm.R;

/**
 * The "copied" toast of the contact list.
 */
public class MyToast {

    public static void showMyToast(Context context) {
        Toast toast = Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
