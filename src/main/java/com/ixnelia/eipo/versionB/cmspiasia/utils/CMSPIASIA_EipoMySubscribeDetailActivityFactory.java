/*
 * Returns the subscription detail activity class for a broker key, defaulting to
 * CMSPIASIA_EipoMySubscribeDetailActivity; the caller builds the intent from the returned class.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 我的申购详情页面跳转
 */
public class CMSPIASIA_EipoMySubscribeDetailActivityFactory {

    /**
     * 根据Key获取对应的Activity，如果BrokerKey对应的Activity不存在则使用默认的Activity
     */
    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        Class<?> result = CMSPIASIA_EipoMySubscribeDetailActivity.class;
        // Key "abc" maps to com.ixnelia.eipo.versionB.abc.ui.ABC_EipoMySubscribeDetailActivity.
        // The key must be non-null.
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".ui." +
                currentBrokerKey.toUpperCase() + "_EipoMySubscribeDetailActivity";

        if (ClassHelper.isClassExist(classPath)) {
            try {
                // A class that exists but fails to load leaves the default in result, and nothing
                // is thrown to the caller.
                result = Class.forName(classPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
