package com.ixnelia.eipo.versionB.msn.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.msn.adapters.MSN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory;

/**
 * Found by the TTL factory for the broker key "msn": MSN's own list.
 */
public class MSN_MySubscribeAdapterFactory extends TTL_MySubscribeAdapterFactory {

    @Override
    public TTL_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new MSN_MySubscribeViewAdapter(context, inflater);
    }
}
