package com.ixnelia.eipo.versionB.afe.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class AFE_OpenSubscribeAdapterFactory
{
	
    /**
     * Returns the generic AFE adapter unless a broker-specific factory exists. For brokerKey
     * "qhs", the class looked up is
     * com.ixnelia.eipo.versionB.qhs.utils.QHS_OpenSubscribeAdapterFactory.
     */
    public static AFE_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
    	AFE_OpenSubscribeViewAdapter myopensubAdapter = new AFE_OpenSubscribeViewAdapter(context,inflater);
    	if(brokerKey == null){
    		return myopensubAdapter;
    	}
    	
		//动态加载各个券商 OpenSubscribeAdapterFactory class
		String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils." + brokerKey.toUpperCase()
		        + "_OpenSubscribeAdapterFactory";
		if (ClassHelper.isClassExist(className))
		{		
			try
			{
		        Class<?> impClassFactory = Class.forName(className);
		        // The broker factory needs a public no-argument constructor. Otherwise this
		        // throws, and the catch returns the default adapter.
		        Object obj = impClassFactory.newInstance();
		        
		        //AFE_OpenSubscribeAdapterFactory 类中定义
		        Method main_method = impClassFactory.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class,LayoutInflater.class);
		        // getDeclaredMethod sees only methods declared on the class itself, so each broker
		        // factory must override creatOpenSubscribeAdapter.
		        myopensubAdapter = (AFE_OpenSubscribeViewAdapter) main_method.invoke(obj, context, inflater);
			}
			catch(Exception e)
			{
		       e.printStackTrace( );
		       return myopensubAdapter;
			}
		}
		return myopensubAdapter;
    }
	
    
    /** 通过new 这个对象直接调用creatOpenSubscribeAdapter（）方法 */
	public AFE_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new AFE_OpenSubscribeViewAdapter(context,inflater);
	}

}
