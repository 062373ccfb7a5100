/*
 * Builds the adapter for the list of offerings open for subscription. A broker can supply its own
 * through a class named <KEY>_OpenSubscribeAdapterFactory in its utils package. The static method
 * loads that class by name, creates it with its no-argument constructor and invokes its
 * creatOpenSubscribeAdapter(Context, LayoutInflater), whose result must be a
 * CMSPIASIA_OpenSubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 可申购列表adapter
 */
public class CMSPIASIA_OpenSubscribeAdapterFactory {

    /**
     * 根据Key获取对应的Adapter，如果BrokerKey对应的工厂不存在则使用默认的Adapter
     */
    public static CMSPIASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        CMSPIASIA_OpenSubscribeViewAdapter adapter = new CMSPIASIA_OpenSubscribeViewAdapter(context, inflater);
        // A null key skips the lookup. Later, a missing class, a failing call or a result of
        // another type also leaves the default built above.
        if (currentBrokerKey == null) {
            return adapter;
        }
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".utils." +
                currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";

        if (ClassHelper.isClassExist(classPath)) {
            try {
                Class<?> clazz = Class.forName(classPath);
                Object object = clazz.newInstance();
                Method toMethod = clazz.getDeclaredMethod("creatOpenSubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
                adapter = (CMSPIASIA_OpenSubscribeViewAdapter) toMethod.invoke(object, new Object[]{context, inflater});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * 默认Adapter
     */
    public CMSPIASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        // Key "cmspiasia" reaches this default, since the built class name then matches this
        // class.
        return new CMSPIASIA_OpenSubscribeViewAdapter(context, inflater);
    }
}
