/*
 * Registers a layout listener on the first child of the activity's content frame and sets that
 * child's height to the bottom of the window's visible area. When the soft keyboard covers the
 * lower screen, the content shrinks to the part that stays visible. Call it after setContentView:
 * an empty frame makes it return without a listener.
 */
package com.evdevan.comm.utils.system;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the soft keyboard: the content's height follows the
 * visible area.
 */
public class SoftInputUtils {

    public static void assistActivity(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        if (frame == null || frame.getChildCount() == 0) {
            return;
        }
        final View child = frame.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int visible = r.bottom;
                // lastHeight skips repeated layouts with the same bottom, and a bottom of 0 is
                // ignored so an unmeasured window never collapses the content.
                if (visible != lastHeight && visible > 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                    params.height = visible;
                    child.requestLayout();
                    lastHeight = visible;
                }
            }
        });
    }
}
