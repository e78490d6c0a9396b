/*
 * Binds to a service chosen by action and package, waits up to 3000 ms for its binder, reads an id
 * through IdInterfaceProxy and reports it. onServiceConnected puts the binder into binderQueue
 * while read waits on poll. Android delivers connection callbacks on the main thread, so a read
 * running there would wait out the full timeout. read does nothing on API 28 or on API 33 and
 * above.
 */
package app.nativelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定指定包名的Service获取ID
 */
public class PackageIdReader {
    public final Context context;

    /**
     * Passes the binder from the connection callback to the waiting read; each bind adds one
     * entry, well below the 1024 capacity at which put would block.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1024);
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    public PackageIdReader(Context context) {
        this.context = context;
    }



    public void read(DeviceIdProvider.Callback callback) {
        int sdk = Build.VERSION.SDK_INT;
        // P is API 28 and TIRAMISU is API 33; on these versions read returns without binding and
        // the callback is never called.
        if (sdk == Build.VERSION_CODES.P) {
            return;
        } else if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        try {
            // The lookup result is unused and its failure is ignored; the bind is attempted
            // regardless.
            context.getPackageManager().getPackageInfo((String) pblk.a(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        intent.setPackage((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        boolean isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (isBind) {
            String uuid = null;
            try {
                // poll returns null after the timeout, and that null still reaches
                // IdInterfaceProxy; any exception from here on is swallowed and the callback is
                // skipped.
                IBinder binder = binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                IdInterfaceProxy idInterfaceProxy = new IdInterfaceProxy(binder);
                uuid = idInterfaceProxy.getId();
                if (callback != null) {
                    callback.onResult(uuid);
                }
            } catch (Exception ignored) {
            } finally {
                // Runs only when bindService returned true, and releases the binding whether or
                // not an id was read.
                context.unbindService(connection);
            }
        }
    }

}
