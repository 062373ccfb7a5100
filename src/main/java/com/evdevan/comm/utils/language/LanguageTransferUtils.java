/*
 * Holds texts as public String fields that are filled by reflection from string resources,
 * resolved through a context that carries the chosen app language. One shared instance is built
 * lazily. The no-argument getInstance prefers BaseApplication.context_language and falls back to
 * the base context. The one-argument form also prefers context_language over the context it is
 * given. Once built, the texts stay fixed until changeSkinUtils is null again and the next call
 * rebuilds them.
 */
package com.evdevan.comm.utils.language;

import android.content.Context;

import com.evdevan.comm.base.BaseApplication;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Texts that code builds outside layouts, in the app language. Each public field is read from the
 * string resource "lt_" + its name in lower case (res/values/comm_language_strings.xml).
 */
public class LanguageTransferUtils {
    /** The instance in use; cleared when the language changes, so the next call reloads. */
    public static LanguageTransferUtils changeSkinUtils;

    /**
     * Each field name must match its resource: ALREADY_HAS is read from lt_already_has. A field
     * with no such resource holds "", not null.
     */
    public String ALREADY_HAS;
    public String A_STOCK;
    public String BASE_ADVERTISEMENT1;
    public String BASE_BILION;
    public String BASE_CHANNEL_NO_NEWS;
    public String BASE_CONNECT_SERIVCE_ERROR;
    public String BASE_DENGLUSHIBAI;
    public String BASE_FAIL;
    public String BASE_HUNDERD_MILION;
    public String BASE_LAST_DATA;
    public String BASE_LOAD_DATA_NO_DATA3;
    public String BASE_LOAD_DATA_NO_DATA4;
    public String BASE_LOAD_MORE;
    public String BASE_MILION;
    public String BASE_MING;
    public String BASE_NET_WORK_ERROR;
    public String BASE_NET_WORK_ERROR3;
    public String BASE_NET_WORK_ERROR4;
    public String BASE_NET_WORK_ERROR5;
    public String BASE_NET_WORK_ERROR6;
    public String BASE_NET_WORK_ERROR7;
    public String BASE_NO_HOT_CHANNEL_RECOMMOND;
    public String BASE_PAY_FAIL;
    public String BASE_PAY_SUCCESS;
    public String BASE_RANK;
    public String BASE_REPLY4;
    public String BASE_REWARD;
    public String BASE_SIMPLE_TODAY;
    public String BASE_THOUSAND;
    public String BASE_TODAY;
    public String BASE_WRONG;
    public String BASE_YUAN;
    public String BI_SAI_YI_JIE_SU;
    public String CHONG_XIN_FA_SONG;
    public String CHONG_XIN_HUO_QU;
    public String CHONG_XIN_HUO_QU_60S;
    public String GETDATA_FAIL_TIPS2;
    public String HUO_QU_YAN_ZHENG_MA;
    public String INPUT_PHONE_ERROR;
    public String MARKET_ALL;
    public String MARKET_MIDDLE_REPORT;
    public String MARKET_YEAR_REPORT;
    public String MONI_CHI_CANG;
    public String MYRANK;
    public String QING_SHU_RU_YAN_ZHENG_MA;
    public String SD_CARD_CAN_NOT_USE;
    public String SHAN_HU_LIU_RU;
    public String SHOU_JI_GE_SHI_BZQ;
    public String SHOU_JI_HAO_BU_NENG_WEI_KONG;
    public String STOCK_B;
    public String SUO_YOU_BI_SAI;
    public String WO_DE_BI_SAI;
    public String XING_QI_JI;
    public String ZAN_WU_BI_SAI_DONG_TAI;
    public String ZAN_WU_CHENG_JI;
    public String ZAN_WU_CHENG_JIAO_JI_LU;
    public String ZHU_LI_LIU_CHU;
    public String ZHU_LI_LIU_RU;

    private LanguageTransferUtils(Context context) {
        // getFields also lists the public static changeSkinUtils; the type check skips it and any
        // other field that is not a String.
        for (Field field : LanguageTransferUtils.class.getFields()) {
            if (field.getType() != String.class) {
                continue;
            }
            // getIdentifier returns 0 when no resource has that name. Lower-casing with
            // Locale.ROOT keeps the names the same under any default locale, such as one with a
            // dotless i.
            int id = context.getResources().getIdentifier("lt_" + field.getName().toLowerCase(Locale.ROOT),
                    "string", context.getPackageName());
            try {
                // If the set ever failed, the exception is dropped and that field stays null.
                field.set(this, id == 0 ? "" : context.getString(id));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static LanguageTransferUtils getInstance() {
        Context context = BaseApplication.context_language != null ? BaseApplication.context_language
                : BaseApplication.baseContext;
        return getInstance(context);
    }

    /**
     * Synchronized so that first calls from several threads still build only one instance.
     */
    public static synchronized LanguageTransferUtils getInstance(Context context) {
        if (changeSkinUtils == null) {
            // The given context is used only while no language context has been set.
            Context language = BaseApplication.context_language != null ? BaseApplication.context_language : context;
            changeSkinUtils = new LanguageTransferUtils(language);
        }
        return changeSkinUtils;
    }
}
