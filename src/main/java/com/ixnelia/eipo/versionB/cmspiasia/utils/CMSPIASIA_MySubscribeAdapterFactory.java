/*
 * Builds the adapter for the user's subscription list, letting a broker supply its own through a
 * class named <KEY>_MySubscribeAdapterFactory in its utils package. The static method finds that
 * class by reflection, creates it and calls its creatMySubscribeAdapter. This class's own instance
 * method of that name is the default form such factories follow.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 我的申购列表adapter
 */
public class CMSPIASIA_MySubscribeAdapterFactory {

    /**
     * 根据Key获取对应的Adapter，如果BrokerKey对应的工厂不存在则使用默认的Adapter
     */
    public static CMSPIASIA_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        // The default adapter is built first. It is kept if the key is null, if no factory class
        // exists, or if any reflective step, the call or the cast fails.
        CMSPIASIA_MySubscribeViewAdapter adapter = new CMSPIASIA_MySubscribeViewAdapter(context, inflater);
        if (currentBrokerKey == null) {
            return adapter;
        }
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".utils." +
                currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";

        if (ClassHelper.isClassExist(classPath)) {
            try {
                Class<?> clazz = Class.forName(classPath);
                Object object = clazz.newInstance();
                // Key "cmspiasia" resolves to this class, so its own creatMySubscribeAdapter is
                // the one invoked.
                Method toMethod = clazz.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
                adapter = (CMSPIASIA_MySubscribeViewAdapter) toMethod.invoke(object, new Object[]{context, inflater});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * 默认Adapter
     */
    public CMSPIASIA_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new CMSPIASIA_MySubscribeViewAdapter(context, inflater);
    }
}
