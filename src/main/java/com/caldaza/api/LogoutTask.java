/*
 * Logs the user out on a background thread. It deletes the stored cookie, token, expiry, role and
 * area keys, then clears the WebView cookies. It then clears the game config token, signs out of
 * Facebook and Google, and clears the ads user ID.
 */
package com.caldaza.api;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.caldaza.CaldaZaSDK;
import com.caldaza.ads.AdsManager;
import com.caldaza.component.FacebookManager;
import com.caldaza.component.GameConfigManager;
import com.caldaza.component.GoogleAuthManager;
import com.caldaza.utils.Preference;

public class LogoutTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		Context c = CaldaZaSDK.getApplicationContext();
		Preference.remove(c, "shared_pref_cookies");
		Preference.remove(c, "caldaza_maccess_token");
		Preference.remove(c, "caldaza_token_expire");
		Preference.remove(c, "roleid");
		Preference.remove(c, "rolename");
		Preference.remove(c, "areaid");
		Preference.remove(c, "areaname");

		CookieManager cookieManager = CookieManager.getInstance();

		// Both session and persistent cookies are removed, so no cookie from the old login stays
		// in the WebView store.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		GameConfigManager.getInstance().clearAccessToken();
		FacebookManager.getInstance().logout();
		GoogleAuthManager.getInstance().logout();
		AdsManager.setUserId(null);

		return null;
	}
}
