/*
 * Creates open-subscription list adapters. The instance method returns the YTS adapter, while the
 * static method finds a broker-specific factory class by name at runtime and calls its creation
 * method by reflection. A broker without such a class gets the base adapter.
 */
package com.ixnelia.eipo.versionB.yts.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.yts.adapters.YTS_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

/**
 * @ClassName: YTS_OpenSubscribeAdapterFactory
 * @Description: 可供申购Adapter工厂；
 * */
public class YTS_OpenSubscribeAdapterFactory extends CMSPAYERS_OpenSubscribeAdapterFactory {
    
    @Override
    public CMSPAYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context,
            LayoutInflater inflater) {
        return new YTS_OpenSubscribeViewAdapter(context, inflater);
    }
    
    /**
     * Builds the factory class name from brokerKey, lower case for the package and upper case for
     * the prefix: "zsg" gives com.ixnelia.eipo.versionB.zsg.utils.ZSG_OpenSubscribeAdapterFactory.
     * The class needs a public no-argument constructor.
     */
    public static CMSPAYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey, Context context,
            LayoutInflater inflater) {
        // The base adapter is built up front and kept as the result when brokerKey is null, the
        // class is absent, or any reflective step throws.
        CMSPAYERS_OpenSubscribeViewAdapter object = new CMSPAYERS_OpenSubscribeViewAdapter(context, inflater);
        if (null == brokerKey) return object;
        String name = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils." 
                + brokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
        if (ClassHelper.isClassExist(name)) {
            try {
                Class<?> clazz = Class.forName(name);
                Object instance = clazz.newInstance();
                // getDeclaredMethod only finds a method declared directly on that class, not an
                // inherited one, so the named factory must itself override
                // creatOpenSubscribeAdapter, as this class does.
                Method miNameMethod = clazz.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                object = (CMSPAYERS_OpenSubscribeViewAdapter) miNameMethod.invoke(instance,context,inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }
    
}
