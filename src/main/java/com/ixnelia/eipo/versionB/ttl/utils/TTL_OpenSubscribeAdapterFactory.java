package com.ixnelia.eipo.versionB.ttl.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_OpenSubscribeViewAdapter;

public class TTL_OpenSubscribeAdapterFactory
{
	
    /**
     * Returns the generic TTL adapter unless a broker-specific factory exists. For brokerKey
     * "msn", the class looked up is
     * com.ixnelia.eipo.versionB.msn.utils.MSN_OpenSubscribeAdapterFactory.
     */
    public static TTL_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
		Object own = ClassHelper.creatBrokerAdapter(brokerKey, "OpenSubscribe", context, inflater);
		return own instanceof TTL_OpenSubscribeViewAdapter ? (TTL_OpenSubscribeViewAdapter) own : new TTL_OpenSubscribeViewAdapter(context,inflater);
    }
	
    
    /** 通过new 这个对象直接调用creatOpenSubscribeAdapter（）方法 */
	public TTL_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new TTL_OpenSubscribeViewAdapter(context,inflater);
	}

}
