/*
 * A blue title bar at least 48dp high that inflates jyb_open_top_title_view into itself. Its back
 * button and title text are exposed as public fields, so screens attach their own click handling
 * to ib_title_left.
 */
package com.evdevan.opensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.opensdk.R;

/**
 * The title bar of the account-opening screens: back button and title.
 */
public class JybOpenTopTitleView extends RelativeLayout {
    public ImageButton ib_title_left;
    public TextView tv_title;

    public JybOpenTopTitleView(Context context) {
        // Bars created in code use no XML attributes.
        this(context, null);
    }

    public JybOpenTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.jyb_open_base_blue);
        // 48dp converted to pixels; for example, density 3 gives 144, and the cast drops any
        // fraction.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        LayoutInflater.from(context).inflate(R.layout.jyb_open_top_title_view, this);
        ib_title_left = (ImageButton) findViewById(R.id.jyb_open_title_left);
        tv_title = (TextView) findViewById(R.id.jyb_open_title_text);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
