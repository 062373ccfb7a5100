/*
 * Builds and shows the market module's pop-up dialogs: grade and rank details, explanatory tips,
 * update and disclaimer prompts, a phone-call confirmation, a buy/sell bottom sheet and K-line
 * settings, plus the entry points into share dialogs. Most methods follow one sequence: inflate a
 * layout, wrap it in a CleanCacheDialog or plain Dialog, set the window animation and
 * outside-touch behaviour, fill the text views, wire buttons that dismiss and may call a
 * DialogUtils listener, then show the dialog. The share methods all pass through one 500 ms
 * debounce held in the static lastClickTime. They then pack their arguments into a key/value map
 * whose keys depend on activity_id and hand it to ShareDialog. The two disclaimer dialogs take
 * localized text from ConfigLogic.mAnpanDiscalimerResponse, and the K-line settings dialog reads
 * and writes preferences and posts UpdateKlineEvent on EventBus so chart subscribers can react.
 */
package com.velverio.market.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.comm.view.CleanCacheDialog;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.UpdateKlineEvent;
import com.velverio.market.module.base.logic.ConfigLogic;
import com.velverio.market.module.markets.listener.OnFuQuanClickListener;
import com.velverio.market.module.markets.utils.MarketPreferenceUtils;
import com.velverio.market.module.personal.ShareDialog;
import com.velverio.market.response.AnpanDiscalimerResponse;
import com.velverio.market.view.dialog.MyQRCodeDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * desc ：股票和模块的弹窗
 */
public class MarketDialogUtils {
    /**
     * Time in milliseconds of the last share request that got through. shareQRCode, shareNewStock
     * and the Activity shareAll overload all compare against it and skip any request made less
     * than 500 ms later. Because it starts at 0, the first request passes. Example: a request at
     * 10000 is accepted; one at 10300 is dropped (300 < 500) and leaves the field at 10000; one at
     * 10600 is accepted (600 >= 500). Since the field is static and shared, a QR share right after
     * a stock share is also dropped.
     */
    private static long lastClickTime;
    /**
     * desc :我的等级的还有多少可以升级的对话框
     *
     * @param mContext
     */
    public static CleanCacheDialog showMyGradeMaxRate(Context mContext,String rate) {
        View mChooseView = View.inflate(mContext, R.layout.dialog_my_grade_maxrate, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(mContext, mChooseView, R.style.mydialog);
        // WRAP_CONTENT on both axes sizes the content to the layout, whereas showVCMDialog and
        // showUpdateDialog pass MATCH_PARENT.
        mChooseDialog.setContentView(mChooseView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mChooseDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // Tapping outside dismisses the dialog, so the sure button is not the only way to close
        // it.
        mChooseDialog.setCanceledOnTouchOutside(true);

        TextView mContentTV = (TextView) mChooseView.findViewById(R.id.content_tv);
        TextView mSureTV = (TextView) mChooseView.findViewById(R.id.sure_tv);

        // rate is shown as given; unlike showMyGradeDialog, no percent sign is appended here, so
        // any formatting is up to the caller.
        mContentTV.setText(rate);

        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mChooseDialog.dismiss();
            }
        });

        // The dialog is already showing when returned; callers keep it only to dismiss or query it
        // later.
        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * desc : VCM说明的提示，标题加粗
     */
    public static CleanCacheDialog showVCMDialog(Context mContext,String title,String content) {
        View mChooseView = View.inflate(mContext, R.layout.dialog_vcm_explain, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(mContext, mChooseView, R.style.mydialog);
        mChooseDialog.setContentView(mChooseView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = mChooseDialog.getWindow();
        // Title and content are joined into one string so a single TextView shows both. A bold
        // StyleSpan then covers indices 0 up to title.length(). Example: title "Note:" and content
        // " text" give "Note: text" with the first five characters bold. title must be non-null,
        // because title.length() is called on it.
        String totalText=title+content;
        SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to characters inserted at either edge
        // of the span; the builder is not edited after this point.
        builder.setSpan(styleSpan,0,title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);

        TextView mContentTv = (TextView) mChooseView.findViewById(R.id.content_tv);
        TextView mSureTV = (TextView) mChooseView.findViewById(R.id.sure_tv);

        // The styled builder is set directly, so the bold title and plain content stay in one view
        // with no separate title view.
        mContentTv.setText(builder);

        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mChooseDialog.dismiss();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * @param mContext
     * @param weekRate
     * @param totalRate
     * @param weekRank
     * @param totalRank
     * @return
     * @desc:我的等级的排名详情dialog
     */
    public static CleanCacheDialog showMyGradeDialog(Context mContext, String weekRate, String totalRate, int weekRank, int totalRank) {
        View mChooseView = View.inflate(mContext, R.layout.mygrade_detail_dialog2, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(mContext, mChooseView, R.style.mydialog);
        mChooseDialog.setContentView(mChooseView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mChooseDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);

        ImageView mDeleteIv = (ImageView) mChooseView.findViewById(R.id.delete_iv);
        TextView mWeekRanTv = (TextView) mChooseView.findViewById(R.id.last_week_value_tv);
        TextView mWeekRankNumTv = (TextView) mChooseView.findViewById(R.id.week_value_rank_tv);
        TextView mTotalRateTv = (TextView) mChooseView.findViewById(R.id.total_value_tv);
        TextView mTotalRankTv = (TextView) mChooseView.findViewById(R.id.total_value_tv_rank_tv);

        // Each rate string gets its own text colour from JNumber.getColorByPrice, so the week and
        // total figures can be coloured differently. Both are then shown with a percent sign
        // appended, e.g. "3.25" becomes "3.25%".
        int mWeekColor = JNumber.getColorByPrice(weekRate, mContext);
        int mTotalColor = JNumber.getColorByPrice(totalRate, mContext);
        mWeekRanTv.setTextColor(mWeekColor);
        mWeekRanTv.setText(weekRate + "%");
        mTotalRateTv.setText(totalRate + "%");
        mTotalRateTv.setTextColor(mTotalColor);
        // The rank label comes from LanguageTransferUtils built on MarketApplication.baseContext
        // rather than mContext, and the integer rank is concatenated directly after it; a rank of
        // 12 appends "12".
        mWeekRankNumTv.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_RANK + weekRank);
        mTotalRankTv.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_RANK + totalRank);

        // Apart from an outside tap, only the delete icon closes this dialog; it has no confirm
        // button.
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mChooseDialog.dismiss();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    public static void shareQRCode(Context mContext,Bitmap bitmap1,Bitmap bitmap2){
        // Shared debounce: drop the call if the last accepted share request was under 500 ms ago.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // A new MyQRCodeDialog is created for each accepted call and receives both bitmaps.
        new MyQRCodeDialog(mContext).showSharePop(mContext,bitmap1,bitmap2);
    }

    public static void shareNewStock(Context mContext,int activity_id,String id,String title,String desc,Bitmap bitmap,String shareurl,String shareTitle,String sharecontent){
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The context is cast to BaseActivity for ShareDialog, so callers must pass a BaseActivity
        // or the cast throws ClassCastException.
        ShareDialog dialog=new ShareDialog((BaseActivity) mContext);
        // activity_id chooses which keys go into the map and which extra string arguments
        // showSharePop receives. Id 0 sends an empty map. Ids other than 0, 1, 2, 3, 4 and 6 match
        // no branch, so nothing is shown, even though the debounce timestamp has already been
        // updated.
        if (activity_id==0){
            dialog.showSharePop(mContext,new HashMap<String,Object>(),activity_id,"","","");
        }else if (activity_id==3){
            Map<String,Object> map=new HashMap<>();
            // For id 3 the "bitmap" key is left out when bitmap is null, whereas the id 6 branch
            // puts it even when it is null.
            if (bitmap!=null){
                map.put("bitmap",bitmap);
            }

            map.put("sharetxt",id);
            map.put("sharetitle",title);
            map.put("content",desc);
            map.put("picUrl",shareurl);
            // Unlike shareAll, this variant also passes shareTitle under "text".
            map.put("text",shareTitle);
            dialog.showSharePop(mContext,map,activity_id,title,id,"");
        }else if (activity_id==1){
            Map<String,Object> map=new HashMap<>();
            map.put("title",title);
            map.put("msg",desc);
            // For id 1 the title is passed as the last showSharePop argument, and the two middle
            // strings are empty.
            dialog.showSharePop(mContext,map,activity_id,"","",title);
        }else if (activity_id==2){
            Map<String,Object> map=new HashMap<>();
            // Id 2 maps the arguments crosswise: desc goes under "sharetxt", id under "title" and
            // title under "msg".
            map.put("sharetxt",desc);
            map.put("title",id);
            map.put("msg",title);
            dialog.showSharePop(mContext,map,activity_id,"","","");
        }else if (activity_id==4){
            Map<String,Object> map=new HashMap<>();
            // Id 4 shares whatever JImageUtil.comp returns for the bitmap rather than the bitmap
            // itself.
            map.put("bitmap", JImageUtil.comp(bitmap));
            map.put("content",desc);
            dialog.showSharePop(mContext,map,activity_id,title,id,"");
        }else if (activity_id==6){
            Map<String,Object> map=new HashMap<>();
            map.put("bitmap",bitmap);
            map.put("sharetxt",id);
            map.put("sharetitle",title);
            map.put("content",desc);
            map.put("picUrl",shareurl);
            map.put("text",shareTitle);
            // Id 6 is the only branch that uses sharecontent, which is stored under "title".
            map.put("title",sharecontent);
            dialog.showSharePop(mContext,map,activity_id,title,id,"");
        }
    }

    /**
     * Forwards to the eight-argument Activity overload, reordering key and id into that overload's
     * id-then-key order. The BaseActivity cast requires mContext to be one.
     */
    public static void shareAll(Context mContext, int activity_id, String key, String id, String title, String desc, Bitmap bitmap, String shareurl) {
        shareAll((BaseActivity) mContext, activity_id, id, key, title, desc, bitmap, shareurl);
    }

    /**
     * Same as the overload above but with an empty key. Only the activity_id 2 branch reads the
     * key, storing it under "code".
     */
    public static void shareAll(Context mContext, int activity_id, String id, String title, String desc, Bitmap bitmap, String shareurl) {
        shareAll((BaseActivity) mContext, activity_id, id, "", title, desc, bitmap, shareurl);
    }

    /**
     * Does the work for both Context overloads: debounce, then build the map for activity_id and
     * open a ShareDialog on activity. It mirrors shareNewStock, but it has no branch for id 6,
     * never puts "text", and adds key as "code" for id 2.
     */
    public static void shareAll(Activity activity, int activity_id, String id, String key, String title, String desc, Bitmap bitmap, String shareurl) {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        ShareDialog dialog = new ShareDialog(activity);
        if (activity_id == 0) {
            dialog.showSharePop(activity, new HashMap<String, Object>(), activity_id, "", "", "");
        } else if (activity_id == 3) {
            Map<String, Object> map = new HashMap<>();
            if (bitmap != null) {
                map.put("bitmap", bitmap);
            }
            map.put("sharetxt", id);
            map.put("sharetitle", title);
            map.put("content", desc);
            map.put("picUrl", shareurl);
            dialog.showSharePop(activity, map, activity_id, title, id, "");
        } else if (activity_id == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("msg", desc);
            dialog.showSharePop(activity, map, activity_id, "", "", title);
        } else if (activity_id == 2) {
            Map<String, Object> map = new HashMap<>();
            map.put("sharetxt", desc);
            map.put("title", id);
            map.put("msg", title);
            map.put("code", key);
            dialog.showSharePop(activity, map, activity_id, "", "", "");
        } else if (activity_id == 4) {
            Map<String, Object> map = new HashMap<>();
            map.put("bitmap", JImageUtil.comp(bitmap));
            map.put("content", desc);
            dialog.showSharePop(activity, map, activity_id, title, id, "");
        }
    }

    public static CleanCacheDialog showUpdateDialog(Context mContext, String title, String content, final DialogUtils.OnConfirmDialogListener mConfirmDialog) {
        View mUpdateView = View.inflate(mContext, R.layout.dialog_update_view, null);
        // Assigned before the constructor runs. The field is static, so the value stays set for
        // every CleanCacheDialog created afterwards, not only this one.
        CleanCacheDialog.default_height=400;
        final CleanCacheDialog mUpdateDialog = new CleanCacheDialog(mContext, mUpdateView, R.style.mydialog);
        mUpdateDialog.setContentView(mUpdateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = mUpdateDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // Outside taps do not close this dialog. setCancelable is not changed here, so the cancel
        // and confirm buttons or the back key close it.
        mUpdateDialog.setCanceledOnTouchOutside(false);

        TextView mContentTv = (TextView) mUpdateView.findViewById(R.id.tv_content);
        TextView mTitleTv = (TextView) mUpdateView.findViewById(R.id.tv_title);
        TextView mComfinTv = (TextView) mUpdateView.findViewById(R.id.tv_comfin);
        TextView mCancelTv = (TextView) mUpdateView.findViewById(R.id.tv_cancel);

        // A null or empty content or title leaves the text defined in the layout.
        if (!TextUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mUpdateDialog.dismiss();
            }
        });

        mComfinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before confirm() runs, so the listener runs after this
                // dialog has been asked to close.
                mUpdateDialog.dismiss();
                if (mConfirmDialog != null) {
                    mConfirmDialog.confirm();
                }
            }
        });
        mUpdateDialog.show();
        return mUpdateDialog;
    }

    public static void showTradeDialog(final Context context, final ItemBaseInfo itemBaseInfo, final boolean isGrey) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.stock_bottom_trade_dialog, null);
        bottomDialog.setContentView(contentView);
        // Layout params are read after setContentView because a view inflated with a null parent
        // has none until it is attached. They are then overwritten with the full window width and
        // the height from the trade_bottom_trade_dialog_height dimen.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = DensityUtil.getWindowsWidth(context);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.trade_bottom_trade_dialog_height);
        contentView.setLayoutParams(layoutParams);
        // Bottom gravity anchors the sheet to the bottom of the screen. Outside taps close it.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        ImageView mBuyIV = (ImageView) contentView.findViewById(R.id.iv_buy);
        ImageView mSellIV = (ImageView) contentView.findViewById(R.id.iv_sell);
        TextView mCancelTV = (TextView) contentView.findViewById(R.id.tv_trade_cancel);

        TextView mTitleBuyTV = (TextView) contentView.findViewById(R.id.tv_buy_title);
        TextView mTitleSellTV = (TextView) contentView.findViewById(R.id.tv_sell_title);

        //夜间模式
        ChangeSkinUtils.getInstance().setBaseDeepBackgroundColor(contentView, BaseConfig.IS_NIGHT_SKIN);

        // Title and cancel colours follow BaseConfig.IS_NIGHT_SKIN as read when the dialog is
        // built.
        ChangeSkinUtils.getInstance().setBase333Color(mTitleBuyTV, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTitleSellTV, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBase999Color(mCancelTV, BaseConfig.IS_NIGHT_SKIN);

        // Buy sends trade type 1 and sell below sends type 2. Each handler dismisses the sheet
        // first, then MarketApplication.isTradeBook() decides between
        // BaseRouteService.goToTradeByType and the broker route keyed by the broker_key string.
        // Only the broker route receives isGrey.
        mBuyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                if (MarketApplication.isTradeBook()) {
                    BaseRouteService.goToTradeByType(context, 1, "", itemBaseInfo);
                } else {
                    BaseTradeAgent.gotoBrokerTrade(context, context.getResources().getString(R.string.broker_key), 1, "", itemBaseInfo, isGrey);
                }

            }
        });

        mSellIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                if (MarketApplication.isTradeBook()) {
                    BaseRouteService.goToTradeByType(context, 2, "", itemBaseInfo);
                } else {
                    BaseTradeAgent.gotoBrokerTrade(context, context.getResources().getString(R.string.broker_key), 2, "", itemBaseInfo, isGrey);
                }
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no trade route is opened.
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    /**
     * The dialog is built but not shown. The caller owns the returned dialog and must call show()
     * and later dismiss() on it.
     */
    public static Dialog showTransDialog(Context mContext) {
        Dialog progressDialog = new Dialog(mContext, R.style.DialogTransparentStyle);
        progressDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_trans_view, null);
        progressDialog.setContentView(view);
        return progressDialog;
    }
    //保证金弹窗
    public static CleanCacheDialog showMarginDialog(Context mContext, final DialogUtils.OnConfirmDialogListener mConfirmDialog) {

        // Layout and ids come from the shared comm module's R, while the size comes from this
        // module's margin dialog dimens. The size is passed to the CleanCacheDialog constructor
        // instead of calling setContentView with layout params.
        View mDeleteView = View.inflate(mContext, com.evdevan.comm.R.layout.newstock_dialog_margin, null);
        int height = (int) mContext.getResources().getDimension(R.dimen.margin_dialog_height);
        int width = (int) mContext.getResources().getDimension(R.dimen.margin_dialog_width);

        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(mContext, width, height, mDeleteView, R.style.mydialog);
        Window dialogWindow = mChooseDialog.getWindow();
        dialogWindow.setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);

        TextView mSureTV = (TextView) mDeleteView.findViewById(com.evdevan.comm.R.id.sure_tv);
        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismiss first, then notify the optional listener; a null listener just closes
                // the dialog.
                mChooseDialog.dismiss();
                if (mConfirmDialog != null) {
                    mConfirmDialog.confirm();
                }
            }
        });
        mChooseDialog.show();
        return mChooseDialog;

    }

    public static CleanCacheDialog showAnpanBrokerDisclaimerDialog(final Activity mContext, final DialogUtils.OnConfirmDialogListener mConfirmDialog) {
        View mDeleteView = View.inflate(mContext, com.evdevan.comm.R.layout.stock_dialog_anpan_broker, null);
        // Uses the same margin dialog dimens as showMarginDialog, so both dialogs share one fixed
        // size.
        int height = (int) mContext.getResources().getDimension(R.dimen.margin_dialog_height);
        int width = (int) mContext.getResources().getDimension(R.dimen.margin_dialog_width);

        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(mContext, width, height, mDeleteView, R.style.mydialog);
        Window dialogWindow = mChooseDialog.getWindow();
        dialogWindow.setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);

        TextView mSureTV = (TextView) mDeleteView.findViewById(R.id.sure_tv);
        TextView mContentTv = (TextView) mDeleteView.findViewById(R.id.content_tv);
        TextView mTitleTv = (TextView) mDeleteView.findViewById(R.id.tv_title);
        final TextView tv_phone_num = (TextView) mDeleteView.findViewById(R.id.tv_phone_num);
        TextView tv_email = (TextView) mDeleteView.findViewById(R.id.tv_email);

        // Text comes only from the cached config. When the response or its ActualQuotation list is
        // null, the layout's own text stays and no default is substituted.
        if (ConfigLogic.mAnpanDiscalimerResponse != null) {
            List<AnpanDiscalimerResponse.ActualQuotationBean> actualQuotationBeans = ConfigLogic.mAnpanDiscalimerResponse.ActualQuotation;
            if (actualQuotationBeans != null) {
                // Language type 2 selects entries whose lang is "chs", and every other type
                // selects "cht". The loop does not stop on a match, so if several entries share
                // the language the last one wins. If none matches, all four views are set to empty
                // strings.
                int language = LanguageUtil.getInstance().getLanguageType();
                String title = "";
                String mobile = "";
                String content = "";
                String email = "";
                for (AnpanDiscalimerResponse.ActualQuotationBean actualQuotationBean : actualQuotationBeans) {
                    String lang = actualQuotationBean.lang;
                    if (language == 2) {
                        if (TextUtils.equals("chs", lang)) {
                            title = actualQuotationBean.title;
                            content = actualQuotationBean.content;
                            mobile = actualQuotationBean.mobile;
                            email = actualQuotationBean.email;
                        }
                    } else {
                        if (TextUtils.equals("cht", lang)) {
                            title = actualQuotationBean.title;
                            content = actualQuotationBean.content;
                            mobile = actualQuotationBean.mobile;
                            email = actualQuotationBean.email;
                        }
                    }
                }
                mTitleTv.setText(title);
                tv_phone_num.setText(mobile);
                mContentTv.setText(content);
                tv_email.setText(email);
            }
        }
        tv_phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the TextView at click time, so it is whatever the config
                // filled in or the layout default. The call is placed only after the user confirms
                // in showCallDialog.
                final String remindMobile = tv_phone_num.getText().toString();
                MarketDialogUtils.showCallDialog(mContext, remindMobile, new DialogUtils.OnConfirmDialogListener() {
                    @Override
                    public void confirm() {
                        AppHelper.CallPhone(mContext, remindMobile);
                    }
                });
            }
        });

        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismiss, then notify the optional listener, the same order as in
                // showMarginDialog.
                mChooseDialog.dismiss();
                if (mConfirmDialog != null) {
                    mConfirmDialog.confirm();
                }
            }
        });
        mChooseDialog.show();
        return mChooseDialog;
    }

    public static void showCallDialog(Context context,String title, final DialogUtils.OnConfirmDialogListener mConfirmDialog) {
        View mCallPhoneView = View.inflate(context, com.evdevan.comm.R.layout.personal_dialog_cleancache, null);
        final CleanCacheDialog mCleanDialog = new CleanCacheDialog(context, mCallPhoneView, com.evdevan.comm.R.style.mydialog);
        mCleanDialog.setContentView(mCallPhoneView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCleanDialog.getWindow().setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its views are filled; text set afterwards still appears in
        // the visible dialog.
        mCleanDialog.show();

        TextView mContentTV = (TextView) mCallPhoneView.findViewById(com.evdevan.comm.R.id.tv_content);
        // title is written into the content view, not a title view; from the broker disclaimer it
        // carries the phone number.
        mContentTV.setText(title);

        TextView mCancelTv = (TextView) mCallPhoneView.findViewById(com.evdevan.comm.R.id.tv_cancel);
        TextView mComfinTv = (TextView) mCallPhoneView.findViewById(com.evdevan.comm.R.id.tv_comfin);
        // The confirm label is replaced with the hu_jiao string resource, whatever the layout
        // defines.
        mComfinTv.setText(context.getResources().getString(com.evdevan.comm.R.string.hu_jiao));

        //点击是
        mComfinTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCleanDialog.dismiss();
                // The method returns nothing, so the only way to react to the choice is this
                // listener, which runs after dismiss.
                if (mConfirmDialog != null)
                    mConfirmDialog.confirm();
            }
        });

        //点击否
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
    }

    /**
     * 暗盘免责声明提示，无配置时使用传入的默认文案
     *
     * @param mContext     上下文
     * @param titleDefault
     * @param sureTip
     * @param mCallBack
     * @return
     */
    public static CleanCacheDialog showLoginTXTipsDialog(Context mContext, String titleDefault, String sureTip, final DialogUtils.OnDialogListener mCallBack) {
        View mLoginTip = View.inflate(mContext, com.evdevan.comm.R.layout.dialog_scrollview, null);
        final CleanCacheDialog mUpdateDialog = new CleanCacheDialog(mContext, mLoginTip, com.evdevan.comm.R.style.mydialog);
        mUpdateDialog.setContentView(mLoginTip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mUpdateDialog.getWindow().setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        mUpdateDialog.setCanceledOnTouchOutside(false);
        // Both outside taps and the back key are disabled, so the dialog closes only through
        // confirm or cancel, and mCallBack, when set, learns which one was chosen.
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show();
        TextView mTitleTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_title);
        TextView mComfinTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_comfin);
        TextView mCancelTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_cancel);
        TextView mContentTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_content);
        TextView mTvSureTips = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_sure_tips);


        // When a config response exists, its text is used even if no entry matches the language,
        // in which case the views get empty strings. titleDefault and sureTip are used only when
        // the response is null, and titleDefault goes into the content view, not the title. If the
        // response exists but AnPanDisclaimer is null, no view text is set.
        if (ConfigLogic.mAnpanDiscalimerResponse != null) {
            List<AnpanDiscalimerResponse.AnPanDisclaimerBean> anPanDisclaimer = ConfigLogic.mAnpanDiscalimerResponse.AnPanDisclaimer;
            if (anPanDisclaimer != null) {
                int language = LanguageUtil.getInstance().getLanguageType();
                String title = "";
                String content = "";
                String confirm_content = "";
                for (AnpanDiscalimerResponse.AnPanDisclaimerBean an : anPanDisclaimer) {
                    String mLang = an.lang;
                    // Same selection as the broker dialog: type 2 picks "chs", any other type
                    // picks "cht", and the last matching entry wins.
                    if (language == 2) {
                        if (TextUtils.equals("chs", mLang)) {
                            title = an.title;
                            content = an.content;
                            confirm_content = an.confirm_content;
                        }
                    } else {
                        if (TextUtils.equals("cht", mLang)) {
                            title = an.title;
                            content = an.content;
                            confirm_content = an.confirm_content;
                        }
                    }

                }
                mTitleTv.setText(title);
                mContentTv.setText(content);
                mTvSureTips.setText(confirm_content);
            }

        } else {
            mContentTv.setText(titleDefault);
            mTvSureTips.setText(sureTip);
        }
        // 点击确定
        mComfinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirm calls back before dismissing, while cancel below dismisses first, so
                // inside confirm() the dialog has not yet been dismissed.
                if (mCallBack != null) {
                    mCallBack.confirm();
                }
                mUpdateDialog.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mUpdateDialog.dismiss();
                if (mCallBack != null) {
                    mCallBack.cancel();
                }
            }
        });

        // Returned already showing and not cancelable, so only the two buttons or a caller's
        // dismiss() close it.
        return mUpdateDialog;
    }

    /**
     * title is a CharSequence, so callers can pass styled text such as a SpannableStringBuilder;
     * tips is a plain String.
     */
    public static void showLittleTipDialog(Context mContext, CharSequence title, String tips) {
        View mLoginTip = View.inflate(mContext, com.evdevan.comm.R.layout.dialog_little_tips_content, null);
        final CleanCacheDialog mUpdateDialog = new CleanCacheDialog(mContext, mLoginTip, com.evdevan.comm.R.style.mydialog);
        mUpdateDialog.setContentView(mLoginTip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mUpdateDialog.getWindow().setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        mUpdateDialog.setCanceledOnTouchOutside(true);
        mUpdateDialog.show();

        TextView mComfinTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_comfin);
        TextView mContentTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_content);
        TextView mTitleTv = (TextView) mLoginTip.findViewById(com.evdevan.comm.R.id.tv_title);
        // Null or empty values keep the layout's default text instead of blanking the views.
        if(!TextUtils.isEmpty(tips)){
            mContentTv.setText(tips);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        // For language type 1 the title is set to 14 dip; other types keep the layout's size.
        if(LanguageUtil.getInstance().getLanguageType()==1){
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }

        // 点击确定
        mComfinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mUpdateDialog.dismiss();
            }
        });
    }


    /**
     * desc : K线的设置窗口
     *
     * @param mContext
     * @param period   周期
     * @return void
     */
    public static void showKlineSetDialog(final Context mContext, ItemBaseInfo mItemBaseInfo, String period, final OnFuQuanClickListener listener){
        View mView = View.inflate(mContext, R.layout.dialog_kline_set, null);
        // A full-screen style with bottom gravity and a MATCH_PARENT by WRAP_CONTENT window makes
        // this a bottom panel as wide as the screen and only as tall as its content.
        final Dialog mUpdateDialog = new Dialog(mContext, R.style.mydialog_full_screen);
        mUpdateDialog.setContentView(mView);
        Window dialogWindow = mUpdateDialog.getWindow();
        dialogWindow.setWindowAnimations(com.evdevan.comm.R.style.main_menu_animstyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        mUpdateDialog.setCanceledOnTouchOutside(true);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mUpdateDialog.setCancelable(true);
        final LinearLayout rootView = (LinearLayout) mView.findViewById(R.id.rootView);

        final ImageView closeButton=(ImageView) mView.findViewById(R.id.close);
        final TextView panqian_title_tv=(TextView) mView.findViewById(R.id.panqianTitle);
        final TextView tubiao_title_tv=(TextView) mView.findViewById(R.id.tubiao_title);
        final TextView duokong_title_tv=(TextView) mView.findViewById(R.id.duokongTitle);
        final TextView fuquan_title_tv=(TextView) mView.findViewById(R.id.fuquanTitle);
        final ToggleButton mOpenPanqian = (ToggleButton) mView.findViewById(R.id.tb_openPanqian);
        final ToggleButton mOpenDuokong = (ToggleButton) mView.findViewById(R.id.tb_openDuoKong);
        final RadioGroup mDuokong = (RadioGroup)mView.findViewById(R.id.rg_fuquan);
        final RadioButton rb_qfq=(RadioButton) mView.findViewById(R.id.rb_qfq);
        final RadioButton rb_bfq=(RadioButton) mView.findViewById(R.id.rb_bfq);
        final RadioButton rb_hfq=(RadioButton) mView.findViewById(R.id.rb_hfq);

        // The close icon, background, radio text colours and toggle drawables are chosen from
        // MarketConfig.IS_NIGHT_SKIN. The section titles below go through ChangeSkinUtils with the
        // same flag, while showTradeDialog reads BaseConfig instead.
        if(MarketConfig.IS_NIGHT_SKIN){
            closeButton.setImageResource(R.drawable.account_stock_close);
            rootView.setBackgroundResource(R.drawable.nignt_skin_vcm_gray_bg);
            rb_qfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.night_base_text_color_666));
            rb_bfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.night_base_text_color_666));
            rb_hfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.night_base_text_color_666));
            mOpenPanqian.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.personal_selector_butnight_toggle));
            mOpenDuokong.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.personal_selector_butnight_toggle));
        }else{
            closeButton.setImageResource(R.drawable.close_icon);
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.jyb_base_white));
            rb_qfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.skin_base_text_color_666));
            rb_bfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.skin_base_text_color_666));
            rb_hfq.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.skin_base_text_color_666));
            mOpenPanqian.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.personal_selector_butn_toggle));
            mOpenDuokong.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.personal_selector_butn_toggle));
        }

        ChangeSkinUtils.getInstance().setBase666Color(panqian_title_tv,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(duokong_title_tv,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(fuquan_title_tv,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(tubiao_title_tv,MarketConfig.IS_NIGHT_SKIN);

        if(period.equals("day")){//多空
            duokong_title_tv.setVisibility(View.VISIBLE);
            mOpenDuokong.setVisibility(View.VISIBLE);
        }else{
            duokong_title_tv.setVisibility(View.GONE);
            mOpenDuokong.setVisibility(View.GONE);
        }
        //多空始终隐藏
        duokong_title_tv.setVisibility(View.GONE);
        mOpenDuokong.setVisibility(View.GONE);

        // period must be non-null because equals is called on it. The rg_fuquan group and its
        // title are hidden for "ol" and "5_ol" and shown for every other period.
        if(period.equals("ol") || period.equals("5_ol")){
            fuquan_title_tv.setVisibility(View.GONE);
            mDuokong.setVisibility(View.GONE);
        }else{
            fuquan_title_tv.setVisibility(View.VISIBLE);
            mDuokong.setVisibility(View.VISIBLE);
        }

        // The panqian toggle starts hidden and is shown only when ReportBase.isUSCodeNoIndex
        // accepts the item and period is "5_ol" or "minute".
        panqian_title_tv.setVisibility(View.GONE);
        mOpenPanqian.setVisibility(View.GONE);
        if(ReportBase.isUSCodeNoIndex(mItemBaseInfo) && (period.equals("5_ol") || period.equals("minute"))){
            panqian_title_tv.setVisibility(View.VISIBLE);
            mOpenPanqian.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {   //关闭对话框
            @Override
            public void onClick(View arg0) {
                mUpdateDialog.dismiss();
            }
        });

        // Every change first resets all three buttons to the unselected drawable, then marks the
        // checked one and maps it to a stored value: rb_qfq gives 1, rb_bfq gives -1, and any
        // other id gives 2. The value is saved under "fuxuan_type" before listener.onFuQuanClick
        // is told.
        mDuokong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb_qfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_unselect, 0, 0, 0);
                rb_bfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_unselect, 0, 0, 0);
                rb_hfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_unselect, 0, 0, 0);
                int value2=-1;
                if (checkedId == R.id.rb_qfq) {//前复权
                    rb_qfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_select, 0, 0, 0);
                    value2=1;
                } else  if (checkedId == R.id.rb_bfq) {//不复权
                    rb_bfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_select, 0, 0, 0);
                    value2=-1;
                } else {//后复权
                    rb_hfq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_stock_zhongqian_select, 0, 0, 0);
                    value2=2;
                }
                MarketPreferenceUtils.getInstance(mContext).setInt("fuxuan_type", value2);
                if (listener != null) {
                    listener.onFuQuanClick(value2);
                }
            }
        });
        // The group listener is attached before the saved choice is restored. Checking the saved
        // button here fires it when the checked button changes: the value is written back, the
        // selected icon is drawn and listener.onFuQuanClick runs while the dialog opens. The
        // default -1 selects rb_bfq; a stored value other than -1, 1 or 2 leaves the group
        // unchanged.
        int fuxuan_type= MarketPreferenceUtils.getInstance(mContext).getInt("fuxuan_type", -1);

         if (fuxuan_type==-1) {//不复权
             rb_bfq.setChecked(true);
        }else if (fuxuan_type==1){//前复权
             rb_qfq.setChecked(true);
        }else if (fuxuan_type==2){//后复权
             rb_hfq.setChecked(true);
        }

        // Here the order is reversed: setChecked runs before the listener is attached, so
        // restoring the saved flag neither rewrites it nor posts an event. The default is false.
        boolean isSelectPanqian = JPreferences.getInstance(mContext).getBoolean("flag_select_kline_uspanqian_5fs_status", false);
        mOpenPanqian.setChecked(isSelectPanqian);
        mOpenPanqian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    JPreferences.getInstance(mContext).setBoolean("flag_select_kline_uspanqian_5fs_status",true);
                }else{
                    JPreferences.getInstance(mContext).setBoolean("flag_select_kline_uspanqian_5fs_status",false);
                }
                // Each user toggle saves the flag and posts UpdateKlineEvent("panqian"). The
                // dialog never touches the chart itself; subscribers to that event must redraw.
                EventBus.getDefault().post(new UpdateKlineEvent("panqian"));
            }
        });

        // Same pattern for the duokong flag, which defaults to true and posts
        // UpdateKlineEvent("duoKong"). Its toggle is hidden above, so here only the restored value
        // takes effect.
        boolean isDuokongs = JPreferences.getInstance(mContext).getBoolean("flag_select_kline_duokong_status", true);
        mOpenDuokong.setChecked(isDuokongs);
        mOpenDuokong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    JPreferences.getInstance(mContext).setBoolean("flag_select_kline_duokong_status",true);
                }else{
                    JPreferences.getInstance(mContext).setBoolean("flag_select_kline_duokong_status",false);
                }
                EventBus.getDefault().post(new UpdateKlineEvent("duoKong"));
            }
        });

        // Shown last, after all state is restored. The dialog is not returned, so the caller
        // cannot dismiss it directly.
        mUpdateDialog.show();
    }
}
