/*
 * Picks the open-IPO list adapter for a broker: a broker-made one from ClassHelper when it has the
 * HUNDS adapter type, otherwise a new HUNDS_OpenSubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.hunds.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_OpenSubscribeViewAdapter;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the HUNDS family's.
 */
public class HUNDS_OpenSubscribeAdapterFactory {

	public static HUNDS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
		Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "OpenSubscribe", context, inflater);
		// A null or an object of any other adapter type falls back to the HUNDS default, so this
		// method never returns null.
		return own instanceof HUNDS_OpenSubscribeViewAdapter ? (HUNDS_OpenSubscribeViewAdapter) own : new HUNDS_OpenSubscribeViewAdapter(context, inflater);
	}

	/**
	 * Instance method that builds the same default adapter.
	 */
	public HUNDS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
		return new HUNDS_OpenSubscribeViewAdapter(context, inflater);
	}
}
