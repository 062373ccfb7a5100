/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: 10 dp at density
 * 2.75 gives 28.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
