package com.velverio.market.module.home.utils;

import android.content.Context;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;

/**
 * The day/night skin choice, kept in JYB_User ("night_skin", and "has_set_skin" once the user
 * chose) and mirrored into MarketConfig and BaseConfig.
 */
public class SkinUtils {

    private static final String KEY_NIGHT = "night_skin";

    /** Loads the night skin. The flag is the callers' own (true at the start, false from the first-run settings); it chooses no skin. */
    public static void loadNightSkin(Context context, boolean flag) {
        setNight(context, true);
    }

    /** Goes back to the day skin; the flag, as with loadNightSkin, chooses no skin. */
    public static void resetSkin(Context context, boolean flag) {
        setNight(context, false);
    }

    private static void setNight(Context context, boolean night) {
        JYB_User.getInstance(context).setBoolean(KEY_NIGHT, night);
        MarketConfig.IS_NIGHT_SKIN = night;
        BaseConfig.IS_NIGHT_SKIN = night;
    }

    public static boolean isNightSkin(Context context) {
        return JYB_User.getInstance(context).getBoolean(KEY_NIGHT, false);
    }
}
