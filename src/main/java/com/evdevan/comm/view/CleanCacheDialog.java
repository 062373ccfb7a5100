package com.evdevan.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A centred dialog around a given view. Its size is default_width x default_height pixels
 * unless a size is given; 0 leaves the size to the content.
 */
public class CleanCacheDialog extends Dialog {
    public static int default_width = 0;
    public static int default_height = 0;

    public CleanCacheDialog(Context context, View layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public CleanCacheDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            window.setAttributes(params);
        }
    }
}
