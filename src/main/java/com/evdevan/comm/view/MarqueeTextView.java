/*
 * A single-line TextView set to marquee ellipsizing with a repeat limit of -1, so once it scrolls
 * it loops without end.
 */
package com.evdevan.comm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways once startScroll is called.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // A marquee runs only while the view is selected, so setting selected starts the
        // scrolling.
        setSelected(true);
    }
}
