/*
 * Chooses the adapter for the subscription list by broker. getMySubscribeAdapter builds a factory
 * class name from the broker key, creates that class by reflection and calls its
 * creatMySubscribeAdapter; if any step fails, it falls back to the base CMSPAYERS adapter. This
 * class is also the "gmm" target of that lookup, and its override returns the GMM adapter.
 */
package com.ixnelia.eipo.versionB.gmm.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.gmm.adapters.GMM_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class GMM_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

    /**
     * The base CMSPAYERS adapter is kept when brokerKey is null, when the broker class is absent,
     * or when any reflective step throws. The class path is built from the key, e.g. "gmm" gives
     * com.ixnelia.eipo.versionB.gmm.utils.GMM_MySubscribeAdapterFactory.
     */
    public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context context, LayoutInflater inflater){
        // The default adapter is built first, so every early return and every caught failure hands
        // back a usable adapter.
        CMSPAYERS_MySubscribeViewAdapter mAdapter = new CMSPAYERS_MySubscribeViewAdapter( context,  inflater);

        if(brokerKey==null)
            return mAdapter;
        String classPath="com.ixnelia.eipo.versionB."+brokerKey.toLowerCase()+".utils."+brokerKey.toUpperCase()+"_MySubscribeAdapterFactory";
        if (ClassHelper.isClassExist(classPath))
        {
            try {
                Class<?> subscribeCodeClass = Class.forName(classPath);
                // newInstance needs an accessible no-argument constructor on the broker factory.
                Object subscribeCodeInstance = subscribeCodeClass.newInstance();
                // getDeclaredMethod finds only methods declared in that class itself, not
                // inherited ones, so a broker factory must override creatMySubscribeAdapter to be
                // picked up.
                Method publicMethod = subscribeCodeClass.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                // A wrong return type raises ClassCastException, which the catch below absorbs,
                // leaving the default adapter.
                mAdapter = (CMSPAYERS_MySubscribeViewAdapter) publicMethod.invoke(subscribeCodeInstance, context, inflater);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return mAdapter;
    }

    @Override
    public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // This override is what the reflective call reaches when the broker key is "gmm".
        return new GMM_MySubscribeViewAdapter(context, inflater);
    }

}
