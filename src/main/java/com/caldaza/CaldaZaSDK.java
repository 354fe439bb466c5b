package com.caldaza;

import android.app.Activity;
import android.content.Context;

import com.caldaza.component.GameConfigManager;

/**
 * The SDK's start: the game calls init once from its main activity.
 */
public final class CaldaZaSDK {
	public static Activity activity;
	private static Context applicationContext;
	private static String serverUrl;

	/**
	 * @param serverUrl the game server's address, ending in "/"
	 */
	public static void init(Activity activity, String serverUrl) {
		CaldaZaSDK.activity = activity;
		// The application context outlives the activity. getApplicationContext and getServerUrl
		// give null until init has run.
		CaldaZaSDK.applicationContext = activity.getApplicationContext();
		CaldaZaSDK.serverUrl = serverUrl;
		GameConfigManager.init(activity);
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getServerUrl() {
		return serverUrl;
	}
}
