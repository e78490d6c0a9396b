/*
 * Binds to a service given by package and class name and, once it connects, reads an id through
 * IdInterfaceProxy and passes it to a DeviceIdProvider.Callback. read stores the callback and
 * starts the bind, then returns at once. The connection object later builds the proxy, calls the
 * callback and unbinds, so the result always arrives after read has returned.
 */
package app.nativelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 按包名和类名绑定Service获取ID
 */
public class ClassNameIdReader {
    public final Context context;

    /**
     * Written only by onServiceConnected; the connected handler copies it into a local before its
     * null check.
     */
    public IdInterfaceProxy binder;
    public DeviceIdProvider.Callback callback;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
                binder = new IdInterfaceProxy(service);
            // the binding is asynchronous: the id is read once the service has connected
            String uuid = null;
            try {
                IdInterfaceProxy binder = ClassNameIdReader.this.binder;
                if (binder != null) {
                    uuid = binder.getId();
                    if (callback != null) {
                        callback.onResult(uuid);
                    }
                }
            } catch (Throwable te) {
            } finally {
                // Unbinding in finally releases the binding even when getId or the callback
                // throws; such errors are swallowed, so the callback is then never called.
                context.unbindService(connection);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    public ClassNameIdReader(Context context) {
        this.context = context;
    }

    /**
     * The callback must be stored before bindService, because onServiceConnected reads the field.
     * If the bind does not happen, the callback is never invoked.
     */
    public void read(DeviceIdProvider.Callback callback) {
        String packageName = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
        String className = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        this.callback = callback;
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

}
