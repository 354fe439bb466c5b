// Stand-in for Google Play services' Auth: only the members the SDK calls.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
	/** The key of the signed-in account that the sign-in screen's answer carries. */
	public static final String EXTRA_ACCOUNT = "googleSignInAccount";
	public static final Object GOOGLE_SIGN_IN_API = new Object();
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static final class SignInApi {
		/** Whether a sign-in answer carried an account since the last sign-out. */
		private boolean signedIn;

		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
					.setPackage("com.google.android.gms");
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			// Only the account extra decides success here; Play services also reads a sign-in
			// status from the answer.
			boolean success = data != null && data.hasExtra(EXTRA_ACCOUNT);
			signedIn |= success;
			return new GoogleSignInResult(success);
		}

		public void signOut(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			signedIn = false;
		}
	}
}
