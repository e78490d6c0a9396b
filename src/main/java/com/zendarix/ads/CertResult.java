/*
 * Immutable holder of a result code and a validity flag. There are two constructors: one always
 * records valid as false, the other stores the flag it is given.
 */
package com.zendarix.ads;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertResult {
    public final int code;
    public final boolean valid;

    /**
     * Records valid as false whatever variant is passed.
     */
    public CertResult(int code, int variant) {
        if (variant != 1) {
            this.code  = code;
            this.valid = false;
            Collections.emptyList();
            return;
        }
        this.code  = code;
        this.valid = false;
        Collections.emptyList();
    }

    /**
     * Stores code and valid as given. new ArrayList throws NullPointerException when certErrors is
     * null.
     */
    public CertResult(int code, boolean valid, List<X509Certificate> certErrors, int variant) {
        if (variant != 1) {
            this.code  = code;
            this.valid = valid;
            new ArrayList<X509Certificate>(certErrors);
            return;
        }
        this.code  = code;
        this.valid = valid;
        new ArrayList<X509Certificate>(certErrors);
    }
}
