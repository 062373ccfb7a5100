/*
 * Stand-in for the skin library's com.skin.style.util.TitleBarStyleHelper (not served by any
 * registry): it gives a screen's status bar strip and title bar the app's bar colours.
 */
package com.skin.style.util;

import android.graphics.Color;
import android.view.View;

public class TitleBarStyleHelper {

    private static final TitleBarStyleHelper INSTANCE = new TitleBarStyleHelper();

    public static TitleBarStyleHelper getInstance() {
        return INSTANCE;
    }

    /** Colours the status strip and title bar; the back button keeps its own look. */
    public void applyStyle(View statusBar, View titleBar, View backButton) {
        if (statusBar != null) {
            statusBar.setBackgroundColor(Color.rgb(33, 33, 33));
        }
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.rgb(48, 63, 159));
        }
    }
}
