/*
 * Returns the advertising id cached in Preferences under "SP_GOOGLEADID". When nothing is cached,
 * it starts a background fetch: the fetch binds to the Google Play services identifier service,
 * reads the id over a raw Binder transaction and stores it for later calls. The worker thread
 * waits on AdServiceConnection's one-slot queue until onServiceConnected hands over the binder.
 * AdIdBinder then reads the id and the service is unbound, so the first call on a device returns
 * an empty string.
 */
package www.yiba.com.analytics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Google广告ID的获取
 */

public class AdIdFetcher {

    /**
     * Obtain the Google Advertising id.  When an ad id is not immediately available an empty
     * string is returned and one will be fetched asynchronously to make available to subsequent
     * calls.
     *
     * @param context Context
     * @return Google Advertising Id
     */
    public static String getAdvertisingId(final Context context) {
        final String pref_googleAdID = "SP_GOOGLEADID";
        String advertisingId = (String) Preferences.get(context, pref_googleAdID, "");
        // Only an empty cache starts a fetch, and each such call creates its own single-thread
        // executor, so every call made before the first fetch stores a value launches another
        // fetch.
        if (TextUtils.isEmpty(advertisingId)) {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchAdvertisingId(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            advertisingId = "";
        }
        return advertisingId;
    }

    private static void fetchAdvertisingId(Context context)
            throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        // throws when the Play Store is not installed
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdServiceConnection serviceConnection = new AdServiceConnection();
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // When bindService returns false nothing is stored and no unbind is done, because the
        // connection was never registered.
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                final String pref_googleAdID = "SP_GOOGLEADID";
                // takeBinder blocks this worker thread until the main-thread callback
                // onServiceConnected puts the binder in the queue.
                AdIdBinder adInterface = new AdIdBinder(serviceConnection.takeBinder());
                Preferences.put(context, pref_googleAdID, adInterface.readAdvertisingId());
            } finally {
                // Unbinding in finally releases the connection even when the transaction or the
                // Preferences write throws.
                context.unbindService(serviceConnection);
            }
        }
    }

    /**
     * Minimal client proxy that wraps the service's IBinder and performs the one transaction
     * needed to read the id.
     */
    private static final class AdIdBinder implements IInterface {
        private IBinder binder;

        public AdIdBinder(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String readAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The request carries only the interface token and is sent as transaction code 1
                // with no flags. The reply holds an exception header followed by the id string.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote, before the string is
                // read.
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels come from the pool via obtain and are returned in finally whether
                // or not the transaction succeeds.
                reply.recycle();
                data.recycle();
            }
            return id;
        }
    }

    /**
     * Carries the binder from the binding callback to the waiting fetch thread through a blocking
     * queue of capacity one.
     */
    private static final class AdServiceConnection implements ServiceConnection {
        boolean bound = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        public IBinder takeBinder() throws InterruptedException {
            // takeBinder may be called only once per connection; a second call throws
            // IllegalStateException instead of waiting again.
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the single slot is full, for example on a reconnect before the
                // first binder was taken. An interrupt during that wait drops the binder.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
