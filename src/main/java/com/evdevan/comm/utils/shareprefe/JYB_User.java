package com.evdevan.comm.utils.shareprefe;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.base.JYB_AccountBase;

/**
 * The logged-in user's session and settings. It uses the file "jusercontext", the same file and
 * keys as com.fennoto.basebrokers.common.PrefsStore, so both see one login.
 */
public class JYB_User extends BasePreferences {
    private static JYB_User instance;

    private JYB_User(Context context) {
        super(context, "jusercontext");
    }

    public static synchronized JYB_User getInstance(Context context) {
        if (instance == null) {
            instance = new JYB_User(context);
        }
        return instance;
    }

    /**
     * Real-time HK quotes are power type 1; any other value is delayed.
     */
    public static boolean isRealHkPt(Context context) {
        return getInstance(context).getInt("user_hk_powerType", 0) == 1;
    }

    /**
     * The new-user reward label shows until the user has logged in.
     */
    public void dealLeftNewUserLogo(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS
                ? View.GONE : View.VISIBLE);
    }
}
