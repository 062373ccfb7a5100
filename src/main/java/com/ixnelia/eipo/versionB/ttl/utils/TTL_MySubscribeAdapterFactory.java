package com.ixnelia.eipo.versionB.ttl.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class TTL_MySubscribeAdapterFactory
{
	
    /**
     * Returns the generic TTL adapter unless a broker-specific factory exists. For brokerKey
     * "msn", the class looked up is
     * com.ixnelia.eipo.versionB.msn.utils.MSN_MySubscribeAdapterFactory.
     */
    public static TTL_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
    	TTL_MySubscribeViewAdapter myopensubAdapter = new TTL_MySubscribeViewAdapter(context,inflater);
    	if(brokerKey == null){
    		return myopensubAdapter;
    	}
    	
		//动态加载各个券商 MySubscribeAdapterFactory class
		String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils." + brokerKey.toUpperCase()
		        + "_MySubscribeAdapterFactory";
		if (ClassHelper.isClassExist(className))
		{		
			try
			{
		        Class<?> impClassFactory = Class.forName(className);
		        // The broker factory needs a public no-argument constructor. Otherwise this
		        // throws, and the catch returns the default adapter.
		        Object obj = impClassFactory.newInstance();
		        
		        //TTL_MySubscribeAdapterFactory 类中定义
		        Method main_method = impClassFactory.getDeclaredMethod("creatMySubscribeAdapter", Context.class,LayoutInflater.class);
		        // getDeclaredMethod sees only methods declared on the class itself, so each broker
		        // factory must override creatMySubscribeAdapter.
		        myopensubAdapter = (TTL_MySubscribeViewAdapter) main_method.invoke(obj, context, inflater);
			}
			catch(Exception e)
			{
		       e.printStackTrace( );
		       return myopensubAdapter;
			}
		}
		return myopensubAdapter;
    }
	
    
    /** 通过new 这个对象直接调用creatMySubscribeAdapter（）方法 */
	public TTL_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new TTL_MySubscribeViewAdapter(context,inflater);
	}

}
