/*
 * Keeps one process-wide display language, which starts as Lang_chs and falls back to Lang_chs
 * when set to null, and declares the response, validation and reset hooks that subclasses of
 * ResponseHandler must supply.
 */
package com.ixnelia.gmm.core;

import com.ixnelia.gmm.comm.net.ResponseHandler;

public abstract class BaseLanguageListener extends ResponseHandler {

    private static Language currentLanguage = Language.Lang_chs;

    public static final Language getLanguage() {
        return currentLanguage;
    }

    public static final void setLanguage(Language lang) {
        if (lang == null) {
            lang = Language.Lang_chs;
        }

        BaseLanguageListener.currentLanguage = lang;
    }


    @Override
    public abstract void onResponse(byte[] body);

    abstract public boolean isValid(String validCurrency);

    abstract public void reset();
}
