/*
 * Builds the "my subscribe" list adapter for a broker. The static lookup turns a broker key into a
 * factory class name, creates that class by reflection and calls its creatMySubscribeAdapter. This
 * class's own override returns the PTN adapter. For a broker factory to be picked up, it needs a
 * public no-argument constructor and must declare creatMySubscribeAdapter itself, because
 * getDeclaredMethod does not see inherited methods.
 */
package com.ixnelia.eipo.versionB.ptn.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.ptn.adapters.PTN_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class PTN_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {
	
    /**
     * Resolves the adapter by convention: brokerKey "ptn" looks up
     * com.ixnelia.eipo.versionB.ptn.utils.PTN_MySubscribeAdapterFactory. A null key, a missing
     * class or any reflection failure all fall back to the plain CMSPAYERS adapter.
     */
    public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context context, LayoutInflater layoutInflater){
        // The default is built first, so the null-key return and every caught failure still hand
        // back a usable adapter.
        CMSPAYERS_MySubscribeViewAdapter adapter = new CMSPAYERS_MySubscribeViewAdapter(context, layoutInflater);
        if(brokerKey == null){
        	return adapter;
        }
        
        String adapterFactoryName = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils."  +
                brokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
        
        if(ClassHelper.isClassExist(adapterFactoryName)) {
        	try {
        		Class clazz = Class.forName(adapterFactoryName);
        		Object object = clazz.newInstance();
            	Method method = clazz.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
            	// If the returned object is not a CMSPAYERS adapter, the cast throws, the catch
            	// below logs it and the default is kept.
            	adapter = (CMSPAYERS_MySubscribeViewAdapter) method.invoke(object, context, layoutInflater);
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return adapter;

    }

	/**
	 * This is reached through the reflective lookup when the key resolves to this class.
	 */
	@Override
	public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context,LayoutInflater layoutInflater) {
		return new PTN_MySubscribeViewAdapter(context, layoutInflater);
	}


}
