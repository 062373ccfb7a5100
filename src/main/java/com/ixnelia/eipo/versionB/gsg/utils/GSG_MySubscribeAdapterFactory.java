/*
 * Supplies GSG's own row adapter for the "my subscriptions" list by overriding the CMSPAYERS
 * factory method, so a GSG_MySubscribeViewAdapter is handed out wherever that factory is asked for
 * one.
 */
package com.ixnelia.eipo.versionB.gsg.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.gsg.adapter.GSG_MySubscribeViewAdapter;

/** GSG's own "my subscriptions" rows, which CMSPAYERS_MySubscribeAdapterFactory picks by broker key. */
public class GSG_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

    @Override
    public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // The declared return type requires GSG_MySubscribeViewAdapter to be a
        // CMSPAYERS_MySubscribeViewAdapter, so callers keep using the parent's type.
        return new GSG_MySubscribeViewAdapter(context, inflater);
    }
}
