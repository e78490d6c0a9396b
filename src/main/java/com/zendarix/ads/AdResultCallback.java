/*
 * Wraps an AdCallback and passes each result code through AdManager.notifyCallback. Depending on
 * type, it adds follow-up codes 6 and 8. The handled flag makes sure 6 is sent at most once. The
 * finished flag stops a later 8 once 6 has come in or an 8 has already been sent. Exceptions are
 * swallowed, so a failing callback never reaches the caller.
 */
package com.zendarix.ads;

import com.android.gs.mi.AdCallback;
import com.wc.ads.AdManager;

public class AdResultCallback extends AdCallback {
    public final AdCallback callback;

    public final AdManager manager;
    /**
     * Set once an 8 has been sent. For type 0 it is also set when a 6 is sent. A set flag blocks
     * any further 8.
     */
    public boolean finished = false;

    /**
     * Set once a 6 has been sent. Any later 6, whether it arrives or would be generated, is then
     * dropped.
     */
    public boolean handled = false;

    public final int type;

    /**
     * Example for type 0: the calls 4 then 3 send 4, then 6, then 3. No 8 follows, because sending
     * the 6 set finished.
     */
    public void result(int code) {
        switch (this.type) {
            case 0:
                try {
                    if (this.callback != null) {
                        if (6 == code) {
                            if (!this.handled) {
                                this.handled = true;
                                this.finished = true;
                                AdManager.notifyCallback(this.manager, this.callback, code);
                            }
                        } else {
                            AdManager.notifyCallback(this.manager, this.callback, code);
                        }
                        // For type 0, the first 4 (while handled is false) is followed by a
                        // generated 6.
                        if (!(4 == code && !this.handled)) {
                            // Codes 2, 3 and 7 each get a single trailing 8, as long as no 6 or 8
                            // has already set finished.
                            if ((3 == code || 2 == code) || 7 == code) {
                                if (!this.finished) {
                                    this.finished = true;
                                    AdManager.notifyCallback(this.manager, this.callback, 8);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        this.handled = true;
                        this.finished = true;
                        AdManager.notifyCallback(this.manager, this.callback, 6);
                        return;
                    }
                    return;
                } catch (Throwable unused) {
                    return;
                }
            default:
                try {
                    if (this.callback != null) {
                        if (6 == code) {
                            if (!this.handled) {
                                this.handled = true;
                                this.finished = true;
                                AdManager.notifyCallback(this.manager, this.callback, code);
                            }
                        } else {
                            AdManager.notifyCallback(this.manager, this.callback, code);
                        }
                        // For other types, code 1 is what triggers the generated 6, and a 4 only
                        // passes through. This 6 leaves finished false. So the calls 1 then 7 send
                        // 1, 6, 7 and 8.
                        if (1 == code) {
                            if (!this.handled) {
                                this.handled = true;
                                AdManager.notifyCallback(this.manager, this.callback, 6);
                            }
                        } else if (4 == code) {
                        } else {
                            // Code 2 does not produce an 8 here, unlike in type 0.
                            if ((3 == code || 7 == code) && !this.finished) {
                                this.finished = true;
                                AdManager.notifyCallback(this.manager, this.callback, 8);
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable unused2) {
                    return;
                }
        }
    }

    /**
     * Fields start out false from their initializers. Type 0 sets them to false again, which
     * leaves the same starting state as the other types.
     */
    public AdResultCallback(AdManager adManager, AdCallback adCallback, int type) {
        this.type = type;
        switch (type) {
            case 0:
                this.manager = adManager;
                this.callback = adCallback;
                this.handled = false;
                this.finished = false;
                return;
            default:
                this.manager = adManager;
                this.callback = adCallback;
                return;
        }
    }
}
