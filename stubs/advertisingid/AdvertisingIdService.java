/*
 * Stand-in for Google Play services' advertising-id service, which AdvertisingIdClient binds
 * (com.google.android.gms.ads.identifier.service.START) and which a device has but the test host,
 * Robolectric, does not. It answers the two calls that AdvertisingIdClient makes: the id (a
 * generated one) and the limit-ad-tracking flag (off). Not Google's service.
 */
package advertisingid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

import org.robolectric.Shadows;

public class AdvertisingIdService extends Binder {

	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	private final String id = UUID.randomUUID().toString();

	public String getAdvertisingId() {
		return id;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		if (code == 1) {
			data.enforceInterface(DESCRIPTOR);
			reply.writeNoException();
			reply.writeString(id);
			return true;
		}
		if (code == 2) {
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			reply.writeNoException();
			reply.writeInt(0);
			return true;
		}
		return false;
	}

	/**
	 * Registers a new service with the host, as a device with Play services has one, and returns it.
	 */
	public static AdvertisingIdService register(Application application) {
		AdvertisingIdService service = new AdvertisingIdService();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
		return service;
	}
}
