/*
 * Binds the views of a stock detail title layout to fields of a StockDetailTitleViewHolder and
 * later releases them. The constructor looks up each view by id inside the given source view,
 * casts it to the declared widget type and assigns it to the target. For clickable views it also
 * keeps its own reference and installs a listener that forwards every click to the single
 * target.onClick method. unbind undoes both steps and can succeed only once per instance, because
 * it clears the same target it checks for. Construction must come before unbind, and both are
 * meant for the UI thread.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velverio.market.R;

/**
 * The type parameter lets a binding for a subclass of StockDetailTitleViewHolder reuse this class
 * and still reach that subclass through target.
 */
public class StockDetailTitleViewHolder_ViewBinding<T extends StockDetailTitleViewHolder> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each private View field below holds a view that received a click listener, so unbind can
   * remove that listener later; each is set right after its view is found and cleared in unbind.
   */
  private View view2131297097;

  private View view2131297103;

  private View view2131297377;

  private View view2131297468;

  private View view2131297457;

  private View view2131297320;

  private View view2131297503;

  private View view2131296882;

  private View view2131296880;

  private View view2131296881;

  private View view2131296889;

  private View view2131297516;

  @UiThread
  public StockDetailTitleViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain fields are filled with findRequiredViewAsType, which combines lookup and cast;
    // clickable views instead use findRequiredView followed by castView, so the uncast View can
    // also be stored and given a listener.
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tv_status_bar, "field 'tvStatusBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    view2131297097 = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still being handled, which keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call this same method with the clicked view, so onClick has to tell
        // the sources apart itself; adding a clickable view here means handling it there as well.
        // The call uses the constructor's final parameter target, not this.target.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClick'");
    target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTitleStockIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_stock_icon, "field 'ivTitleStockIcon'", ImageView.class);
    target.tvTitleStockName = Utils.findRequiredViewAsType(source, R.id.tv_title_stock_name, "field 'tvTitleStockName'", TextView.class);
    target.tvTitleStockCode = Utils.findRequiredViewAsType(source, R.id.tv_title_stock_code, "field 'tvTitleStockCode'", TextView.class);
    target.rlTitleStockName = Utils.findRequiredViewAsType(source, R.id.rl_title_stock_name, "field 'rlTitleStockName'", RelativeLayout.class);
    target.tvMkt = Utils.findRequiredViewAsType(source, R.id.tv_mkt, "field 'tvMkt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hgt, "field 'ivHgt' and method 'onClick'");
    target.ivHgt = Utils.castView(view, R.id.iv_hgt, "field 'ivHgt'", ImageView.class);
    view2131297377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sgt, "field 'ivSgt' and method 'onClick'");
    target.ivSgt = Utils.castView(view, R.id.iv_sgt, "field 'ivSgt'", ImageView.class);
    view2131297468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rzrq, "field 'ivRzrq' and method 'onClick'");
    target.ivRzrq = Utils.castView(view, R.id.iv_rzrq, "field 'ivRzrq'", ImageView.class);
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gk, "field 'ivGk' and method 'onClick'");
    target.ivGk = Utils.castView(view, R.id.iv_gk, "field 'ivGk'", ImageView.class);
    view2131297320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMarketState = Utils.findRequiredViewAsType(source, R.id.tv_market_state, "field 'tvMarketState'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_stock_tips, "field 'llTitleStockTips' and method 'onClick'");
    target.llTitleStockTips = Utils.castView(view, R.id.ll_title_stock_tips, "field 'llTitleStockTips'", LinearLayout.class);
    view2131297503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStockTitleXj = Utils.findRequiredViewAsType(source, R.id.tv_stock_title_xj, "field 'tvStockTitleXj'", TextView.class);
    target.tvStockTitleZdl = Utils.findRequiredViewAsType(source, R.id.tv_stock_title_zdl, "field 'tvStockTitleZdl'", TextView.class);
    target.tvStockTitleZdf = Utils.findRequiredViewAsType(source, R.id.tv_stock_title_zdf, "field 'tvStockTitleZdf'", TextView.class);
    target.llTitleStockPrice = Utils.findRequiredViewAsType(source, R.id.ll_title_stock_price, "field 'llTitleStockPrice'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.hkManualRefreshPromptText = Utils.findRequiredViewAsType(source, R.id.hk_manual_refresh_prompt_text, "field 'hkManualRefreshPromptText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hk_manual_refresh_prompt_clsoe, "field 'hkManualRefreshPromptClsoe' and method 'onClick'");
    target.hkManualRefreshPromptClsoe = Utils.castView(view, R.id.hk_manual_refresh_prompt_clsoe, "field 'hkManualRefreshPromptClsoe'", ImageView.class);
    view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hkManualRefreshPromptLayout = Utils.findRequiredViewAsType(source, R.id.hk_manual_refresh_prompt_layout, "field 'hkManualRefreshPromptLayout'", RelativeLayout.class);
    // Kept as a plain View with no cast, so any kind of layout element with this id is accepted.
    target.hkBaseSpeedPromptLayout = Utils.findRequiredView(source, R.id.base_speed_prompt_layout, "field 'hkBaseSpeedPromptLayout'");
    target.hkManualspeedText = Utils.findRequiredViewAsType(source, R.id.hk_manual_text, "field 'hkManualspeedText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hk_manual_speed_prompt_clsoe, "field 'hkManualspeedPromptClsoe' and method 'onClick'");
    target.hkManualspeedPromptClsoe = Utils.castView(view, R.id.hk_manual_speed_prompt_clsoe, "field 'hkManualspeedPromptClsoe'", ImageView.class);
    view2131296880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_jnztag = Utils.findRequiredViewAsType(source, R.id.tv_jnztag, "field 'tv_jnztag'", TextView.class);
    target.iv_kcb = Utils.findRequiredViewAsType(source, R.id.iv_kcb, "field 'iv_kcb'", ImageView.class);
    // This view and the next two are bound only for clicks and get no field on the target; the
    // private field is the only reference left that lets unbind detach the listener.
    view = Utils.findRequiredView(source, R.id.hk_manual_speed_prompt_text, "method 'onClick'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hk_teletext_buy_or_sell_clsoe, "method 'onClick'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_sell_layout, "method 'onClick'");
    view2131297516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six text views already assigned to their own fields above are looked up again and
    // gathered into one list, in this order: market state, date, time, then the three stock title
    // values. Code can treat them as a group while the single fields still point to the same view
    // objects.
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_market_state, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_stock_title_xj, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_stock_title_zdl, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_stock_title_zdf, "field 'textViews666'", TextView.class));
  }

  /**
   * Subclasses that override this must call it, as the annotation requires, so these bindings are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or any call after the target was cleared, fails here instead of running into
    // the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields means the holder no longer keeps these views reachable after
    // unbinding.
    target.tvStatusBar = null;
    target.ibBack = null;
    target.ibMore = null;
    target.ivTitleStockIcon = null;
    target.tvTitleStockName = null;
    target.tvTitleStockCode = null;
    target.rlTitleStockName = null;
    target.tvMkt = null;
    target.ivHgt = null;
    target.ivSgt = null;
    target.ivRzrq = null;
    target.ivGk = null;
    target.tvMarketState = null;
    target.tvDate = null;
    target.tvTime = null;
    target.llTitleStockTips = null;
    target.tvStockTitleXj = null;
    target.tvStockTitleZdl = null;
    target.tvStockTitleZdf = null;
    target.llTitleStockPrice = null;
    target.rlTitle = null;
    target.hkManualRefreshPromptText = null;
    target.hkManualRefreshPromptClsoe = null;
    target.hkManualRefreshPromptLayout = null;
    target.hkBaseSpeedPromptLayout = null;
    target.hkManualspeedText = null;
    target.hkManualspeedPromptClsoe = null;
    target.tv_jnztag = null;
    target.iv_kcb = null;
    target.textViews666 = null;

    // Removing each listener matters because every listener holds the target captured by the
    // constructor, so leaving one attached would keep the holder reachable from its view; clearing
    // only this.target would not release it.
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297377.setOnClickListener(null);
    view2131297377 = null;
    view2131297468.setOnClickListener(null);
    view2131297468 = null;
    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131297320.setOnClickListener(null);
    view2131297320 = null;
    view2131297503.setOnClickListener(null);
    view2131297503 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
    view2131296880.setOnClickListener(null);
    view2131296880 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131297516.setOnClickListener(null);
    view2131297516 = null;

    // Cleared last, so the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
