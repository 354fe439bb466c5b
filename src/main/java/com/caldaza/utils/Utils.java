/*
 * Reads the stored area and role ids, null when never saved.
 */
package com.caldaza.utils;

import android.content.Context;

public class Utils {
	public static String getAreaId(Context context) {
		return Preference.getString(context, "areaid");
	}

	public static String getRoleId(Context context) {
		return Preference.getString(context, "roleid");
	}
}
