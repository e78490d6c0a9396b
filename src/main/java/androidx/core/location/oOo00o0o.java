/*
 * Packages a later call to one of three LocationManagerCompat transport callbacks as a Runnable
 * that can be handed to an Executor. Each callback takes a transport, a second object and an int.
 * The constructor overload used fixes the case code, so the casts in run always match the types
 * that were stored.
 */
package androidx.core.location;

import java.util.concurrent.Executor;

public final class oOo00o0o implements Runnable {

    // Selects which transport callback this runnable dispatches.
    public final int དྷ;
    public final Object ಗ;
    public final Object oOo00o0o;
    /**
     * This int is passed unchanged as the third argument of the chosen callback.
     */
    public final int oOo00ooO;

    public oOo00o0o(LocationManagerCompat.GpsStatusTransport transport, Executor executor, int value) {
        this.དྷ = 0;
        this.ಗ = transport;
        this.oOo00o0o = executor;
        this.oOo00ooO = value;
    }

    public oOo00o0o(LocationManagerCompat.LocationListenerTransport transport, LocationListenerCompat listener,
            int value) {
        this.དྷ = 1;
        this.ಗ = transport;
        this.oOo00o0o = listener;
        this.oOo00ooO = value;
    }

    public oOo00o0o(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor, int value) {
        this.དྷ = 2;
        this.ಗ = transport;
        this.oOo00o0o = executor;
        this.oOo00ooO = value;
    }

    @Override
    public final void run() {
        // Cases 0 and the default both read oOo00o0o as an Executor. Only case 1 reads it as a
        // LocationListenerCompat. Any code other than 0 or 1 falls to the PreRGnssStatusTransport
        // branch, which only the third constructor sets, with code 2.
        switch (this.དྷ) {
            case 0:
                LocationManagerCompat.GpsStatusTransport.དྷ((LocationManagerCompat.GpsStatusTransport) this.ಗ,
                        (Executor) this.oOo00o0o, this.oOo00ooO);
                break;
            case 1:
                LocationManagerCompat.LocationListenerTransport.oo0o0o0O((LocationManagerCompat.LocationListenerTransport) this.ಗ,
                        (LocationListenerCompat) this.oOo00o0o, this.oOo00ooO);
                break;
            default:
                LocationManagerCompat.PreRGnssStatusTransport.oOo00o0o((LocationManagerCompat.PreRGnssStatusTransport) this.ಗ,
                        (Executor) this.oOo00o0o, this.oOo00ooO);
        }

    }
}
