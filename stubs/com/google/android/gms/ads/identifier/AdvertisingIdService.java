// Stand-in for Google Play services' advertising id service: the binder that answers
// IAdvertisingIdService's first call with an id made once. Bind it with Robolectric's
// shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(...).
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
	/**
	 * A new random id per instance; a device's real id persists until the user resets it.
	 */
	private final String id = UUID.randomUUID().toString();

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		if (code != FIRST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		reply.writeNoException();
		reply.writeString(id);
		return true;
	}
}
