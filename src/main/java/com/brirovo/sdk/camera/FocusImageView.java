/*
 * Centres a stroked frame on a touch point and recolours its border when focusing ends. One
 * Runnable hides the view: startFocus posts it with a 3 s delay, and a result replaces that with
 * 0.8 s. Only startFocus moves and shows the view, so a result on its own only recolours a hidden
 * frame.
 */
package com.brirovo.sdk.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The focus frame drawn where the user touched the preview: white while focusing, green when the
 * camera focused, red when it failed; it hides itself a moment later.
 */
public class FocusImageView extends ImageView {
    private final GradientDrawable frame = new GradientDrawable();
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStroke(4, Color.WHITE);
        setImageDrawable(frame);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The margins set the top-left corner so that the centre lands on the point: a 100 px wide
        // frame at x = 300 gets left margin 250. This needs MarginLayoutParams with an exact width
        // and height.
        params.leftMargin = point.x - params.width / 2;
        params.topMargin = point.y - params.height / 2;
        setLayoutParams(params);
        frame.setStroke(4, Color.WHITE);
        // Dropping the pending hide stops the timer of an earlier touch from hiding this new frame
        // early.
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        postDelayed(hide, 3000);
    }

    public void onFocusSuccess() {
        finish(Color.GREEN);
    }

    public void onFocusFailed() {
        finish(Color.RED);
    }

    private void finish(int color) {
        frame.setStroke(4, color);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, 800);
    }
}
