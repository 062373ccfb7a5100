/*
 * Answers the broker build's feature and transport questions by reading boolean, integer and
 * string-array resources on every call, with nothing cached. Most getters go through flag, which
 * reads through BaseApplication.baseContext, so that context must be set before they are called.
 * isOpenUATService and isDefaultNightSkin read through the context passed to them instead.
 * gotoBrokerDisclaimerActivity opens the disclaimer screen for a given broker key.
 */
package com.evdevan.versionb.common;

import android.content.Context;
import android.content.Intent;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.versionb.R;
import com.evdevan.versionb.ui.VersionBDisclaimerActivity;

import java.util.Arrays;

/**
 * What this broker's build of the app offers and how it talks to its servers, read from the
 * resources of res/values/sdk_versionb.xml.
 */
public class VersionBConfig {

    /**
     * Every call reads the resources again, so a value can follow resource qualifiers such as
     * locale or night mode. A missing resource makes getBoolean throw Resources.NotFoundException.
     */
    private static boolean flag(int id) {
        return BaseApplication.baseContext.getResources().getBoolean(id);
    }

    public static boolean isSupportHttps() {
        return flag(R.bool.versionb_support_https);
    }

    public static boolean isNeedHttpsVerify() {
        return flag(R.bool.versionb_need_https_verify);
    }

    /** Requests carry a JWT in the "Auth" header instead of uid and session. */
    public static boolean isNeedJWT() {
        return flag(R.bool.versionb_need_jwt);
    }

    public static boolean isNeedTrade() {
        return flag(R.bool.versionb_need_trade);
    }

    public static boolean isAnpanNeedTrade() {
        return flag(R.bool.versionb_anpan_need_trade);
    }

    public static boolean isNeedSeeAnPan() {
        return flag(R.bool.versionb_need_see_anpan);
    }

    public static boolean isShowContactFooterText() {
        return flag(R.bool.versionb_show_contact_footer_text);
    }

    public static boolean isShowUSAD() {
        return flag(R.bool.versionb_show_us_ad);
    }

    public static boolean isShowUSClosePrice() {
        return flag(R.bool.versionb_show_us_close_price);
    }

    public static boolean isOpenHomePage() {
        return flag(R.bool.versionb_open_home_page);
    }

    public static boolean isNeedNewsJumpFromBrokerToRecommend() {
        return flag(R.bool.versionb_news_jump_from_broker_to_recommend);
    }

    public static boolean isNeedEnglishVersion() {
        return flag(R.bool.versionb_need_english_version);
    }

    public static boolean isShowStockRemind() {
        return flag(R.bool.versionb_show_stock_remind);
    }

    public static boolean isShowEveryDayRemind() {
        return flag(R.bool.versionb_show_every_day_remind);
    }

    public static boolean isShowAIH() {
        return flag(R.bool.versionb_show_aih);
    }

    public static boolean isNeedShowFirstAddMystock() {
        return flag(R.bool.versionb_show_first_add_mystock);
    }

    public static boolean isNeedAddDeviceID() {
        return flag(R.bool.versionb_add_device_id);
    }

    public static boolean isShowExclusivePopWindow() {
        return flag(R.bool.versionb_show_exclusive_pop_window);
    }

    public static boolean isNeedShowMargin() {
        return flag(R.bool.versionb_show_margin);
    }

    public static boolean isNeedShowCustomMarket() {
        return flag(R.bool.versionb_show_custom_market);
    }

    public static boolean isNeedSecureScreen() {
        return flag(R.bool.versionb_secure_screen);
    }

    public static boolean getNeedUpdateTradeNoOperateTimeFromCMS() {
        return flag(R.bool.versionb_trade_no_operate_time_from_cms);
    }

    /**
     * Reads through the context it is given rather than baseContext, so it does not depend on
     * BaseApplication having set that field.
     */
    public static boolean isOpenUATService(Context context) {
        return context.getResources().getBoolean(R.bool.versionb_open_uat_service);
    }

    /**
     * Like isOpenUATService, takes its context as a parameter instead of using baseContext.
     */
    public static boolean isDefaultNightSkin(Context context) {
        return context.getResources().getBoolean(R.bool.versionb_default_night_skin);
    }

    /** A-share indices this broker shows without figures. */
    public static boolean isNoNeedAIndexMarket(String code) {
        // The array is read again and wrapped in a list on each call. contains uses equals, so the
        // match is exact and case-sensitive, and a code that is not in the array gives false.
        return Arrays.asList(BaseApplication.baseContext.getResources()
                .getStringArray(R.array.versionb_no_need_a_index)).contains(code);
    }

    /** Home banner autoplay interval in milliseconds. */
    public static int getHomeAdInterval() {
        // The value is read as a whole number of milliseconds, so a resource value of 5000 means
        // five seconds between banner slides.
        return BaseApplication.baseContext.getResources().getInteger(R.integer.versionb_home_ad_interval);
    }

    public static void gotoBrokerDisclaimerActivity(Context context, String orgBrokerKey) {
        Intent intent = new Intent(context, VersionBDisclaimerActivity.class);
        // The disclaimer screen must read the broker key from the "org_broker_key" extra.
        intent.putExtra("org_broker_key", orgBrokerKey);
        context.startActivity(intent);
    }
}
