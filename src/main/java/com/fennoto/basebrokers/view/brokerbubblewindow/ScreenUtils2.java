package com.fennoto.basebrokers.view.brokerbubblewindow;

import android.app.Activity;
import android.graphics.Rect;

public class ScreenUtils2 {

    /** Height in pixels of the window area not covered by system bars or the keyboard. */
    public static int getVisibleHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }
}
