/*
 * Builds a drop-down popup with five radio buttons for choosing a minute chart period (1, 5, 15,
 * 30 or 60) and reports the choice to an ActionListener. The constructor inflates the layout and
 * wires every listener through setViews, so show or showByAH can be called right after
 * construction. When the checked button in the RadioGroup changes, its id is mapped to a minute
 * count and passed to setSelectMinuteListener. That method notifies the listener and, when saving
 * is on, stores the count through MarketsUtils, and the popup is then dismissed. Touch events only
 * recolour button text, and clicks only dismiss.
 */
package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.stock.listener.OnPopWindowDissmissListener;
import com.velverio.market.module.markets.utils.MarketsUtils;

/**
 * 行情主页分钟图表
 */
public class StockMainSelectMinutePopWindow implements View.OnClickListener, View.OnTouchListener {
    private final Context context;
    private PopupWindow popWindow;
    /**
     * Receives the chosen period; while it is null, selections are neither reported nor saved.
     */
    private ActionListener actionListener;

    private RadioButton tvMinute01;
    private RadioButton tvMinute05;
    private RadioButton tvMinute15;
    private RadioButton tvMinute30;
    private RadioButton tvMinute60;
    private RadioGroup minuteRg;
    private ImageView iv_triangle;
    private RelativeLayout rlbg;

    private final LayoutInflater layoutInflater;

    /**
     * Set once from the constructor flag; when true, setViews restores the last saved period and
     * each new choice is written back.
     */
    private final boolean mIsSaveMinuteType;
    private boolean isShowing;
    private boolean isDismissByUser;

    /**
     * @param context
     * @param isFrameType          true 时读取并保存所选的分钟类别
     */
    public StockMainSelectMinutePopWindow(Context context, boolean isFrameType) {
        // setViews must run last because it reads mIsSaveMinuteType and uses layoutInflater.
        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mIsSaveMinuteType = isFrameType;
        this.setViews();
    }

    /**
     * Does nothing if the popup is already shown; otherwise it fixes the width from a dimension
     * resource, because the window was created with MATCH_PARENT, and anchors the popup below
     * parent.
     */
    public void show(View parent) {
        if (!popWindow.isShowing()) {
            isShowing = true;
            isDismissByUser = false;
            //将popupWindow的宽度固定住
            int width = (int) context.getResources().getDimension(R.dimen.market_stockmain_minute_popwidth);
            popWindow.setWidth(width);
            popWindow.showAsDropDown(parent);
        }
    }

    /**
     * 从AH股表格进入时显示
     *
     * @param parent
     */
    public void showByAH(View parent) {
        if (!popWindow.isShowing()) {
            isShowing = true;
            isDismissByUser = false;
            //将popupWindow的宽度固定住
            int width = (int) context.getResources().getDimension(R.dimen.market_stockmain_minute_popwidth);
            popWindow.setWidth(width);
            // Offsets are resource dimensions truncated to whole pixels; with RIGHT|BOTTOM gravity
            // they are measured inward from the right and bottom edges of the window that holds
            // parent.
            float offY = context.getResources().getDimension(R.dimen.market_ah_minute_popoffset_y);
            float offX = context.getResources().getDimension(R.dimen.market_ah_minute_popoffset_x);
            popWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.BOTTOM, (int) offX, (int) offY);
        }
    }

    /**
     * Reflects the PopupWindow's own state, so it turns false after any dismissal, including one
     * caused by an outside touch or the back key.
     */
    public boolean isShowing() {
        return popWindow.isShowing();
    }

    private void setViews() {
        View popuview = layoutInflater.inflate(R.layout.market_stockmain_select_minute_pop, null);
        // Created full width; show and showByAH override the width before display.
        popWindow = new PopupWindow(popuview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap elsewhere or the back key close the popup; the
        // transparent background drawable set below is what PopupWindow uses to catch those
        // touches on older platform versions.
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        DataBindingUtil.bind(popuview);

        minuteRg = (RadioGroup) popuview.findViewById(R.id.minute_rg);
        popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        //style
        popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
        tvMinute01 = (RadioButton) popuview.findViewById(R.id.tv_minute01);
        tvMinute05 = (RadioButton) popuview.findViewById(R.id.tv_minute05);
        tvMinute15 = (RadioButton) popuview.findViewById(R.id.tv_minute15);
        tvMinute30 = (RadioButton) popuview.findViewById(R.id.tv_minute30);
        tvMinute60 = (RadioButton) popuview.findViewById(R.id.tv_minute60);

        iv_triangle = (ImageView) popuview.findViewById(R.id.iv_triangle);
        rlbg = (RelativeLayout) popuview.findViewById(R.id.rl_bg);

        // Clicks reach onClick, which only dismisses; this also covers tapping the button that is
        // already checked, since a RadioButton that is already checked fires no checked-change
        // event.
        tvMinute01.setOnClickListener(this);
        tvMinute05.setOnClickListener(this);
        tvMinute15.setOnClickListener(this);
        tvMinute30.setOnClickListener(this);
        tvMinute60.setOnClickListener(this);

        // The touch listeners only recolour text; onTouch returns false, so click and check
        // handling still run.
        tvMinute01.setOnTouchListener(this);
        tvMinute05.setOnTouchListener(this);
        tvMinute15.setOnTouchListener(this);
        tvMinute30.setOnTouchListener(this);
        tvMinute60.setOnTouchListener(this);

        //读取上次存储的类别
        if (mIsSaveMinuteType) {
            // The period is restored before the checked-change listener is attached, so restoring
            // it neither calls the listener nor saves again. A stored 0, or any value other than
            // 1, 5, 15, 30 or 60, leaves no button checked.
            int savemintuetype = MarketsUtils.getSelectMinKlineType(context);
            switch (savemintuetype) {
                case 0:
                    break;
                case 1://01fens
                    tvMinute01.setChecked(true);
                    break;
                case 5://05fens
                    tvMinute05.setChecked(true);
                    break;
                case 15://15fens
                    tvMinute15.setChecked(true);
                    break;
                case 30://30fens
                    tvMinute30.setChecked(true);
                    break;
                case 60://60fens
                    tvMinute60.setChecked(true);
                    break;
                default:
                    break;
            }

        } else {
            // Without saving, every new instance starts with the 1-minute button checked.
            tvMinute01.setChecked(true);
        }

        minuteRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // selectname is the checked button's label and is passed on as the name argument;
                // an id outside the five branches still dismisses the popup, but without a
                // callback.
                RadioButton tmpradiobtn = (RadioButton) group.findViewById(checkedId);
                String selectname = tmpradiobtn.getText().toString();
                // Example: checking tv_minute15 calls setSelectMinuteListener(15, label), and the
                // popup then closes.
                if (checkedId == R.id.tv_minute01) {//01fen
                    setSelectMinuteListener(1, selectname);
                } else if (checkedId == R.id.tv_minute05) {
                    setSelectMinuteListener(5, selectname);
                } else if (checkedId == R.id.tv_minute15) {
                    setSelectMinuteListener(15, selectname);
                } else if (checkedId == R.id.tv_minute30) {//30fen
                    setSelectMinuteListener(30, selectname);
                } else if (checkedId == R.id.tv_minute60) {//60fen
                    setSelectMinuteListener(60, selectname);
                }
                isDismissByUser = true;
                popWindow.dismiss();
            }
        });

        // The skin colours are applied here only; this class does not call changeSkin again, so a
        // later skin switch does not repaint an existing instance.
        changeSkin();
    }

    /**
     * Sets the text colour state lists, group background and pointer triangle image for the night
     * or day skin chosen by BaseConfig.IS_NIGHT_SKIN.
     */
    private void changeSkin() {
        if (BaseConfig.IS_NIGHT_SKIN) {
            ColorStateList textColor = context.getResources().getColorStateList(R.color.market_stock_minute_pop_textcolor_night);
            tvMinute01.setTextColor(textColor);
            tvMinute05.setTextColor(textColor);
            tvMinute15.setTextColor(textColor);
            tvMinute30.setTextColor(textColor);
            tvMinute60.setTextColor(textColor);
            minuteRg.setBackgroundColor(context.getResources().getColor(R.color.color_262C3E));
            iv_triangle.setImageResource(R.drawable.triangle_up_night);
        } else {
            iv_triangle.setImageResource(R.drawable.triangle_up_day);
            ColorStateList textColor = context.getResources().getColorStateList(R.color.market_stock_minute_pop_textcolor_day);
            tvMinute01.setTextColor(textColor);
            tvMinute05.setTextColor(textColor);
            tvMinute15.setTextColor(textColor);
            tvMinute30.setTextColor(textColor);
            tvMinute60.setTextColor(textColor);
            minuteRg.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9));
        }

    }

    public void setListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设置popwindown关闭的监听接口
     * @param listener
     */
    public void setOnDismissListener(final OnPopWindowDissmissListener listener) {

        // Replaces any dismiss listener set earlier; listener is dereferenced on every dismissal,
        // so it must be non-null.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    /**
     * 点击周期的回调函数
     */
    public static interface ActionListener {

        /**
         * 选择周期
         *
         * @param minute minute周期
         * @param name   minute名字
         */
        public void select(int minute, String name);

    }

    /**
     * Saving happens only after a listener has been notified; with no listener set, the choice is
     * dropped and the stored period stays unchanged.
     */
    private void setSelectMinuteListener(int minute, String selectname) {
        if (actionListener != null) {
            actionListener.select(minute, selectname);
            if (mIsSaveMinuteType) {
                MarketsUtils.saveSelectMinKlineType(context, minute);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        // When the checked-change handler has already closed the popup, this second dismiss has no
        // further effect.
        popWindow.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Picks which of the five buttons was touched; touches on any other view are ignored.
        int viewid = v.getId();
        if (viewid == R.id.tv_minute01) {
            touchTextViewColorEvent(tvMinute01, event);
        } else if (viewid == R.id.tv_minute05) {
            touchTextViewColorEvent(tvMinute05, event);
        } else if (viewid == R.id.tv_minute15) {
            touchTextViewColorEvent(tvMinute15, event);
        } else if (viewid == R.id.tv_minute30) {
            touchTextViewColorEvent(tvMinute30, event);
        } else if (viewid == R.id.tv_minute60) {
            touchTextViewColorEvent(tvMinute60, event);
        }
        return false;
    }

    /**
     * On press the text turns the highlight colour, and on release it returns to the plain colour
     * for the current skin. Whatever the action, a checked button is then forced back to the
     * highlight colour. These calls replace the ColorStateList from changeSkin with a single
     * colour for that button.
     */
    private void touchTextViewColorEvent(RadioButton clicktv, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (BaseConfig.IS_NIGHT_SKIN) {
                clicktv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_eee));
            } else {
                clicktv.setTextColor(context.getResources().getColor(R.color.color_1d2331));

            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clicktv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308));
        }
        if (clicktv.isChecked()) {
            clicktv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308));
        }
    }

}
