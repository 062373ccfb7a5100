/*
 * Builds the adapter for the my-subscriptions list and lets a broker supply its own through a
 * factory found by convention: broker "abc" gives
 * com.ixnelia.eipo.versionB.abc.utils.ABC_MySubscribeAdapterFactory, whose
 * creatMySubscribeAdapter(Context, LayoutInflater) is called by reflection on a new instance.
 */
package com.ixnelia.eipo.versionB.cmsphunds.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 我的申购适配器工厂类
 */
public class CMSPHUNDS_MySubscribeAdapterFactory {
    public static CMSPHUNDS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerName, Context mContext, LayoutInflater mInflater) {
        // Built up front, so a null broker, a missing factory or any reflection failure returns
        // this default.
        CMSPHUNDS_MySubscribeViewAdapter result = new CMSPHUNDS_MySubscribeViewAdapter(mContext, mInflater);
        if (brokerName == null)
            return result;
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".utils." + brokerName.toUpperCase() + "_MySubscribeAdapterFactory";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                Class<?> cls = Class.forName(clsName);
                Object instant = cls.newInstance();
                Method method = cls.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                // A returned adapter that is not of this type fails the cast, which is caught, and
                // the default is kept.
                result = (CMSPHUNDS_MySubscribeViewAdapter) method.invoke(instant, mContext, mInflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Broker "cmsphunds" resolves to this class, so this method supplies a plain default adapter.
     */
    public CMSPHUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context mContext, LayoutInflater mInflater) {
        return new CMSPHUNDS_MySubscribeViewAdapter(mContext, mInflater);
    }
}
