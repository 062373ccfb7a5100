/*
 * Dialog whose window is sized to a given width and height in pixels and centered on screen; 530
 * by 336 is used when no size is passed.
 */
package com.ixnelia.gmm.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {

    /**
     * Public and not final, so changing it alters the height of every later dialog built with the
     * three-argument constructor.
     */
    public static int dialogHeight = 336;
    private static int dialogWidth = 530;

    public CenterDialog(Context context) {
        super(context);
    }

    public CenterDialog(Context context, View layout, int style) {
        this(context, dialogWidth, dialogHeight, layout, style);
    }

    public CenterDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);

        setContentView(layout);

        // The window is sized as requested and its gravity centers the dialog on screen.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = width;
        windowParams.height = height;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }
}
