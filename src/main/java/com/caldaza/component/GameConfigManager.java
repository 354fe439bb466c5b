/*
 * Holds the SDK's in-memory access token in a lazily created singleton; the static init, run by
 * CaldaZaSDK.init, sets up Google sign-in for the given activity.
 */
package com.caldaza.component;

import android.app.Activity;

public final class GameConfigManager {
	private static GameConfigManager INSTANCE = null;
	private String mAccessToken;

	private GameConfigManager() {

	}

	public static GameConfigManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GameConfigManager();
		}
		return INSTANCE;
	}

	/**
	 * Sets up the components; CaldaZaSDK.init calls it.
	 */
	public static void init(Activity activity) {
		GoogleAuthManager.getInstance().init(activity);
	}

	public void clearAccessToken() {
		mAccessToken = null;
	}
}
