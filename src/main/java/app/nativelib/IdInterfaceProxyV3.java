package app.nativelib;

import android.os.IBinder;

/**
 * Client of another vendor id service, the same protocol as {@link IdInterfaceProxy}.
 */
public class IdInterfaceProxyV3 extends IdInterfaceProxy {
    public IdInterfaceProxyV3(IBinder remote) {
        super(remote);
    }
}
