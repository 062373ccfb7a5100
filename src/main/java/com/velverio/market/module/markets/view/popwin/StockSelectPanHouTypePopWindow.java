/*
 * Shows a drop-down popup for choosing a trading-session type and reports it to an ActionListener
 * as a code: 1 for tv_panqian, 0 for tv_panzhong, 2 for tv_panhou and 100 for tv_quanbu. The
 * constructor builds the view and wires every listener, and setSelectUSpanhouType then marks the
 * current type for a given stock code. When the checked button changes, its id is mapped to the
 * code, the listener is notified, the code is stored in JPreferences and the popup is dismissed.
 * Taps on the root view or on any button also dismiss it, and touch events only recolour text.
 */
package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.R;

public class StockSelectPanHouTypePopWindow implements View.OnClickListener, View.OnTouchListener {

    private final Context context;
    private PopupWindow popWindow;
    /**
     * Receives the chosen type; while it is null, choices are neither reported nor stored.
     */
    private ActionListener actionListener;

    private RadioButton tvPanqian;
    private RadioButton tvPanzhong;
    private RadioButton tvPanhou;
    private RadioButton tvQuanbu;
    private RadioGroup panHouTypeRg;

    private final LayoutInflater layoutInflater;
    /**
     * Divider views that changeSkin recolours for each skin.
     */
    TextView item_divier1;
    TextView item_divier2;
    TextView item_divier3;
    TextView item_divier4;


    private boolean isShowing;

    /**
     * Everything is built in setViews, so show and setSelectUSpanhouType can be used right after
     * construction.
     */
    public StockSelectPanHouTypePopWindow(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.setViews();
    }

    private ImageView iv_triangle;

    /**
     * Skipped if the popup is already showing; otherwise it narrows the full-width window to a
     * fixed width from a dimension resource and anchors it below parent.
     */
    public void show(View parent) {
        if (!popWindow.isShowing()) {
            isShowing = true;
            //将popupWindow的宽度固定住
            int width = (int) context.getResources().getDimension(R.dimen.market_stockmain_minute_popwidth);
            popWindow.setWidth(width);
            popWindow.showAsDropDown(parent);
        }
    }

    private void setViews() {
        View popuview = layoutInflater.inflate(R.layout.market_view_stock_select_panhou_pop_window, null);
        // Created full width; show sets the real width before display. The transparent background
        // drawable set below lets outside touches dismiss the popup.
        popWindow = new PopupWindow(popuview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);

        panHouTypeRg = (RadioGroup) popuview.findViewById(R.id.panHouType_rg);
        popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        //style
        popWindow.setAnimationStyle(R.style.popwin_inandout_anim_style);
        tvPanqian = (RadioButton) popuview.findViewById(R.id.tv_panqian);
        tvPanzhong = (RadioButton) popuview.findViewById(R.id.tv_panzhong);
        tvPanhou = (RadioButton) popuview.findViewById(R.id.tv_panhou);
        tvQuanbu = (RadioButton) popuview.findViewById(R.id.tv_quanbu);
        iv_triangle = (ImageView) popuview.findViewById(R.id.iv_triangle);

        item_divier1 = (TextView) popuview.findViewById(R.id.item_divier1);
        item_divier2 = (TextView) popuview.findViewById(R.id.item_divier2);
        item_divier3 = (TextView) popuview.findViewById(R.id.item_divier3);
        item_divier4 = (TextView) popuview.findViewById(R.id.item_divier4);

        tvPanqian.setOnClickListener(this);
        tvPanzhong.setOnClickListener(this);
        tvPanhou.setOnClickListener(this);
        tvQuanbu.setOnClickListener(this);

        tvPanqian.setOnTouchListener(this);
        tvPanzhong.setOnTouchListener(this);
        tvPanhou.setOnTouchListener(this);
        tvQuanbu.setOnTouchListener(this);
        // Attached before any button is checked, so every later setChecked that changes the
        // selection, including those made by setSelectUSpanhouType, runs this handler: it notifies
        // the listener, stores the type and dismisses the popup.
        panHouTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tmpradiobtn = (RadioButton) group.findViewById(checkedId);
                String selectname = tmpradiobtn.getText().toString();
                // Example: checking tv_quanbu sends 100 with its label, and checking tv_panzhong
                // sends 0.
                if (checkedId == R.id.tv_panqian) {
                    setSelectUSKlineListener(1, selectname);
                } else if (checkedId == R.id.tv_panzhong) {
                    setSelectUSKlineListener(0, selectname);
                } else if (checkedId == R.id.tv_panhou) {
                    setSelectUSKlineListener(2, selectname);
                } else if (checkedId == R.id.tv_quanbu) {
                    setSelectUSKlineListener(100, selectname);
                }
                isShowing = false;
                popWindow.dismiss();
            }
        });
        //这里只用做使得windows消失
        popuview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowing = false;
                popWindow.dismiss();
            }
        });

        changeSkin();
    }

    /**
     * If ReportBase.isUSPT_REAL rejects currcode, tv_quanbu is checked; otherwise the type from
     * StockUtil.getCurrentPanHouType picks the button, and an unknown value falls back to
     * tv_panzhong. Because the checked-change listener is already attached, changing the selection
     * here triggers the callback, a preference write and a dismissal; re-checking the button that
     * is already checked does nothing.
     */
    public void setSelectUSpanhouType(String currcode) {
        if (!ReportBase.isUSPT_REAL(currcode)) {
            tvQuanbu.setChecked(true);
        } else {
            int preinterval = StockUtil.getCurrentPanHouType();
            switch (preinterval) {
                case 0://盘中
                    tvPanzhong.setChecked(true);
                    break;
                case 1://盘前
                    tvPanqian.setChecked(true);
                    break;
                case 2:
                    tvPanhou.setChecked(true);
                    break;
                case 100: //全部
                    tvQuanbu.setChecked(true);
                    break;
                default:
                    tvPanzhong.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Applies night or day colours to the four buttons, the group background, the triangle image
     * and the four dividers; touchTextViewColorEvent calls it again on each release.
     */
    private void changeSkin() {
        if (BaseConfig.IS_NIGHT_SKIN) {
            ColorStateList textColor = context.getResources().getColorStateList(R.color.market_stock_minute_pop_textcolor_night);
            tvPanqian.setTextColor(textColor);
            tvPanzhong.setTextColor(textColor);
            tvPanhou.setTextColor(textColor);
            tvQuanbu.setTextColor(textColor);
            panHouTypeRg.setBackgroundColor(context.getResources().getColor(R.color.color_262C3E));
            iv_triangle.setImageResource(R.drawable.triangle_up_night);
            item_divier1.setBackgroundColor(context.getResources().getColor(R.color.color_divide_1D2231));
            item_divier2.setBackgroundColor(context.getResources().getColor(R.color.color_divide_1D2231));
            item_divier3.setBackgroundColor(context.getResources().getColor(R.color.color_divide_1D2231));
            item_divier4.setBackgroundColor(context.getResources().getColor(R.color.color_divide_1D2231));

        } else {
            ColorStateList textColor = context.getResources().getColorStateList(R.color.market_stock_minute_pop_textcolor_day);
            tvPanqian.setTextColor(textColor);
            tvPanzhong.setTextColor(textColor);
            tvPanhou.setTextColor(textColor);
            tvQuanbu.setTextColor(textColor);
            panHouTypeRg.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9));
            iv_triangle.setImageResource(R.drawable.triangle_up_day);
            item_divier1.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));
            item_divier2.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));
            item_divier3.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));
            item_divier4.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));

        }
    }

    public void setListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 点击类型的回调函数
     * 
     */
    public static interface ActionListener {

        /**
         * 选择类型
         * 
         * @param type
         *            盘前；盘中；盘后；全部
         * @param name
         *            所选项的文字
         */
        public void select(int type, String name);

    }

    /**
     * Stores the type under the flag_select_usstatus key only after the listener is notified, so
     * with no listener set, the stored type stays unchanged.
     */
    private void setSelectUSKlineListener(int type, String name) {
        if (actionListener != null) {
            actionListener.select(type, name);
            //保存当前盘前盘后的类型
            JPreferences.getInstance(context).setInt("flag_select_usstatus", type);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Runs for every button click, including a tap on the button already checked, which fires
        // no checked-change event.
        isShowing = false;
        popWindow.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the four buttons are recoloured; returning false leaves click and check handling to
        // run as normal.
        int viewid = v.getId();
        if (viewid == R.id.tv_panqian) {
            touchTextViewColorEvent(tvPanqian, event);
        } else if (viewid == R.id.tv_panzhong) {
            touchTextViewColorEvent(tvPanzhong, event);
        } else if (viewid == R.id.tv_panhou) {
            touchTextViewColorEvent(tvPanhou, event);
        } else if (viewid == R.id.tv_quanbu) {
            touchTextViewColorEvent(tvQuanbu, event);
        }
        return false;
    }

    /**
     * A press sets one highlight colour on the touched button. A release calls changeSkin, which
     * repaints the whole popup, so every button, divider and the triangle are reset to the current
     * skin, not just the touched button.
     */
    private void touchTextViewColorEvent(TextView clicktv, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On ACTION_UP the text goes back to the current skin's colour state list.
            changeSkin();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clicktv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308));
        }
    }

}
