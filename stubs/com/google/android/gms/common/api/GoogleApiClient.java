// Stand-in for Google Play services' GoogleApiClient: only the members the SDK calls. It connects
// where the Play services package is installed, and otherwise fails with a resolution that opens
// Play services' store page.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Builder builder;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Connects synchronously, calling back before returning; the real GoogleApiClient connects
	 * asynchronously and calls back later.
	 */
	public void connect() {
		try {
			builder.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			builder.failedListener.onConnectionFailed(new ConnectionResult(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"))));
			return;
		}
		connected = true;
		builder.callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	/**
	 * Always false here; the real client reports true while a connection is in progress.
	 */
	public boolean isConnecting() {
		return false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
