/*
 * Builds a full-screen first-run settings dialog where the user picks the display language, the
 * rise/fall color scheme, the day or night skin and the quote display style. The constructor
 * inflates the layout and wraps it in a RegistrationAwardDialog, then reads the current values,
 * then attaches listeners. Row clicks only change pending fields and redraw the check marks;
 * nothing is stored until effectSetting runs. The next button stores skin, quote style and color
 * scheme, then either swaps in a stock-selection step or dismisses. Every dismissal stores them
 * again and applies the language, which can restart MainTabActivity and finish the hosting
 * activity.
 */
package com.velverio.market.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.RegistrationAwardDialog;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.home.utils.SkinUtils;
import com.velverio.market.module.markets.utils.StockViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the click listener for every option row and the next button, and onClick
 * branches on the view id.
 */
public class ExclusiveSettingPopwindow implements View.OnClickListener {

    private LayoutInflater inflater;
    private View contentView;

    private TextView title;
    private TextView text_simple_chinese;
    private TextView text_tradional_chinese;
    private TextView cn_color_style;
    private TextView hk_color_style;
    private TextView text_english;
    private TextView day_skin_style;
    private TextView night_skin_style;
    private TextView chart_style;
    private TextView teletext_style;

    private TextView bar1;
    private TextView bar2;
    private TextView bar3;
    private TextView bar4;

    private LinearLayout scn_rl;
    private LinearLayout tcn_rl;
    private LinearLayout en_rl;
    private LinearLayout cn_color_rl;
    private LinearLayout hk_color_rl;
    private LinearLayout day_skin_rl;
    private LinearLayout night_skin_rl;
    private LinearLayout stock_rl;
    private LinearLayout teletext_rl;
    /**
     * Hosting activity, used for resources, preferences and string lookups; setLanguage finishes
     * it after starting MainTabActivity.
     */
    private BaseActivity context;
    private ImageView deep_or_light_bg;

    /**
     * One drawable of each kind is shared by all option labels, so their bounds are set once in
     * initBaseData.
     */
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;

    /**
     * Pending choices seeded from stored values in initBaseData; they stay in memory until
     * effectSetting or effectLanguage persists them.
     */
    private int nowUpOrDownStyle;/* 0 红涨绿跌 1 绿涨红跌*/
    private boolean nowIsNightSkin;
    private int nowLanguegeType;/* 1英语 2简中 3繁体*/
    private int nowStockStyle; /*1 图表显示，2 图文显示*/
    private TextView tvNext;

    /**
     * Dialog whose content is contentView; created in initView, and its dismiss listener is where
     * the language choice takes effect.
     */
    private RegistrationAwardDialog RADialog;
    /**
     * stepView is the settings panel inside grandContainer; gotoStep2 removes it and puts the
     * stock-selection view in its place.
     */
    private RelativeLayout grandContainer, stepView;


    /**
     * Order matters: initView creates the views and RADialog that initBaseData and initListener
     * dereference, so calling it later would fail on null.
     */
    public ExclusiveSettingPopwindow(BaseActivity context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        initBaseData();
        initListener();
    }


    private void initBaseData() {
        // When English is not offered its row is hidden, so a stored English value is treated as
        // simplified Chinese; for example, stored type 1 with English disabled becomes 2 and the
        // simplified row is checked.
        nowLanguegeType = LanguageUtil.getInstance().getLanguageType();
        if (!VersionBConfig.isNeedEnglishVersion()) {
            if (nowLanguegeType == 1) {
                nowLanguegeType = 2;
            }
        }
        // Stored color scheme, read with default 0 when no value has been saved yet.
        nowUpOrDownStyle = JPreferences.getInstance(context).getInt("hzldfg", 0);
        // Starts from the global skin flag; effectSetting compares the pending value against this
        // same flag to decide whether a skin switch is needed.
        nowIsNightSkin = BaseConfig.IS_NIGHT_SKIN;
        nowStockStyle = StockViewUtil.getStockStyle(context);
        selectedDrawable = context.getResources().getDrawable(R.drawable.exp_selected);
        unSelectedDrawable = context.getResources().getDrawable(R.drawable.exp_unselected);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so each is
        // sized to its minimum width and height before use.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
                selectedDrawable.getMinimumHeight());
        unSelectedDrawable.setBounds(0, 0, unSelectedDrawable.getMinimumWidth(),
                unSelectedDrawable.getMinimumHeight());
        // Labels are switched to the pending language before the check marks are drawn.
        uselessChangeText(nowLanguegeType);
        changeSelecteImg();
    }

    /**
     * Each of the four groups gets exactly one selected mark. Language 2 marks simplified Chinese,
     * 1 marks English and any other value, such as 3, falls to the traditional branch; a color
     * style other than 0 and a stock style other than 1 also select the second option.
     */
    private void changeSelecteImg() {
        if (nowLanguegeType == 2) {
            text_simple_chinese.setCompoundDrawables(selectedDrawable, null, null, null);
            text_tradional_chinese.setCompoundDrawables(unSelectedDrawable, null, null, null);
            text_english.setCompoundDrawables(unSelectedDrawable, null, null, null);
        } else if (nowLanguegeType == 1) {
            text_simple_chinese.setCompoundDrawables(unSelectedDrawable, null, null, null);
            text_tradional_chinese.setCompoundDrawables(unSelectedDrawable, null, null, null);
            text_english.setCompoundDrawables(selectedDrawable, null, null, null);
        } else {
            text_simple_chinese.setCompoundDrawables(unSelectedDrawable, null, null, null);
            text_tradional_chinese.setCompoundDrawables(selectedDrawable, null, null, null);
            text_english.setCompoundDrawables(unSelectedDrawable, null, null, null);
        }
        // 涨跌
        if (nowUpOrDownStyle == 0) {
            cn_color_style.setCompoundDrawables(selectedDrawable, null, null, null);
            hk_color_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
        } else {
            cn_color_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
            hk_color_style.setCompoundDrawables(selectedDrawable, null, null, null);
        }
        // 皮肤
        if (nowIsNightSkin) {
            night_skin_style.setCompoundDrawables(selectedDrawable, null, null, null);
            day_skin_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
            // The background image follows the pending skin; it is only visible when initView left
            // deep_or_light_bg shown.
            deep_or_light_bg.setImageResource(R.drawable.setting_bg_night);
        } else {
            night_skin_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
            day_skin_style.setCompoundDrawables(selectedDrawable, null, null, null);
            deep_or_light_bg.setImageResource(R.drawable.setting_bg_day);
        }
        // 行情
        if (nowStockStyle == 1) {
            chart_style.setCompoundDrawables(selectedDrawable, null, null, null);
            teletext_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
        } else {
            chart_style.setCompoundDrawables(unSelectedDrawable, null, null, null);
            teletext_style.setCompoundDrawables(selectedDrawable, null, null, null);
        }
    }

    /**
     * Applies skin colors through ChangeSkinUtils to the option labels, the title, the four bars
     * and the row backgrounds, passing false on each call.
     */
    private void changeSkin() {
        ChangeSkinUtils.getInstance().setBase666Color(text_simple_chinese, false);
        ChangeSkinUtils.getInstance().setBase666Color(text_tradional_chinese, false);
        ChangeSkinUtils.getInstance().setBase666Color(text_english, false);
        ChangeSkinUtils.getInstance().setBase666Color(cn_color_style, false);
        ChangeSkinUtils.getInstance().setBase666Color(hk_color_style, false);
        ChangeSkinUtils.getInstance().setBase666Color(day_skin_style, false);
        ChangeSkinUtils.getInstance().setBase666Color(night_skin_style, false);
        ChangeSkinUtils.getInstance().setBase666Color(chart_style, false);
        ChangeSkinUtils.getInstance().setBase666Color(teletext_style, false);

        ChangeSkinUtils.getInstance().setBase333Color(title, false);

        ChangeSkinUtils.getInstance().setBaseBarColor(bar1, false);
        ChangeSkinUtils.getInstance().setBaseBarColor(bar2, false);
        ChangeSkinUtils.getInstance().setBaseBarColor(bar3, false);
        ChangeSkinUtils.getInstance().setBaseBarColor(bar4, false);

        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(scn_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tcn_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(en_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(cn_color_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(hk_color_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(day_skin_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(night_skin_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(stock_rl, false);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(teletext_rl, false);
    }


    private void initListener() {
        // Every dismissal runs effectSetting(true), so on the next-button path the skin, quote
        // style and color scheme are stored twice, and the language is only applied here.
        RADialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                effectSetting(true);
            }
        });

        scn_rl.setOnClickListener(this);
        tcn_rl.setOnClickListener(this);
        en_rl.setOnClickListener(this);
        cn_color_rl.setOnClickListener(this);
        hk_color_rl.setOnClickListener(this);
        day_skin_rl.setOnClickListener(this);
        night_skin_rl.setOnClickListener(this);
        stock_rl.setOnClickListener(this);
        teletext_rl.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Option branches only update pending fields; language rows also relabel the dialog at
        // once so the user sees the chosen language before it is applied.
        int id = v.getId();
        if (id == R.id.img_close) { // 监听弹框消失
            RADialog.dismiss();
        } else if (R.id.scn_rl == id) { // 监听语言
            nowLanguegeType = 2;
            uselessChangeText(nowLanguegeType);
        } else if (R.id.tcn_rl == id) {
            nowLanguegeType = 3;
            uselessChangeText(nowLanguegeType);
        } else if (R.id.en_rl == id) {
            nowLanguegeType = 1;
            uselessChangeText(nowLanguegeType);
        } else if (R.id.cn_color_rl == id) { // 监听颜色
            nowUpOrDownStyle = 0;
        } else if (R.id.hk_color_rl == id) {
            nowUpOrDownStyle = 1;
        } else if (R.id.day_skin_rl == id) { // 监听皮肤
            nowIsNightSkin = false;
        } else if (R.id.night_skin_rl == id) {
            nowIsNightSkin = true;
        } else if (R.id.stock_rl == id) { // 监听行情
            nowStockStyle = 1;
        } else if (R.id.teletext_rl == id) {
            nowStockStyle = 2;
        } else if (R.id.market_exclusive1_tv_text == id) { // 切换步骤
            // Non-language settings are stored before the step change; the language waits for
            // dismissal because setLanguage restarts the main screen and finishes the activity.
            effectSetting(false);
            if (VersionBConfig.isNeedShowFirstAddMystock()) {
                gotoStep2();
            } else {
                RADialog.dismiss();
            }
        }
        // Runs after every branch, including ids that match none, so the marks always reflect the
        // pending fields.
        changeSelecteImg();
    }

    /**
     * Reuses the old panel's layout params so the stock-selection view takes its place in
     * grandContainer; the holder receives the dialog and this popup.
     */
    private void gotoStep2() {
        ViewGroup.LayoutParams layoutParams = stepView.getLayoutParams() ;
        ExclusiveSelectStockViewHolder holder = new ExclusiveSelectStockViewHolder(inflater, context, RADialog, this) ;
        grandContainer.removeView(stepView);
        grandContainer.addView(holder.container, layoutParams);
        title.setText(R.string.first_add_mystock_title);
    }

    private void initView() {
        // Inflated without a parent because the view becomes the dialog's content.
        contentView = inflater.inflate(R.layout.exclusive_setting_layout, null);

        RADialog = new RegistrationAwardDialog(context, contentView, R.style.mydialog_full_screen);
        RADialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        // Touches outside the dialog do not close it.
        RADialog.setCanceledOnTouchOutside(false);

        title = (TextView) contentView.findViewById(R.id.title);
        text_simple_chinese = (TextView) contentView.findViewById(R.id.text_simple_chinese);
        text_tradional_chinese = (TextView) contentView.findViewById(R.id.text_tradional_chinese);
        cn_color_style = (TextView) contentView.findViewById(R.id.cn_color_style);
        hk_color_style = (TextView) contentView.findViewById(R.id.hk_color_style);
        text_english = (TextView) contentView.findViewById(R.id.text_english);
        day_skin_style = (TextView) contentView.findViewById(R.id.day_skin_style);
        night_skin_style = (TextView) contentView.findViewById(R.id.night_skin_style);
        chart_style = (TextView) contentView.findViewById(R.id.chart_style);
        teletext_style = (TextView) contentView.findViewById(R.id.teletext_style);

        bar1 = (TextView) contentView.findViewById(R.id.bar1);
        bar2 = (TextView) contentView.findViewById(R.id.bar2);
        bar3 = (TextView) contentView.findViewById(R.id.bar3);
        bar4 = (TextView) contentView.findViewById(R.id.bar4);

        scn_rl = (LinearLayout) contentView.findViewById(R.id.scn_rl);
        tcn_rl = (LinearLayout) contentView.findViewById(R.id.tcn_rl);
        en_rl = (LinearLayout) contentView.findViewById(R.id.en_rl);
        cn_color_rl = (LinearLayout) contentView.findViewById(R.id.cn_color_rl);
        hk_color_rl = (LinearLayout) contentView.findViewById(R.id.hk_color_rl);
        day_skin_rl = (LinearLayout) contentView.findViewById(R.id.day_skin_rl);
        night_skin_rl = (LinearLayout) contentView.findViewById(R.id.night_skin_rl);
        stock_rl = (LinearLayout) contentView.findViewById(R.id.stock_rl);
        teletext_rl = (LinearLayout) contentView.findViewById(R.id.teletext_rl);

        deep_or_light_bg = (ImageView) contentView.findViewById(R.id.deep_or_light_bg);
        tvNext = (TextView) contentView.findViewById(R.id.market_exclusive1_tv_text);

        stepView = (RelativeLayout) contentView.findViewById(R.id.content_setting_rl);
        grandContainer = (RelativeLayout) contentView.findViewById(R.id.settting_rl);
        grandContainer = (RelativeLayout) contentView.findViewById(R.id.settting_rl);
        // Initial button text; uselessChangeText overwrites it later but puts next_step back when
        // this same flag is set.
        if (VersionBConfig.isNeedShowFirstAddMystock()) {
            tvNext.setText(R.string.next_step);
        } else {
            tvNext.setText(R.string.exprience_now);
        }

        // Hiding the row pairs with initBaseData mapping a stored English value to simplified
        // Chinese.
        if (!VersionBConfig.isNeedEnglishVersion()) {
            en_rl.setVisibility(View.GONE);
        }

        if (BaseApplication.isTradeBook()) {
            deep_or_light_bg.setVisibility(View.VISIBLE);
        } else {
            deep_or_light_bg.setVisibility(View.GONE);
        }
    }

    /**
     * 语言, 双色，涨跌颜色存储
     */
    private void effectSetting(boolean isNeedEffectLanguage) {
        // The skin is switched only when the pending choice differs from the global flag, and only
        // then is has_set_skin recorded; for example, flag false and night chosen loads the night
        // skin.
        if (BaseConfig.IS_NIGHT_SKIN != nowIsNightSkin) {
            if (nowIsNightSkin) {
                SkinUtils.loadNightSkin(MarketApplication.baseContext, false);
            } else {
                SkinUtils.resetSkin(MarketApplication.baseContext, true);
            }
            JYB_User.getInstance(context).setBoolean("has_set_skin", true);
        }
        // Quote style and color scheme are written on every call, whether or not they changed.
        StockViewUtil.saveStockStyle(context, nowStockStyle);
        JPreferences.getInstance(context).setInt("hzldfg", nowUpOrDownStyle);
        if (isNeedEffectLanguage) { // 判断语言请求
            effectLanguage();
        }
    }

    public void effectLanguage() {
        // Compares the app's current language with the pending one to choose between the two paths
        // below.
        int nowHadLanguage = LanguageUtil.getInstance().getLanguageType();
        // Same language: the value is saved under save_language, and if the holder's GO_TO_TRADE
        // flag is set it is cleared and ChangeTabEvent(5) is posted at once. setLanguage still
        // runs for types 1, 2 and 3, so the main screen restarts on this path too.
        if (nowHadLanguage == nowLanguegeType) {
            CommSharedUtil.getInstance(context).putInt("save_language", nowLanguegeType);
            if (ExclusiveSelectStockViewHolder.GO_TO_TRADE) {
                ExclusiveSelectStockViewHolder.GO_TO_TRADE = false;
                EventBus.getDefault().post(new ChangeTabEvent(5));
            }
            if (nowHadLanguage == 3
                    || nowHadLanguage == 2
                    || nowHadLanguage == 1) {
                setLanguage(nowLanguegeType);
            }
        } else {
            // Different language: instead of posting the tab event, the GO_TO_TRADE flag is moved
            // to BaseApplication.FIRST_SETTING_TO_GO_TRADE, since setLanguage then finishes this
            // activity and starts a new task.
            if (ExclusiveSelectStockViewHolder.GO_TO_TRADE) {
                ExclusiveSelectStockViewHolder.GO_TO_TRADE = false;
                BaseApplication.FIRST_SETTING_TO_GO_TRADE = true;
            }
            setLanguage(nowLanguegeType);
        }
    }

    /**
     * Blanks the title by setting it to a single space.
     */
    public void prepareForStep3() {
        title.setText(" ");
    }

    /**
     * Updates the language, clears LanguageTransferUtils.changeSkinUtils, and outside trade-book
     * builds passes the broker key and language to BaseTradeAgent. MainTabActivity is then started
     * with CLEAR_TASK plus NEW_TASK, which clears the existing task before the activity starts,
     * and the hosting activity is finished.
     */
    private void setLanguage(int nowLanguageTypes) {
        LanguageUtil.getInstance().updateLanguage(nowLanguageTypes);
        Intent intent = new Intent(context, MainTabActivity.class);
        LanguageTransferUtils.changeSkinUtils = null;
        if (!MarketApplication.isTradeBook()) {
            BaseTradeAgent.setCurrLanguage(context.getResources().getString(R.string.broker_key), context, nowLanguageTypes);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.finish();
    }

    public void show() {
        // show does nothing when no dialog exists.
        if (RADialog != null) {
            RADialog.show();
        }
    }


    /**
     * 用不到的标签换文字
     */
    private void uselessChangeText(int nowLanguegeType) {
        // Relabels the options, title and button from language-specific string resources rather
        // than the app locale: 1 uses the English strings, 3 the traditional ones and any other
        // value the simplified ones. When the first-add-mystock flag is set, the button text is
        // then replaced with next_step whatever language was picked.
        switch (nowLanguegeType) {
            case 1:
                cn_color_style.setText(context.getString(R.string.hong_zhang_lv_die_en));
                hk_color_style.setText(context.getString(R.string.lv_zhang_hong_die_en));
                day_skin_style.setText(context.getString(R.string.light_color_version_en));
                night_skin_style.setText(context.getString(R.string.deep_color_version_en));
                chart_style.setText(context.getString(R.string.show_chart_en));
                teletext_style.setText(context.getString(R.string.show_level2_en));
                title.setText(context.getString(R.string.exclusive_mention_en));
                tvNext.setText(context.getString(R.string.exprience_now_en));
                break;
            case 3:
                cn_color_style.setText(context.getString(R.string.hong_zhang_lv_die_tcn));
                hk_color_style.setText(context.getString(R.string.lv_zhang_hong_die_tcn));
                day_skin_style.setText(context.getString(R.string.light_color_version_tcn));
                night_skin_style.setText(context.getString(R.string.deep_color_version_tcn));
                chart_style.setText(context.getString(R.string.show_chart_tcn));
                teletext_style.setText(context.getString(R.string.show_level2_tcn));
                title.setText(context.getString(R.string.exclusive_mention_tcn));
                tvNext.setText(context.getString(R.string.exprience_now_tcn));
                break;
            default:
                cn_color_style.setText(context.getString(R.string.hong_zhang_lv_die));
                hk_color_style.setText(context.getString(R.string.lv_zhang_hong_die));
                day_skin_style.setText(context.getString(R.string.light_color_version));
                night_skin_style.setText(context.getString(R.string.deep_color_version));
                chart_style.setText(context.getString(R.string.show_chart));
                teletext_style.setText(context.getString(R.string.show_level2));
                title.setText(context.getString(R.string.exclusive_mention_scn));
                tvNext.setText(context.getString(R.string.exprience_now));
                break;
        }
        if (VersionBConfig.isNeedShowFirstAddMystock()) {
            tvNext.setText(R.string.next_step);
        }
    }

}
