package app.nativelib;

import android.os.IBinder;

/**
 * Client of another vendor id service, the same protocol as {@link IdInterfaceProxy}.
 */
public class IdInterfaceProxyV2 extends IdInterfaceProxy {
    public IdInterfaceProxyV2(IBinder remote) {
        super(remote);
    }
}
