package com.evdevan.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.R;
import com.evdevan.comm.moduleconfig.BaseConfig;

/**
 * The title bar of the screens: back button, title, right button with a red dot.
 */
public class TopTitleView extends RelativeLayout {
    public ImageButton ib_title_left;
    public ImageButton ib_title_right;
    public TextView tv_title;
    public TextView tv_right_title;
    private View redDot;

    public TopTitleView(Context context) {
        this(context, null);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setBackgroundResource(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_bar : R.drawable.base_title_bar_bg);
        setMinimumHeight((int) (48 * dp));

        ib_title_left = new ImageButton(context);
        ib_title_left.setImageResource(BaseConfig.IS_NIGHT_SKIN ? R.drawable.night_back_icon : R.drawable.base_back_selector);
        ib_title_left.setBackgroundColor(0);
        LayoutParams left = new LayoutParams((int) (48 * dp), (int) (48 * dp));
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(ib_title_left, left);

        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine(true);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(getResources().getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_text_color_333 : R.color.jyb_base_white));
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(tv_title, title);

        ib_title_right = new ImageButton(context);
        ib_title_right.setBackgroundColor(0);
        ib_title_right.setVisibility(GONE);
        LayoutParams right = new LayoutParams((int) (48 * dp), (int) (48 * dp));
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(ib_title_right, right);

        tv_right_title = new TextView(context);
        tv_right_title.setTextColor(getResources().getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_text_color_333 : R.color.jyb_base_white));
        LayoutParams rightTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTitle.addRule(ALIGN_PARENT_RIGHT);
        rightTitle.addRule(CENTER_VERTICAL);
        rightTitle.rightMargin = (int) (12 * dp);
        addView(tv_right_title, rightTitle);

        redDot = new View(context);
        redDot.setBackgroundResource(R.color.jyb_base_color_red);
        redDot.setVisibility(GONE);
        LayoutParams dot = new LayoutParams((int) (8 * dp), (int) (8 * dp));
        dot.addRule(ALIGN_PARENT_RIGHT);
        dot.addRule(ALIGN_PARENT_TOP);
        dot.topMargin = (int) (10 * dp);
        dot.rightMargin = (int) (10 * dp);
        addView(redDot, dot);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setRightVisibility(int visibility) {
        ib_title_right.setVisibility(visibility);
    }

    /** Shows the right button with this image. */
    public void setRightImage(int resId) {
        ib_title_right.setImageResource(resId);
        ib_title_right.setVisibility(VISIBLE);
    }

    public void setRedDot(int visibility) {
        redDot.setVisibility(visibility);
    }

    /** The share icon of the current skin on the right button. */
    public void setRightImage_ChangeSkin_Share() {
        ib_title_right.setImageResource(BaseConfig.IS_NIGHT_SKIN ? R.drawable.night_base_title_share : R.drawable.day_base_title_share);
    }
}
