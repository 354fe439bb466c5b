// Stand-in for Google Play services' GoogleSignInResult: only the members the SDK calls.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
	private final boolean success;

	public GoogleSignInResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
