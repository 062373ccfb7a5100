/*
 * Builds a lookup table, once per process, from a text key to the display text for an apply
 * status. Each key joins three string resources in order: a status code, an origin status and a
 * lot marker. The private constructor fills the shared table through initStatusMap, and
 * getInstance creates that single instance lazily under double-checked locking. getStatus hands a
 * caller's key to the table and returns the registered function's result, with a function
 * returning an empty string registered as the default.
 */
package com.ixnelia.eipo.versionB.xya.utils;

import android.content.Context;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.ConditionalFunction;
import com.ixnelia.eipo.versionB.common.utils.Function;

/**
 * Maps a combined apply status key to its display text.
 */
public class XYA_EipoStatusUtil {

	/**
	 * Volatile so that a thread reading a non-null value in the unlocked first check of
	 * getInstance sees a fully built instance.
	 */
	private static volatile XYA_EipoStatusUtil eipoStatusUtil = null;

	/**
	 * Static, but created and filled only in the constructor, so it is populated once, by the
	 * single instance.
	 */
	private static ConditionalFunction conditionalFunction = null;

	private Context context;

	private XYA_EipoStatusUtil() {
		conditionalFunction = new ConditionalFunction<>();
		// Read from the application's static base context, so that context must already be set
		// before the first getInstance call.
		context = BaseApplication.baseContext;
		initStatusMap();
	}

	public static XYA_EipoStatusUtil getInstance() {
		// The outer check avoids locking on every call; the inner check stops two threads that
		// both saw null from each building an instance.
		if (eipoStatusUtil == null) {
			synchronized (XYA_EipoStatusUtil.class) {
				if (eipoStatusUtil == null) {
					eipoStatusUtil = new XYA_EipoStatusUtil();
				}
			}
		}
		return eipoStatusUtil;
	}

	/**
	 * Each key is the status code string, then the origin status string, then the lot marker
	 * string, all read through the same context that the result text comes from.
	 */
	public void initStatusMap() {
		// 已提交
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_0)
				+ context.getString(R.string.xya_eipo_apply_origin_status_O)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_commit);
			}
		});
		// 審核中
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_0)
				+ context.getString(R.string.xya_eipo_apply_origin_status_P)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_review);
			}
		});
		// 已申購
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_1)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_applyed);
			}
		});
		// 申購拒絕
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_1)
				+ context.getString(R.string.xya_eipo_apply_origin_status_R)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_reject);
			}
		});
		// 已申購
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_2)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			// Same status and origin as the allotted entry just below; only the lot marker, empty
			// rather than got, selects the applied text.
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_applyed);
			}
		});
		// 已獲配
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_2)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_get), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_lot_get);
			}
		});
		// 已獲配
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_c)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_get), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_lot_get);
			}
		});
		// 未獲配
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_c)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_lot_empty);
			}
		});
		// 已獲配
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_4)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_get), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_lot_get);
			}
		});
		// 未獲配
		conditionalFunction.add(context.getString(R.string.xya_eipo_apply_status_hs_4)
				+ context.getString(R.string.xya_eipo_apply_origin_status_A)
				+ context.getString(R.string.xya_eipo_apply_lot_empty), new Function() {
			@Override
			public String invoke() {
				return context.getString(R.string.xya_eipo_apply_status_lot_empty);
			}
		});
		// Registered after all keyed entries as the fallback function for the table.
		conditionalFunction.addDefault(new Function() {
			@Override
			public Object invoke() {
				// Returned as an Object, so getStatus's cast to String still holds here, as it
				// does for the keyed functions.
				return "";
			}
		});
	}

	/**
	 * The key must join the same three resources in the same order, so status hs_0 plus origin O
	 * plus the empty-lot marker gives the commit text.
	 */
	public String getStatus(String s) {
		return (String) conditionalFunction.doIf(s);
	}
}
