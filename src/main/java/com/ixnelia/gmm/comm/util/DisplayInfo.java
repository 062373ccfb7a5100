/*
 * Holds screen size and density in static fields readable anywhere. They keep the fixed defaults
 * of 720x1080 at density 2.0 until initDisplay copies the real metrics from an activity's default
 * display.
 */
package com.ixnelia.gmm.comm.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayInfo
{
	public static int screenWidth  = 720;
	public static int screenHeight = 1080;
	public static float screenDensity = 2.0f;
	public static int screenDensityDpi = 320;
	
	public static void initDisplay(Activity activity)
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Refills the resource metrics object in place from the default display before its values
		// are copied out.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayInfo.screenWidth  = dm.widthPixels;
		DisplayInfo.screenHeight = dm.heightPixels;
		DisplayInfo.screenDensity = dm.density;
		DisplayInfo.screenDensityDpi = dm.densityDpi;
	}
}
