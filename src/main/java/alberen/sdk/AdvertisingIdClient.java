/*
 * Reads the device advertising identifier and limit-ad-tracking flag by binding to the Google Play
 * services identifier service and making two raw Binder calls. getAdvertisingIdInfo binds an
 * AdvertisingConnection and blocks until that connection's queue receives the service binder. It
 * then wraps the binder in an AdvertisingInterface to read the id and the flag, packs them into an
 * immutable AdInfo, and unbinds on every path that bound. Failures at each step are reported
 * through DebugTrack rather than thrown, so callers get null or default values instead of
 * exceptions.
 */
package alberen.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    /**
     * Holds advertising id data such as the actual id and the limit ad tracking
     * state.
     */
    public static final class AdInfo {

        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean isLatEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = isLatEnabled;
        }

        /**
         * Gets the Advertising ID id.
         */
        public String getId() {
            return this.advertisingId;
        }

        /**
         * Gets whether limit ad tracking is enabled.
         */
        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }
    }

    /**
     * Fetches the {@link AdInfo} of the connected advertising id service,
     * or null when it cannot be read.
     */
    public static AdvertisingIdClient.AdInfo getAdvertisingIdInfo(Context context) {
        // Stays null unless the bind and the AdInfo construction succeed, so a failed bind or an
        // exception before AdInfo is built yields null.
        AdvertisingIdClient.AdInfo adInfo = null;
        try {
            // Looks up the Play Store package. If it is missing, the exception is only reported
            // and the lookup goes on; null is returned early only when that report itself throws.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            try {
                DebugTrack.SendExceptionReport(e.toString(), "getAdvertisingIdInfo()", "", "", "", "", "AdvertisingIdClient", 0);
            } catch (Exception e1) {
                DebugTrack.SendExceptionReport(e1.toString(), "getAdvertisingIdInfo()", "", "", "", "", "AdvertisingIdClient", 0);
                DebugTrack.log("e", e1.toString(), "AdvertisingIdClient", 0, "getAdvertisingIdInfo");
                return adInfo;
            }
        }

        try {
            AdvertisingIdClient.AdvertisingConnection connection = new AdvertisingIdClient.AdvertisingConnection();
            // Explicit intent for the identifier service, limited to the Play services package so
            // only that package's service is bound.
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // When bindService returns false, the code skips straight to the final return and
            // yields null.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // getBinder blocks until onServiceConnected delivers the binder through the
                    // connection's queue.
                    AdvertisingIdClient.AdvertisingInterface adInterface = new AdvertisingIdClient.AdvertisingInterface(connection.getBinder());
                    // Passing true writes 1 as the argument of the second Binder call. Both
                    // interface methods catch their own exceptions, so the id can be null and the
                    // flag falls back to false when a call fails.
                    adInfo = new AdvertisingIdClient.AdInfo(adInterface.getId(), adInterface.isLimitAdTrackingEnabled(true));
                    return adInfo;
                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(), "getAdvertisingIdInfo()", "", "", "", "", "AdvertisingIdClient", 0);
                    DebugTrack.log("e", e1.toString(), "AdvertisingIdClient", 0, "getAdvertisingIdInfo");
                } finally {
                    // Runs after the return above as well as after a failure, so the service is
                    // unbound whenever it was bound here.
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getAdvertisingIdInfo()", "", "", "", "", "AdvertisingIdClient", 0);
            DebugTrack.log("e", e.toString(), "AdvertisingIdClient", 0, "getAdvertisingIdInfo");
        }
        return adInfo;
    }

    /**
     * {@link ServiceConnection} to Google Play Service apps for getting the
     * advertising id and limit ad tracking state.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Makes getBinder one-shot: a second call on the same connection throws
         * IllegalStateException instead of waiting on an empty queue.
         */
        boolean retrieved = false;
        /**
         * With a capacity of one, the queue carries the single binder handed from the service
         * callback to the thread waiting in getBinder.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits if a binder is already queued; an interrupt while waiting is only
                // reported.
                this.queue.put(service);
            } catch (InterruptedException e) {
                DebugTrack.SendExceptionReport(e.toString(), "onServiceConnected()", "", "", "", "", "AdvertisingIdClient", 0);
                DebugTrack.log("e", e.toString(), "AdvertisingIdClient", 0, "onServiceConnected");
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            } else {
                this.retrieved = true;
                // take blocks the calling thread until the service connects.
                return this.queue.take();
            }
        }
    }

    /**
     * {@link IInterface} for Google Play Service apps to getting the
     * advertising id and limit ad tracking state.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            this.binder = pBinder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            String id = null;

            try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Each call starts with the service's interface descriptor so the remote side
                    // accepts the transaction.
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal" + ".IAdvertisingIdService");
                    // Transaction code 1 takes no arguments, and its reply carries the id as a
                    // string.
                    this.binder.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; the outer catch
                    // reports it and the id stays null.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    // Both parcels go back to the pool whether or not the call succeeded.
                    reply.recycle();
                    data.recycle();
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "getId()", "", "", "", "", "AdvertisingIdClient", 0);
                DebugTrack.log("e", e.toString(), "AdvertisingIdClient", 0, "getId");
            }

            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean isEnable) throws RemoteException {
            boolean limitAdTracking = false;

            try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal" + ".IAdvertisingIdService");
                    data.writeInt(isEnable ? 1 : 0);
                    // Transaction code 2 takes the int written above and replies with an int; any
                    // non-zero value means limit ad tracking is on.
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    limitAdTracking = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "isLimitAdTrackingEnabled()", "", "", "", "", "AdvertisingIdClient", 0);
                DebugTrack.log("e", e.toString(), "AdvertisingIdClient", 0, "isLimitAdTrackingEnabled");
            }

            return limitAdTracking;
        }
    }

}
