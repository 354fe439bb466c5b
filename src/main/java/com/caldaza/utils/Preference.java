/*
 * Wraps one private SharedPreferences file, caldaza, for the SDK's string values.
 */
package com.caldaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in its own SharedPreferences file.
 */
public class Preference {
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("caldaza", Context.MODE_PRIVATE);
	}

	/**
	 * apply saves in the background but updates memory at once, so a getString right after already
	 * sees the value.
	 */
	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return get(context).getString(key, null);
	}

	public static void remove(Context context, String key) {
		get(context).edit().remove(key).apply();
	}
}
