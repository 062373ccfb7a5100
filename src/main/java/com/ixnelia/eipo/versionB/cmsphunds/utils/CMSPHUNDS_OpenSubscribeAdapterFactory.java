/*
 * Builds the adapter for the open-subscription list and prefers one from a broker factory located
 * by convention: broker "abc" gives
 * com.ixnelia.eipo.versionB.abc.utils.ABC_OpenSubscribeAdapterFactory, which is instantiated and
 * asked through reflection for creatOpenSubscribeAdapter(Context, LayoutInflater).
 */
package com.ixnelia.eipo.versionB.cmsphunds.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 公开认购适配器工厂类
 */
public class CMSPHUNDS_OpenSubscribeAdapterFactory {
    public static CMSPHUNDS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerName, Context mContext, LayoutInflater mInflater) {
        // Created first, so it is what comes back for a null broker, an absent factory class or
        // any exception in the reflective call.
        CMSPHUNDS_OpenSubscribeViewAdapter result = new CMSPHUNDS_OpenSubscribeViewAdapter(mContext, mInflater);
        if (brokerName == null)
            return result;
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".utils." + brokerName.toUpperCase() + "_OpenSubscribeAdapterFactory";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                Class<?> cls = Class.forName(clsName);
                Object instant = cls.newInstance();
                // getDeclaredMethod needs the method to be declared in the broker factory itself;
                // one that is only inherited is not found, and the default stays.
                Method method = cls.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                result = (CMSPHUNDS_OpenSubscribeViewAdapter) method.invoke(instant, mContext, mInflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Has the exact name and signature the lookup uses, so broker "cmsphunds" reaches this method.
     */
    public CMSPHUNDS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context mContext, LayoutInflater mInflater) {
        return new CMSPHUNDS_OpenSubscribeViewAdapter(mContext, mInflater);
    }
}
