package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;

public class IASIA_OpenSubscribeAdapterFactory
{
	
    /**
     * Returns the generic IASIA adapter unless a broker-specific factory exists. For brokerKey
     * "rgn", the class looked up is
     * com.ixnelia.eipo.versionB.rgn.utils.RGN_OpenSubscribeAdapterFactory.
     */
    public static IASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
		Object own = ClassHelper.creatBrokerAdapter(brokerKey, "OpenSubscribe", context, inflater);
		return own instanceof IASIA_OpenSubscribeViewAdapter ? (IASIA_OpenSubscribeViewAdapter) own : new IASIA_OpenSubscribeViewAdapter(context,inflater);
    }
	
    
    /** 通过new 这个对象直接调用creatOpenSubscribeAdapter（）方法 */
	public IASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new IASIA_OpenSubscribeViewAdapter(context,inflater);
	}

}
