/*
 * Abstract title bar that wires a left button, a right "more" button and a title view, all found
 * by id in the layout a subclass has placed inside it. No constructor looks these views up, so a
 * subclass must put its layout in place and then call initView. Every setter below uses fields
 * that only initView assigns. initView also applies the title_text attribute, and the right-button
 * setters keep the left button's right margin in step with whether the right button takes part in
 * layout.
 */
package com.brirovo.trade.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.trade.R;
import com.brirovo.trade.util.DimenUtil;
import com.brirovo.trade.util.StringUtil;

/**
 * <pre>
 * 标题栏基类。包括：
 * -左按钮
 * -右按钮
 * -标题栏文字
 * </pre>
 */
public abstract class BaseTitleBar extends LinearLayout {

    private ImageButton leftButton;
    private ImageButton rightMoreButton;
    private TextView titleView;
    /**
     * Right margin given to the left button while the right button is in layout; it stays zero
     * until initView reads the dimension.
     */
    private int buttonMargin = 0;

    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView(final Context context, AttributeSet attrs) {
        buttonMargin = DimenUtil.getDimensionPx(context, R.dimen.brirovo_demo_title_width_normal);
        leftButton = (ImageButton) findViewById(R.id.titlebar_ibtn_left);
        rightMoreButton = (ImageButton) findViewById(R.id.brirovo_demo_titlebar_ibtn_right_more);
        // Default back behaviour: only an Activity context gets onBackPressed, and any other
        // context makes the click do nothing; setLeftLis replaces this listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        titleView = (TextView) findViewById(R.id.titlebar_tv_title);
        int textSize = DimenUtil.getTextSize(context, R.dimen.kwlopen_titlebar_title_textsize);
        // TextView.setTextSize(float) reads its argument as scaled pixels, so the int from
        // DimenUtil.getTextSize is applied in sp.
        titleView.setTextSize(textSize);

        /**
         * 处理属性
         */
        if (attrs != null && attrs.getAttributeCount() > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            if (ta != null) {
                int count = ta.getIndexCount();
                String title = null;
                for (int i = 0; i < count; i++) {
                    int index = ta.getIndex(i);

                    if (index == R.styleable.TitleBar_title_text) {
                        title = ta.getString(index);
                    }
                }

                //标题栏文字
                ta.recycle();
                // An empty or absent title_text keeps whatever text the layout already gave the
                // view.
                if (!StringUtil.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    /**
     * 设置标题栏文字
     */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * 左按钮的可见性
     */
    public void setLeftVisibility(int visibility) {
        // Any value other than VISIBLE, including GONE and unknown ints, becomes INVISIBLE, so the
        // left button always keeps its space; for example, setLeftVisibility(View.GONE) yields
        // INVISIBLE.
        switch (visibility) {
            case View.VISIBLE:
                leftButton.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
            case View.GONE:
            default:
                //注意：左按钮不可隐藏
                leftButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 设置左按钮的图标
     */
    public void setLeftImg(int resId) {
        leftButton.setImageResource(resId);
    }

    /**
     * 设置左按钮的点击事件
     */
    public void setLeftLis(OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    /**
     * 右按钮的可见性
     */
    public void setRightMoreVisibility(int visibility) {
        rightMoreButton.setVisibility(visibility);
        // Only GONE takes the right button out of layout, so only then does the left button's
        // right margin drop to 0; VISIBLE and INVISIBLE both restore buttonMargin.
        if (visibility == View.GONE) {
            ((LinearLayout.LayoutParams) leftButton.getLayoutParams()).rightMargin = 0;
            setLeftMarginRight(0);
        } else {
            setLeftMarginRight(buttonMargin);
        }
    }

    /**
     * 设置右按钮的点击事件
     */
    public void setRightMoreLis(OnClickListener l) {
        rightMoreButton.setOnClickListener(l);
        // Attaching a listener also shows the right button and restores the margin, so callers
        // need not call setRightMoreVisibility as well.
        rightMoreButton.setVisibility(View.VISIBLE);
        setLeftMarginRight(buttonMargin);
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the left button's parent must be a LinearLayout;
     * editing the params alone does not relayout, which is why setLayoutParams is called to
     * request a new layout pass.
     */
    private void setLeftMarginRight(int margin) {
        ((LinearLayout.LayoutParams) leftButton.getLayoutParams()).rightMargin = margin;
        leftButton.setLayoutParams(leftButton.getLayoutParams());

    }

    /**
     * 标题栏文字控件
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 是否展现或者套用返回键
     */
    public void setBack(boolean b) {
        // false hides the left button as INVISIBLE; true leaves its current visibility as it is
        // rather than showing it.
        if (!b) {
            leftButton.setVisibility(INVISIBLE);
        }
    }

}
