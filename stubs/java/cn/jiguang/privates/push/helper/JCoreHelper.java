// Stand-in for the private JPush core (cn.jiguang.privates), which no registry serves: the app key from
// the manifest meta-data and the core's version.
package cn.jiguang.privates.push.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class JCoreHelper {

    /** The version of this stand-in core. */
    private static final int SDK_VERSION_INT = 100;

    private JCoreHelper() {
    }

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString("JPUSH_APPKEY");
        } catch (Exception e) {
            Logger.w("JCoreHelper", "get appkey error:" + e.getMessage());
            return null;
        }
    }

    public static int getJCoreSDKVersionInt() {
        return SDK_VERSION_INT;
    }
}
