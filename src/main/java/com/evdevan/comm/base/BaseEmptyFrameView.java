/*
 * Inflates a progress bar and a message into itself. One private show method drives them, the
 * bound content view and the frame's own visibility, and the four public states are argument sets
 * for it. bindView is optional: without it, only the frame and its children change.
 */
package com.evdevan.comm.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdevan.comm.R;

/**
 * Shows a content view's state: loading, the content, or an empty or error message instead.
 */
public class BaseEmptyFrameView extends FrameLayout {
    private final ProgressBar loading;
    private final TextView message;
    private View content;

    public BaseEmptyFrameView(Context context) {
        this(context, null);
    }

    public BaseEmptyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_empty_frame_view, this);
        loading = (ProgressBar) findViewById(R.id.pb_empty_frame_loading);
        message = (TextView) findViewById(R.id.tv_empty_frame_message);
    }

    /** The view whose state this frame shows. */
    public void bindView(View content) {
        this.content = content;
    }

    private void show(boolean showLoading, String text, boolean showContent) {
        loading.setVisibility(showLoading ? VISIBLE : GONE);
        // A null text hides the message, so showEmpty(null) leaves a visible but empty frame.
        message.setVisibility(text == null ? GONE : VISIBLE);
        message.setText(text);
        if (content != null) {
            content.setVisibility(showContent ? VISIBLE : GONE);
        }
        // The frame hides itself only in the success state (content shown, no loading, no text).
        // Loading, empty and error keep it visible and hide the content.
        setVisibility(showContent && !showLoading && text == null ? GONE : VISIBLE);
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showSuccess() {
        show(false, null, true);
    }

    public void showEmpty(String text) {
        show(false, text, false);
    }

    public void showError(String text) {
        show(false, text, false);
    }
}
