package com.ixnelia.eipo.versionB.ttl.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;

public class TTL_MySubscribeAdapterFactory
{
	
    /**
     * Returns the generic TTL adapter unless a broker-specific factory exists. For brokerKey
     * "msn", the class looked up is
     * com.ixnelia.eipo.versionB.msn.utils.MSN_MySubscribeAdapterFactory.
     */
    public static TTL_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
		Object own = ClassHelper.creatBrokerAdapter(brokerKey, "MySubscribe", context, inflater);
		return own instanceof TTL_MySubscribeViewAdapter ? (TTL_MySubscribeViewAdapter) own : new TTL_MySubscribeViewAdapter(context,inflater);
    }
	
    
    /** 通过new 这个对象直接调用creatMySubscribeAdapter（）方法 */
	public TTL_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new TTL_MySubscribeViewAdapter(context,inflater);
	}

}
