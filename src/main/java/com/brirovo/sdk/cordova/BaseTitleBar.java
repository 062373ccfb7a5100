/*
 * Provides a title bar with a left back button, a title text and an optional right "more" button.
 * A subclass must first inflate a layout that contains views with the expected ids and then call
 * initView. initView finds those views, makes the left button call the hosting Activity's back
 * handling, sets the title size and applies a title given in XML. After that, the public setters
 * change text, images, listeners and visibility. Showing or hiding the right button also sets the
 * left button's right margin: the normal title width while the right button is present, zero once
 * it is gone.
 */
package com.brirovo.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.trade.util.DimenUtil;
import com.brirovo.trade.util.StringUtil;
import com.brirovo.sdk.R;

/**
 * All three view fields stay null until initView runs, and every public method uses them, so
 * calling any method before initView throws a NullPointerException.
 */
public abstract class BaseTitleBar extends LinearLayout{
    private TextView titleView;
    private ImageButton leftButton;
    private ImageButton rightMoreButton;
    /**
     * Pixel value read from a dimension resource in initView; it becomes the left button's right
     * margin whenever the right button is not gone.
     */
    private int titleWidthNormal = 0;
    /**
     * None of the constructors calls initView, so a subclass must inflate its layout and call it
     * itself.
     */
    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The views are found with findViewById among this bar's children, so the layout with these
     * ids must already be attached, or the later calls throw.
     */
    protected void initView(final Context context, AttributeSet attrs) {
        titleWidthNormal = DimenUtil.getDimensionPx(context, R.dimen.brirovo_demo_title_width_normal);
        leftButton = (ImageButton)findViewById(R.id.titlebar_ibtn_left);
        rightMoreButton = (ImageButton)findViewById(R.id.brirovo_demo_titlebar_ibtn_right_more);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be asked to go back; with any other context a click on the
                // default back button does nothing.
                if(context instanceof Activity){
                    ((Activity)context).onBackPressed();
                }
            }
        });

        titleView = (TextView) findViewById(R.id.titlebar_tv_title);
        int textSize = DimenUtil.getTextSize(context,
                R.dimen.kwlopen_titlebar_title_textsize);
        // TextView.setTextSize takes the number as scaled pixels, so the value from
        // DimenUtil.getTextSize is read in that unit.
        titleView.setTextSize(textSize);
        // When attrs is null, as in the single-argument constructor, the title stays whatever the
        // layout set.
        if (null != attrs && attrs.getAttributeCount() > 0) {// 优先标题标签取属性中配置的数据
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TitleBar);
            if (null != a) {
                String title = null;
                int indexCount = a.getIndexCount();
                // getIndex gives the styleable index of each attribute actually present; only
                // title_text is read and the others are ignored.
                for (int i=0; i<indexCount; i++)
                {
                    int attr = a.getIndex(i);
                    if (attr == R.styleable.TitleBar_title_text)
                    {
                        title = a.getString(attr);
                    }
                }
                // The title has already been copied into a String, so the array can go back to the
                // framework before it is used.
                a.recycle();
                // A missing or empty attribute leaves the layout's own text in place.
                if (!StringUtil.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    public void setTitleText(CharSequence charSequence){
        titleView.setText(charSequence);
    }

    public void setTitleText(int resid){
        titleView.setText(resid);
    }

    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }

    public String getTitleText(){
        return  titleView.getText().toString();
    }

    /**
     * Any value other than VISIBLE becomes INVISIBLE, so passing GONE still keeps the button's
     * space in the layout.
     */
    public void setLeftVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            visibility = View.INVISIBLE;
        }
        leftButton.setVisibility(visibility);
    }

    /**
     * Replaces the default back-press listener set in initView.
     */
    public void setLeftImgAndLis(int resId, OnClickListener lis) {
        leftButton.setOnClickListener(lis);
        leftButton.setImageResource(resId);
    }

    public void setLeftImg(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftLis(OnClickListener lis) {
        leftButton.setOnClickListener(lis);
    }

    /**
     * Unlike the left button, GONE is passed through here; VISIBLE and INVISIBLE both keep the
     * normal-width margin, and only GONE sets it to zero.
     */
    public void setRightMoreVisibility(int visibility) {
        rightMoreButton.setVisibility(visibility);
        if (View.GONE == visibility) {
            ((LayoutParams) leftButton.getLayoutParams()).rightMargin = 0;
            setLeftMarginRight(0);
        } else {
            setLeftMarginRight(titleWidthNormal);
        }
    }

    /**
     * Also forces the right button visible and restores the left margin, so a caller need not call
     * setRightMoreVisibility too.
     */
    public void setRightMoreImgAndLis(int resId, OnClickListener lis) {
        rightMoreButton.setImageResource(resId);
        rightMoreButton.setOnClickListener(lis);
        rightMoreButton.setVisibility(View.VISIBLE);
        setLeftMarginRight(titleWidthNormal);
    }

    public void setRightMoreLis(OnClickListener lis) {
        rightMoreButton.setOnClickListener(lis);
        rightMoreButton.setVisibility(View.VISIBLE);
        setLeftMarginRight(titleWidthNormal);
    }

    /**
     * The cast needs the left button's parent to be a LinearLayout; setting the params again makes
     * the new margin take effect in layout.
     */
    private void setLeftMarginRight(int margin) {
        ((LayoutParams) leftButton.getLayoutParams()).rightMargin = margin;
        leftButton.setLayoutParams(leftButton.getLayoutParams());
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Passing false hides the button but keeps its space; passing true does nothing and does not
     * show it again.
     */
    public void setBack(boolean back) {
        if( !back ){
            this.leftButton.setVisibility(View.INVISIBLE);
        }
    }
}
