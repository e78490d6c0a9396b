/*
 * Captures a transport, its listener or executor, and a payload so that one of four
 * LocationManagerCompat transport callbacks can run later as a Runnable. Each constructor overload
 * fixes a case code that matches its argument types. run casts the three Object fields back to
 * those types before calling the static method.
 */
package androidx.core.location;

import android.location.GnssStatus;
import android.location.Location;

import java.util.List;
import java.util.concurrent.Executor;

public final class oOo00ooO implements Runnable {

    // Selects which transport callback this runnable dispatches.
    public final int དྷ;
    public final Object ಗ;
    public final Object oOo00o0o;
    /**
     * The payload is a GnssStatusCompat, List, Location or GnssStatus, depending on the case code.
     */
    public final Object oOo00ooO;

    public oOo00ooO(LocationManagerCompat.GpsStatusTransport transport, Executor executor, GnssStatusCompat status) {
        this.དྷ = 0;
        this.ಗ = transport;
        this.oOo00o0o = executor;
        this.oOo00ooO = status;
    }

    /**
     * These two overloads differ only in payload type. A Location selects case 2 and a List
     * selects case 1, so a null literal payload needs a cast to choose between them.
     */
    public oOo00ooO(LocationManagerCompat.LocationListenerTransport transport, LocationListenerCompat listener,
            Location location) {
        this.དྷ = 2;
        this.ಗ = transport;
        this.oOo00o0o = listener;
        this.oOo00ooO = location;
    }

    public oOo00ooO(LocationManagerCompat.LocationListenerTransport transport, LocationListenerCompat listener,
            List locations) {
        this.དྷ = 1;
        this.ಗ = transport;
        this.oOo00o0o = listener;
        this.oOo00ooO = locations;
    }

    public oOo00ooO(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor, GnssStatus status) {
        this.དྷ = 3;
        this.ಗ = transport;
        this.oOo00o0o = executor;
        this.oOo00ooO = status;
    }

    @Override
    public final void run() {
        // The constructors set codes 0, 1, 2 and 3. The default branch serves code 3 and casts the
        // payload to GnssStatus.
        switch (this.དྷ) {
            case 0:
                LocationManagerCompat.GpsStatusTransport.ಗ((LocationManagerCompat.GpsStatusTransport) this.ಗ,
                        (Executor) this.oOo00o0o, (GnssStatusCompat) this.oOo00ooO);
                break;
            case 1:
                LocationManagerCompat.LocationListenerTransport.དྷ((LocationManagerCompat.LocationListenerTransport) this.ಗ,
                        (LocationListenerCompat) this.oOo00o0o, (List) this.oOo00ooO);
                break;
            case 2:
                LocationManagerCompat.LocationListenerTransport.Ԅ((LocationManagerCompat.LocationListenerTransport) this.ಗ,
                        (LocationListenerCompat) this.oOo00o0o, (Location) this.oOo00ooO);
                break;
            default:
                LocationManagerCompat.PreRGnssStatusTransport.ಗ((LocationManagerCompat.PreRGnssStatusTransport) this.ಗ,
                        (Executor) this.oOo00o0o, (GnssStatus) this.oOo00ooO);
        }

    }
}
