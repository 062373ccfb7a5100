package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class IASIA_OpenSubscribeAdapterFactory
{
	
    /**
     * Returns the generic IASIA adapter unless a broker-specific factory exists. For brokerKey
     * "rgn", the class looked up is
     * com.ixnelia.eipo.versionB.rgn.utils.RGN_OpenSubscribeAdapterFactory.
     */
    public static IASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
    	IASIA_OpenSubscribeViewAdapter myopensubAdapter = new IASIA_OpenSubscribeViewAdapter(context,inflater);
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
		        
		        //IASIA_OpenSubscribeAdapterFactory 类中定义
		        Method main_method = impClassFactory.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class,LayoutInflater.class);
		        // getDeclaredMethod sees only methods declared on the class itself, so each broker
		        // factory must override creatOpenSubscribeAdapter.
		        myopensubAdapter = (IASIA_OpenSubscribeViewAdapter) main_method.invoke(obj, context, inflater);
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
	public IASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new IASIA_OpenSubscribeViewAdapter(context,inflater);
	}

}
