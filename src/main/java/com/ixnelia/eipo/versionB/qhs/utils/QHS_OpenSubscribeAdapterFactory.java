/*
 * Picks the open-subscription list adapter for a broker. The static method derives a broker's
 * factory class name from the key, creates that factory by reflection and asks it for an adapter
 * through creatOpenSubscribeAdapter. It falls back to the base AFE_OpenSubscribeViewAdapter when
 * the key is null, the class is absent, or a reflective step throws. This class's own override
 * returns the QHS adapter, so a "qhs" key resolves to it.
 */
package com.ixnelia.eipo.versionB.qhs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.afe.utils.AFE_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.qhs.adapters.QHS_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class QHS_OpenSubscribeAdapterFactory  extends AFE_OpenSubscribeAdapterFactory{

	
	/**
     * 获取OpenSubscribeAdapter对象
     * 
     * @param adapterPackageName  券商包名，用于查找对应的 Adapter Factory 类
     * @param context 上下文对象
     * @param inflater  LayoutInflater对象
     */
    public static AFE_OpenSubscribeViewAdapter getOpenSubscribeAdapter(final String adapterPackageName, Context context, LayoutInflater inflater) {
        // Built up front so the null-key return and every failure path hand back a default
        // adapter.
        AFE_OpenSubscribeViewAdapter adapterFactory = new AFE_OpenSubscribeViewAdapter(context, inflater);
        
        if (adapterPackageName == null) {
        	return adapterFactory;
        }
         
        // For a key of "qhs" this yields
        // com.ixnelia.eipo.versionB.qhs.utils.QHS_OpenSubscribeAdapterFactory.
        final String packageName = "com.ixnelia.eipo.versionB." + adapterPackageName.toLowerCase();
        final String adapterFactoryClassName = packageName + ".utils." + adapterPackageName.toUpperCase() + "_OpenSubscribeAdapterFactory";
        
        // 判断Adapter Factory类是否存在
        if (ClassHelper.isClassExist(adapterFactoryClassName)) {
            Class<?> adapterFactoryClass;
            
            try {
                adapterFactoryClass = Class.forName(adapterFactoryClassName);
                // newInstance needs an accessible no-argument constructor on the factory class.
                Object factoryClassObject = adapterFactoryClass.newInstance();
                // getDeclaredMethod sees only methods declared on that class itself, so a broker
                // factory must override creatOpenSubscribeAdapter rather than inherit it.
                Method adapterMethod = adapterFactoryClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                adapterFactory = (AFE_OpenSubscribeViewAdapter) adapterMethod.invoke(factoryClassObject, context, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return adapterFactory;
        
    }
	
	
	@Override
	public AFE_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater mInflater) {
		return new QHS_OpenSubscribeViewAdapter(context, mInflater);
	}
}
