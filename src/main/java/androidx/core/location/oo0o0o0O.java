/*
 * Defers one of two PreRGnssStatusTransport callbacks, each called with only the transport and an
 * executor, so the call can run as a Runnable.
 */
package androidx.core.location;

import java.util.concurrent.Executor;

public final class oo0o0o0O implements Runnable {

    // Selects which transport callback this runnable dispatches.
    public final int དྷ;
    public final LocationManagerCompat.PreRGnssStatusTransport ಗ;
    public final Executor oOo00o0o;

    public oo0o0o0O(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor, int type) {
        this.དྷ = type;
        this.ಗ = transport;
        this.oOo00o0o = executor;
    }

    @Override
    public final void run() {
        // Code 0 calls དྷ; any other value calls oOo00ooO.
        switch (this.དྷ) {
            case 0:
                LocationManagerCompat.PreRGnssStatusTransport.དྷ(this.ಗ, this.oOo00o0o);
                break;
            default:
                LocationManagerCompat.PreRGnssStatusTransport.oOo00ooO(this.ಗ, this.oOo00o0o);
        }

    }
}
