/*
 * Inflates base_top_title_view into this RelativeLayout and binds the back button, title, right
 * button, right text and red dot, most of them as public fields. Colours and icons follow
 * BaseConfig.IS_NIGHT_SKIN as it stands at construction, so a skin change shows only in bars
 * created afterwards. The exception is setRightImage_ChangeSkin_Share, which reads the flag on
 * each call.
 */
package com.evdevan.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
        setBackgroundResource(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_bar : R.drawable.base_title_bar_bg);
        // A 48dp minimum height converted to pixels, for example 144px at density 3.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        // Inflating with this view as root attaches the layout's views here, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.base_top_title_view, this);
        ib_title_left = (ImageButton) findViewById(R.id.top_title_left);
        ib_title_left.setImageResource(BaseConfig.IS_NIGHT_SKIN ? R.drawable.night_back_icon : R.drawable.base_back_selector);
        tv_title = (TextView) findViewById(R.id.top_title_text);
        ib_title_right = (ImageButton) findViewById(R.id.top_title_right);
        tv_right_title = (TextView) findViewById(R.id.top_title_right_text);
        redDot = findViewById(R.id.top_title_red_dot);
        // One colour, chosen by skin, is used for both the title and the right text.
        int text = getResources().getColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_text_color_333 : R.color.jyb_base_white);
        tv_title.setTextColor(text);
        tv_right_title.setTextColor(text);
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
        // Unlike setRightVisibility, this always makes the button visible.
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
