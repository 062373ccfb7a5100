/*
 * Supplies HGN's own row adapter for the "my subscriptions" list by overriding the AYERS factory
 * method. The list then gets an HGN_MySubscribeViewAdapter under the AYERS adapter type.
 */
package com.ixnelia.eipo.versionB.hgn.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.hgn.adapter.HGN_MySubscribeViewAdapter;

/** HGN's own "my subscriptions" rows, which AYERS_MySubscribeAdapterFactory picks by broker key. */
public class HGN_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // Compiles only because HGN_MySubscribeViewAdapter is a subtype of
        // AYERS_MySubscribeViewAdapter.
        return new HGN_MySubscribeViewAdapter(context, inflater);
    }
}
