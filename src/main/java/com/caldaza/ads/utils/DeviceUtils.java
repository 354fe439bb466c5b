/*
 * Reads the activity's display metrics: the density scale factor and the screen size in physical
 * pixels.
 */
package com.caldaza.ads.utils;

import android.app.Activity;

public class DeviceUtils {
	/**
	 * A density of 3.0 means one dp is three pixels.
	 */
	public static float getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidthInPixels(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightInPixels(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
