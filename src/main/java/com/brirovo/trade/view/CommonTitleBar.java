/*
 * Each constructor first lets BaseTitleBar set itself up, then inflates the bar's layout into this
 * view and passes the attributes to initView.
 */
package com.brirovo.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.brirovo.trade.R;

/**
 * A title bar with the back button and the title only.
 */
public class CommonTitleBar extends BaseTitleBar {

    public CommonTitleBar(Context context) {
        super(context);
        inflateBar(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBar(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBar(context, attrs);
    }

    private void inflateBar(Context context, AttributeSet attrs) {
        // Attaching to this view (true) adds the inflated views as children of the bar before
        // initView is called.
        LayoutInflater.from(context).inflate(R.layout.brirovo_demo_common_title_bar, this, true);
        initView(context, attrs);
    }
}
