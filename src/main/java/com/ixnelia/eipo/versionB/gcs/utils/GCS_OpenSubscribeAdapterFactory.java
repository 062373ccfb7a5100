/*
 * Supplies the GCS adapter wherever a caller of the HUNDS factory asks for an open-subscriptions
 * adapter; all other behaviour is inherited.
 */
package com.ixnelia.eipo.versionB.gcs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gcs.adapter.GCS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_OpenSubscribeAdapterFactory;

/** GCS's own "open subscriptions" rows, which HUNDS_OpenSubscribeAdapterFactory picks by broker key. */
public class GCS_OpenSubscribeAdapterFactory extends HUNDS_OpenSubscribeAdapterFactory {

    /**
     * Builds a new adapter on each call, typed as the HUNDS adapter so the caller needs no GCS
     * type.
     */
    @Override
    public HUNDS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new GCS_OpenSubscribeViewAdapter(context, inflater);
    }
}
