/*
 * Obtains a token from a bound external service. fetchToken binds to a component named by
 * NativeBridge strings, waits a fixed interval for the connection callback to fill serviceBinder,
 * asks for a token through queryToken, then unbinds. queryToken sends the package name, a lazily
 * computed hex digest of the first signing signature, and a scene string as one raw binder
 * transaction. serviceBinder is shared between the connection callbacks and the waiting thread, so
 * fetchToken must run off the main thread.
 */
package app.nativelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Binds to an external service to fetch a token.
 */
public class ServiceTokenFetcher {
    public final Context context;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; null until a connection
     * arrives.
     */
    public TokenServiceProxy serviceBinder;
    public ServiceConnection serviceConnection;
    /**
     * Hex digest of the first signature, computed on the first successful queryToken and reused
     * afterwards.
     */
    public String signatureHash;

    public ServiceTokenFetcher(Context context) {
        String tag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                serviceBinder = new TokenServiceProxy(binder);
            }

            public void onServiceDisconnected(ComponentName name) {
                serviceBinder = null;
            }
        };
        this.context = context;
    }

    public String fetchToken(DeviceIdProvider.Callback observer) {
        // Connection callbacks arrive on the main looper, so sleeping there would stop
        // serviceBinder from ever being set; the main thread is rejected with an exception.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
        } else {
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{})));
            serviceIntent.setAction((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            boolean bound;

            String token = null;
            try {
                // If bindService throws, null is returned at once; if it returns false, the query
                // is skipped and null is returned without unbinding.
                bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                String errTag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
                return token;
            }
            if (bound) {
                try {
                    try {
                        // A fixed 3 second wait rather than a signal: a service that connects
                        // later leaves serviceBinder null here, and no token is queried.
                        SystemClock.sleep(3000L);
                    } catch (Exception e) {
                    }
                    TokenServiceProxy binder = serviceBinder;
                    if (binder != null) {
                        token = queryToken(binder, (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
                        if (observer != null) {
                            // The observer is called only when a binder was present, with whatever
                            // token came back, possibly null.
                            observer.onResult(token);
                        }
                    }
                } catch (Throwable e) {
                    // The service stays bound here, so release it even if the lookup below fails.
                    try {
                        String errTag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
                    } finally {
                        context.unbindService(serviceConnection);
                    }
                    return token;
                }
                // Normal path releases the binding; each successful bind is paired with one
                // unbind, here or in the error path above.
                context.unbindService(serviceConnection);
            }

            return token;
        }
    }

    public final String queryToken(TokenServiceProxy binder, String scene) {
        String packageName = context.getPackageName();
        if (signatureHash == null) {
            Signature[] signatures = null;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            } catch (Exception ignored) {

            }
            // Without package info or signatures the hash stays null, null is sent as the
            // signature, and the next call tries again.
            if (signatures != null && signatures.length > 0) {
                byte[] sigBytes = signatures[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
                    if (digest != null) {
                        byte[] digestBytes = digest.digest(sigBytes);
                        StringBuilder hexBuilder = new StringBuilder();

                        for(byte digestByte : digestBytes) {
                            // OR with 0x100 forces three hex digits, so substring(1, 3) keeps two
                            // with a leading zero: byte 0x0A gives "10a", then "0a".
                            int prefix = (digestByte & 0xff) | 0x100;
                            String hexStr = Integer.toHexString(prefix);
                            hexBuilder.append(hexStr.substring(1, 3));
                        }

                        signatureHash = hexBuilder.toString();
                    }
                } catch (Exception ignored) {

                }
            }
        }

        String signature = signatureHash;
        // Fails fast on a null binder before any parcels are taken from the pool.
        Objects.requireNonNull(binder);

        String token = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order (interface token, package, signature, scene) must match the order in
            // which the remote service reads them.
            data.writeInterfaceToken((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString(scene);
            binder.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows an error reported by the service; it and any transact failure
            // are caught below, leaving token null.
            reply.readException();
            token = reply.readString();
        } catch (Exception e) {
            String errTag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // Both parcels return to the pool whether or not the transaction succeeded.
            data.recycle();
            reply.recycle();
        }
        return token;
    }
}
