/*
 * Chooses the subscription-list adapter for a broker by reflection and, as the FOT factory,
 * supplies the FOT adapter. getMySubscribeAdapter instantiates the resolved factory class and
 * calls its creatMySubscribeAdapter. This class overrides that method to return
 * FOT_MySubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.fot.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.fot.adapters.FOT_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class FOT_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

    /**
     * Resolves com.ixnelia.eipo.versionB.<key in lower case>.utils.<KEY in upper
     * case>_MySubscribeAdapterFactory, so key "fot" resolves to this class. A null key, a missing
     * class or any reflection failure returns the plain CMSPAYERS adapter.
     */
    public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context context, LayoutInflater layoutInflater) {
        // The default adapter is built first, so every early return and failure path hands back
        // this instance.
        CMSPAYERS_MySubscribeViewAdapter myAdapter = new CMSPAYERS_MySubscribeViewAdapter(context, layoutInflater);
        if (brokerKey == null)
            return myAdapter;
        String packageName = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils.";

        String className = brokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
        if (ClassHelper.isClassExist(packageName + className)) {
            try {
                Class<?> cls = Class.forName(packageName + className);
                // newInstance needs an accessible no-argument constructor on the resolved factory
                // class.
                Object activityObj = cls.newInstance();
                // getDeclaredMethod finds only methods declared on that exact class, not inherited
                // ones. Each broker factory must therefore declare its own
                // creatMySubscribeAdapter.
                Method method = cls.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                myAdapter = (CMSPAYERS_MySubscribeViewAdapter) method.invoke(activityObj, context, layoutInflater);
            } catch (Exception e) {
                // Any exception is only printed, and the default adapter is returned.
                e.printStackTrace();
            }
        }
        return myAdapter;
    }

    /**
     * Reached reflectively when the broker key is "fot" in any letter case.
     */
    @Override
    public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater layoutInflater) {
        return new FOT_MySubscribeViewAdapter(context, layoutInflater);
    }
}
