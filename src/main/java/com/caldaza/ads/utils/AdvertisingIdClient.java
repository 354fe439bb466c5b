/*
 * Gets the device's advertising id by binding to the Play services identifier service and making
 * one raw binder call on it. The connection callback drops the binder into a one-slot queue, and
 * the calling thread waits up to 10 seconds for it. Once binding has succeeded, the finally block
 * recycles both parcels and unbinds whether the call worked or threw.
 */
package com.caldaza.ads.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services' advertising id service for the id. Call it off the main thread: the
 * service connects on the main thread while this call waits.
 */
public class AdvertisingIdClient {
	public static final class AdInfo {
		private final String id;

		AdInfo(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// bindService returns false when nothing answers the intent, such as on a device without
		// Play services, so the call fails at once instead of waiting out the poll.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IOException("cannot bind " + intent);
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				throw new IOException("no answer from " + intent);
			}
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			// The token must match the interface the service checks; readException rethrows any
			// failure the service wrote into the reply before the id string is read.
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			reply.readException();
			return new AdInfo(reply.readString());
		} finally {
			data.recycle();
			reply.recycle();
			context.unbindService(connection);
		}
	}
}
