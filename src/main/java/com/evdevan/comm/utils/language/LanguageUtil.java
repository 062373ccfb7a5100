package com.evdevan.comm.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;

import java.util.Locale;

/**
 * The app language. The user's choice is kept in CommSharedUtil "save_language": 0 follows the
 * system, 1 English, 2 Simplified, 3 Traditional Chinese.
 */
public class LanguageUtil {
    public static final String SAVE_LANGUAGE = "save_language";
    private static LanguageUtil instance;
    private static Context appContext;

    public static synchronized LanguageUtil getInstance() {
        if (instance == null) {
            instance = new LanguageUtil();
        }
        return instance;
    }

    private static Context context() {
        return appContext != null ? appContext : BaseApplication.baseContext;
    }

    /**
     * Applies the chosen language to the resources of the context's application.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getInstance().setConfiguration();
    }

    /**
     * A context whose resources use the chosen language.
     */
    public static Context attachBaseContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getInstance().getLocale());
        return context.createConfigurationContext(configuration);
    }

    /**
     * The language code the servers take: "en", "chs" or "cht".
     */
    public static String getLang() {
        switch (getInstance().getLanguageType()) {
            case 1:
                return "en";
            case 2:
                return "chs";
            default:
                return "cht";
        }
    }

    /**
     * The language in use: 1 English, 2 Simplified, 3 Traditional. Following the system,
     * zh_CN gives 2, English gives 1 and anything else 3.
     */
    public int getLanguageType() {
        int saved = context() == null ? 0 : CommSharedUtil.getInstance(context()).getInt(SAVE_LANGUAGE);
        if (saved >= 1 && saved <= 3) {
            return saved;
        }
        Locale locale = getSysLocale();
        if (locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                && locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            return 2;
        } else if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return 1;
        }
        return 3;
    }

    public Locale getSysLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    Locale getLocale() {
        switch (getLanguageType()) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return Locale.TRADITIONAL_CHINESE;
        }
    }

    /**
     * Saves the user's choice (0 to 3) and applies it.
     */
    public void updateLanguage(int languageType) {
        CommSharedUtil.getInstance(context()).putInt(SAVE_LANGUAGE, languageType);
        setConfiguration();
        BaseApplication.context_language = attachBaseContext(context());
    }

    /**
     * Applies the chosen language to the application's resources.
     */
    @SuppressWarnings("deprecation")
    public void setConfiguration() {
        Context context = context();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
