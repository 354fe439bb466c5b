/*
 * Singleton holding one GoogleApiClient set up for Google Sign-In with email. init builds and
 * connects the client and must run before login uses it. login opens the sign-in screen with
 * request code 0. A connection failure that has a resolution starts it on CaldaZaSDK.activity with
 * request code 123. The host activity must pass its results to onActivityResult, which clears the
 * resolving flag and reconnects after a successful resolution.
 */
package com.caldaza.component;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.caldaza.CaldaZaSDK;

public final class GoogleAuthManager {
	private static final String TAG = GoogleAuthManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call and then reused by every later caller.
	 */
	private static GoogleAuthManager INSTANCE = null;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution is pending, or after a failure that had none. While it is set,
	 * further failures start no new resolution, and only a result with request code 123 resets it.
	 */
	private boolean mResolvingError = false;

	private GoogleAuthManager() {

	}

	public static GoogleAuthManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GoogleAuthManager();
		}
		return INSTANCE;
	}

	private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle bundle) {
		}

		@Override
		public void onConnectionSuspended(int cause) {
		}


	};

	private GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.i(TAG, "onConnectionFailed:" + result);
			if (!mResolvingError) {
				if (result.hasResolution()) {
					try {
						mResolvingError = true;
						// Request code 123 routes the outcome back to onActivityResult. If the
						// intent cannot be sent, the client simply tries to connect again.
						result.startResolutionForResult(CaldaZaSDK.activity, 123);
					} catch (IntentSender.SendIntentException e) {
						mGoogleApiClient.connect();
					}
				} else {
					mResolvingError = true;
				}
			}
		}
	};

	void init(Activity activity) {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().
				build();

		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(mConnectionCallbacks)
				.addOnConnectionFailedListener(mOnConnectionFailedListener)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
		mGoogleApiClient.connect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A resolution has finished. After a successful one, reconnect unless the client is
		// already connecting or connected.
		if (requestCode == 123) {
			mResolvingError = false;
			if (resultCode == Activity.RESULT_OK) {
				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		}
		if (requestCode == 0) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			result.isSuccess();
		}
	}

	public void login(Activity activity) {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		activity.startActivityForResult(signInIntent, 0);
	}

	/**
	 * Signs out and disconnects; does nothing when the client is missing or not connected.
	 */
	public void logout() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}
}
