package com.ixnelia.eipo.versionB.msn.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.msn.adapters.MSN_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_OpenSubscribeAdapterFactory;

/**
 * Found by the TTL factory for the broker key "msn": MSN's own list.
 */
public class MSN_OpenSubscribeAdapterFactory extends TTL_OpenSubscribeAdapterFactory {

    @Override
    public TTL_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new MSN_OpenSubscribeViewAdapter(context, inflater);
    }
}
