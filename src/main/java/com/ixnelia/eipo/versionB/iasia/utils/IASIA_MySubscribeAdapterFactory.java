package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;

public class IASIA_MySubscribeAdapterFactory
{
	
    /**
     * Returns the generic IASIA adapter unless a broker-specific factory exists. For brokerKey
     * "rgn", the class looked up is
     * com.ixnelia.eipo.versionB.rgn.utils.RGN_MySubscribeAdapterFactory.
     */
    public static IASIA_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey,Context context,LayoutInflater inflater)
    {
		Object own = ClassHelper.creatBrokerAdapter(brokerKey, "MySubscribe", context, inflater);
		return own instanceof IASIA_MySubscribeViewAdapter ? (IASIA_MySubscribeViewAdapter) own : new IASIA_MySubscribeViewAdapter(context,inflater);
    }
	
    
    /** 通过new 这个对象直接调用creatMySubscribeAdapter（）方法 */
	public IASIA_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater ) {
		
		return new IASIA_MySubscribeViewAdapter(context,inflater);
	}

}
