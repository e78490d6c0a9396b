/*
 * Wraps one of two LocationManagerCompat.LocationListenerTransport checks on a WeakReference as a
 * reusable Predicate; the check is fixed by the type code given at construction.
 */
package androidx.core.location;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

public final class oO0o0oOo implements Predicate {

    /**
     * Shared instances: code 0 selects oOo00ooO, and any other code, such as 1, selects ಗ.
     */
    public static final oO0o0oOo ಗ = new oO0o0oOo(0);
    public static final oO0o0oOo oOo00o0o = new oO0o0oOo(1);

    // Selects which transport check this predicate runs.
    public final int དྷ;

    public oO0o0oOo(int type) {
        this.དྷ = type;
    }

    @Override
    public final boolean test(Object reference) {
        switch (this.དྷ) {
            case 0:
                return LocationManagerCompat.LocationListenerTransport.oOo00ooO((WeakReference) reference);
            default:
                return LocationManagerCompat.LocationListenerTransport.ಗ((WeakReference) reference);
        }
    }
}
