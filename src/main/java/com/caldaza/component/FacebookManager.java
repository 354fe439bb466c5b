/*
 * Wraps the Facebook SDK's LoginManager in a lazily created singleton whose logout signs the user
 * out of Facebook login.
 */
package com.caldaza.component;

import com.facebook.login.LoginManager;

public final class FacebookManager {
	private static FacebookManager INSTANCE = null;

	private FacebookManager() {

	}

	public static FacebookManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FacebookManager();
		}
		return INSTANCE;
	}

	public void logout() {
		LoginManager.getInstance().logOut();
	}
}
