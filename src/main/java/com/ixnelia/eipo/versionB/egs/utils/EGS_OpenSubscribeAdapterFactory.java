/*
 * Supplies the EGS adapter wherever a caller of the CMSPIASIA factory asks for an
 * open-subscriptions adapter; all other behaviour is inherited.
 */
package com.ixnelia.eipo.versionB.egs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.egs.adapters.EGS_OpenSubscribeViewAdapter;

/** EGS's own "open subscriptions" rows, which CMSPIASIA_OpenSubscribeAdapterFactory picks by broker key. */
public class EGS_OpenSubscribeAdapterFactory extends CMSPIASIA_OpenSubscribeAdapterFactory {

    /**
     * Builds a new adapter on each call, typed as the CMSPIASIA adapter so the caller needs no
     * EGS-specific type.
     */
    @Override
    public CMSPIASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new EGS_OpenSubscribeViewAdapter(context, inflater);
    }
}
