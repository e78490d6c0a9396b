package app.nativelib;

import android.os.IBinder;

/**
 * The token service's binder; {@link ServiceTokenFetcher} transacts on it.
 */
public class TokenServiceProxy {
    public final IBinder remote;

    public TokenServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}
