/*
 * Binds the views of a stock detail holder. The constructor looks up each required view in the
 * source view by its id, checks its type and stores it in a field of the holder. The radio buttons
 * for the chart tabs are bound twice: once to their own fields and once, as TextViews, into the
 * viewTabs list. unbind sets every one of those fields back to null and drops the target, so the
 * bindings can be cleared only once.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velverio.market.R;

public class StockDetailTopViewAdapter$ViewHolder_ViewBinding<T extends StockDetailTopViewAdapter.ViewHolder> implements Unbinder {
    /**
     * Refers to the holder until unbind runs; null means the bindings have already been cleared.
     */
    protected T target;

    /**
     * Meant for the UI thread. Each findRequired call throws if the id is missing from source or
     * the view has the wrong type, and its message names the field from the description string. So
     * one missing view stops the whole binding.
     */
    @UiThread
    public StockDetailTopViewAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llReportContainer = Utils.findRequiredViewAsType(source, R.id.ll_report_container, "field 'llReportContainer'", LinearLayout.class);
        // vcmLayoutView and llKline are bound as ViewStub, so they are still uninflated
        // placeholders at this point. Inflating them elsewhere replaces the stub in the hierarchy,
        // but these fields keep pointing at the stub objects.
        target.vcmLayoutView = Utils.findRequiredViewAsType(source, R.id.vcm_layout_view, "field 'vcmLayoutView'", ViewStub.class);
        // Each of these six buttons is looked up here and again for viewTabs below. Both lookups
        // return the same view object.
        target.rbFs = Utils.findRequiredViewAsType(source, R.id.rb_fs, "field 'rbFs'", RadioButton.class);
        target.rbRk = Utils.findRequiredViewAsType(source, R.id.rb_rk, "field 'rbRk'", RadioButton.class);
        target.rbZk = Utils.findRequiredViewAsType(source, R.id.rb_zk, "field 'rbZk'", RadioButton.class);
        target.rbYk = Utils.findRequiredViewAsType(source, R.id.rb_yk, "field 'rbYk'", RadioButton.class);
        target.rbMinute = Utils.findRequiredViewAsType(source, R.id.rb_minute, "field 'rbMinute'", RadioButton.class);
        target.rb5FS = Utils.findRequiredViewAsType(source, R.id.rb_5fs, "field 'rb5FS'", RadioButton.class);
        // Bound through findRequiredView with no type argument, so the field receives a plain View
        // with no cast.
        target.ibArrowDown = Utils.findRequiredView(source, R.id.ib_arrow_down, "field 'ibArrowDown'");
        target.rgKline = Utils.findRequiredViewAsType(source, R.id.rg_kline, "field 'rgKline'", RadioGroup.class);
        target.stockTabDivideLine = Utils.findRequiredViewAsType(source, R.id.stock_tab_divide_line, "field 'stockTabDivideLine'", TextView.class);
        target.ivTabIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tab_indicator, "field 'ivTabIndicator'", ImageView.class);
        target.rl_tab_line = Utils.findRequiredViewAsType(source, R.id.rl_tab_line, "field 'rl_tab_line'", RelativeLayout.class);
        target.llKline = Utils.findRequiredViewAsType(source, R.id.ll_kline, "field 'llKline'", ViewStub.class);
        target.ivKlineLoading = Utils.findRequiredViewAsType(source, R.id.iv_kline_loading, "field 'ivKlineLoading'", ImageView.class);
        target.tvKlineError = Utils.findRequiredViewAsType(source, R.id.tv_kline_error, "field 'tvKlineError'", TextView.class);
        // Here, and for bbi_red_dot_layout and ivUSPanhouMore, the field name differs from its id
        // (olkpi_metion_rl, iv_bbi_reddot, usPanhouMore). A search by either name alone will miss
        // the other.
        target.olKpiMention = Utils.findRequiredViewAsType(source, R.id.olkpi_metion_rl, "field 'olKpiMention'", RelativeLayout.class);
        target.flKline = Utils.findRequiredViewAsType(source, R.id.fl_kline, "field 'flKline'", RelativeLayout.class);
        target.klineLayout = Utils.findRequiredViewAsType(source, R.id.kline_layout, "field 'klineLayout'", RelativeLayout.class);
        target.klineContentLl = Utils.findRequiredViewAsType(source, R.id.kline_content_ll, "field 'klineContentLl'", LinearLayout.class);
        target.vcmIconIv = Utils.findRequiredViewAsType(source, R.id.vcm_icon_iv, "field 'vcmIconIv'", ImageView.class);
        target.vcm_icon_iv_open = Utils.findRequiredViewAsType(source, R.id.vcm_icon_iv_open, "field 'vcm_icon_iv_open'", ImageView.class);
        target.three_kline_data_text_ll = Utils.findRequiredViewAsType(source, R.id.three_kline_data_text_ll, "field 'three_kline_data_text_ll'", RelativeLayout.class);
        target.tv_sma20 = Utils.findRequiredViewAsType(source, R.id.tv_sma20, "field 'tv_sma20'", TextView.class);
        target.tv_sma10 = Utils.findRequiredViewAsType(source, R.id.tv_sma10, "field 'tv_sma10'", TextView.class);
        target.tv_sma5 = Utils.findRequiredViewAsType(source, R.id.tv_sma5, "field 'tv_sma5'", TextView.class);
        target.fuquan_text = Utils.findRequiredViewAsType(source, R.id.fuquan_text, "field 'fuquan_text'", TextView.class);
        target.bbi_red_dot_layout = Utils.findRequiredViewAsType(source, R.id.iv_bbi_reddot, "field 'bbi_red_dot_layout'", ImageView.class);
        target.sma_rl = Utils.findRequiredViewAsType(source, R.id.sma_rl, "field 'sma_rl'", RelativeLayout.class);
        target.tv_sar = Utils.findRequiredViewAsType(source, R.id.tv_sar, "field 'tv_sar'", TextView.class);
        target.anpan_image = Utils.findRequiredViewAsType(source, R.id.anpan_image, "field 'anpan_image'", ImageView.class);
        target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
        target.rg_bj = Utils.findRequiredViewAsType(source, R.id.rg_bj, "field 'rg_bj'", RadioGroup.class);
        target.rb_mingxi = Utils.findRequiredViewAsType(source, R.id.rb_mingxi, "field 'rb_mingxi'", RadioButton.class);
        target.rb_fenjia = Utils.findRequiredViewAsType(source, R.id.rb_fenjia, "field 'rb_fenjia'", RadioButton.class);
        target.ll_bj = Utils.findRequiredViewAsType(source, R.id.ll_bj, "field 'll_bj'", LinearLayout.class);
        target.rl_bj = Utils.findRequiredViewAsType(source, R.id.rl_bj, "field 'rl_bj'", RelativeLayout.class);
        // line_top_divide and bottom_line, like ibArrowDown, are bound as plain Views.
        target.line_top_divide = Utils.findRequiredView(source, R.id.line_top_divide, "field 'line_top_divide'");
        target.kline_minute_angle = Utils.findRequiredViewAsType(source, R.id.kline_minute_angle, "field 'kline_minute_angle'", ImageView.class);
        target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
        target.iv_panhou_reddot = Utils.findRequiredViewAsType(source, R.id.iv_panhou_reddot, "field 'iv_panhou_reddot'", ImageView.class);
        target.ivUSPanhouMore = Utils.findRequiredViewAsType(source, R.id.usPanhouMore, "field 'ivUSPanhouMore'", ImageView.class);
        target.iv_klineSet_reddot = Utils.findRequiredViewAsType(source, R.id.iv_klineSet_reddot, "field 'iv_klineSet_reddot'", ImageView.class);
        target.tv_click_for_look_olkpi = Utils.findRequiredViewAsType(source, R.id.tv_click_for_look_olkpi, "field 'tv_click_for_look_olkpi'", TextView.class);
        // Groups the six chart tab buttons as TextView, which RadioButton extends. The list order
        // is fs, 5fs, rk, zk, yk, minute, which differs from the order of the single fields above,
        // where 5fs comes last. Code that indexes into viewTabs must follow this list order.
        target.viewTabs = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rb_fs, "field 'viewTabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.rb_5fs, "field 'viewTabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.rb_rk, "field 'viewTabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.rb_zk, "field 'viewTabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.rb_yk, "field 'viewTabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.rb_minute, "field 'viewTabs'", TextView.class));
    }

    /**
     * A subclass that overrides unbind must call this method, or its fields stay set and target is
     * never cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here, because target was set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is set back to null here, so the holder no
        // longer refers to the inflated views.
        target.llReportContainer = null;
        target.vcmLayoutView = null;
        target.rbFs = null;
        target.rbRk = null;
        target.rbZk = null;
        target.rbYk = null;
        target.rbMinute = null;
        target.rb5FS = null;
        target.ibArrowDown = null;
        target.rgKline = null;
        target.stockTabDivideLine = null;
        target.ivTabIndicator = null;
        target.rl_tab_line = null;
        target.llKline = null;
        target.ivKlineLoading = null;
        target.tvKlineError = null;
        target.olKpiMention = null;
        target.flKline = null;
        target.klineLayout = null;
        target.klineContentLl = null;
        target.vcmIconIv = null;
        target.vcm_icon_iv_open = null;
        target.three_kline_data_text_ll = null;
        target.tv_sma20 = null;
        target.tv_sma10 = null;
        target.tv_sma5 = null;
        target.fuquan_text = null;
        target.bbi_red_dot_layout = null;
        target.sma_rl = null;
        target.tv_sar = null;
        target.anpan_image = null;
        target.rl_right = null;
        target.rg_bj = null;
        target.rb_mingxi = null;
        target.rb_fenjia = null;
        target.ll_bj = null;
        target.rl_bj = null;
        target.line_top_divide = null;
        target.kline_minute_angle = null;
        target.bottom_line = null;
        target.iv_panhou_reddot = null;
        target.ivUSPanhouMore = null;
        target.iv_klineSet_reddot = null;
        target.tv_click_for_look_olkpi = null;
        target.viewTabs = null;

        // Cleared last, so a failure while nulling the fields above would leave the binding still
        // open.
        this.target = null;
    }
}
