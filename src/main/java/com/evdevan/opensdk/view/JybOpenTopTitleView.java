package com.evdevan.opensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
        this(context, null);
    }

    public JybOpenTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setBackgroundResource(R.color.jyb_open_base_blue);
        setMinimumHeight((int) (48 * dp));

        ib_title_left = new ImageButton(context);
        ib_title_left.setImageResource(R.drawable.base_back_selector);
        ib_title_left.setBackgroundColor(0);
        LayoutParams left = new LayoutParams((int) (48 * dp), (int) (48 * dp));
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(ib_title_left, left);

        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine(true);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(0xFFFFFFFF);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(tv_title, title);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
