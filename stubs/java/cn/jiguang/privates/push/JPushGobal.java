// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: the
// application context that the library keeps.
package cn.jiguang.privates.push;

import android.content.Context;

public final class JPushGobal {

    public static Context mApplicationContext;

    private JPushGobal() {
    }

    public static Context getAppContext(Context context) {
        if (mApplicationContext == null && context != null) {
            mApplicationContext = context.getApplicationContext();
        }
        return mApplicationContext;
    }
}
