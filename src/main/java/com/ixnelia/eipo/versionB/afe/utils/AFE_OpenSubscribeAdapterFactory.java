package com.ixnelia.eipo.versionB.afe.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;

public class AFE_OpenSubscribeAdapterFactory
{
	
    /**
     * Returns the generic AFE adapter unless a broker-specific factory exists. For brokerKey
     * "qhs", the class looked up is
     * com.ixnelia.eipo.versionB.qhs.utils.QHS_OpenSubscribeAdapterFactory.
     */
    public static AFE_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
		Object own = ClassHelper.creatBrokerAdapter(brokerKey, "OpenSubscribe", context, inflater);
		return own instanceof AFE_OpenSubscribeViewAdapter ? (AFE_OpenSubscribeViewAdapter) own : new AFE_OpenSubscribeViewAdapter(context,inflater);
    }
	
    
    /** 通过new 这个对象直接调用creatOpenSubscribeAdapter（）方法 */
	public AFE_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new AFE_OpenSubscribeViewAdapter(context,inflater);
	}

}
