/*
 * Supplies the ECG adapter wherever a caller of the AFE factory asks for an open-subscriptions
 * adapter; all other behaviour is inherited.
 */
package com.ixnelia.eipo.versionB.ecg.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.afe.utils.AFE_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.ecg.adapters.ECG_OpenSubscribeViewAdapter;

/** ECG's own "open subscriptions" rows, which AFE_OpenSubscribeAdapterFactory picks by broker key. */
public class ECG_OpenSubscribeAdapterFactory extends AFE_OpenSubscribeAdapterFactory {

    /**
     * Builds a new adapter on each call, typed as the AFE adapter so the caller needs no ECG type.
     */
    @Override
    public AFE_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new ECG_OpenSubscribeViewAdapter(context, inflater);
    }
}
