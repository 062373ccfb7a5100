/*
 * Swaps in ADN's own row adapter for the list of my applications by overriding the HUNDS factory's
 * creation hook.
 */
package com.ixnelia.eipo.versionB.adn.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.adn.adapter.ADN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_MySubscribeAdapterFactory;

/** ADN's own rows of my applications, which HUNDS_MySubscribeAdapterFactory picks by broker key. */
public class ADN_MySubscribeAdapterFactory extends HUNDS_MySubscribeAdapterFactory {

    /**
     * ADN_MySubscribeViewAdapter is a HUNDS_MySubscribeViewAdapter, so this return type compiles
     * and callers of the HUNDS factory get ADN's rows.
     */
    @Override
    public HUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new ADN_MySubscribeViewAdapter(context, inflater);
    }
}
