/*
 * A Runnable that hands one int result to an AdCallback when run, so the callback can be posted
 * for later execution.
 */
package com.zendarix.ads;

import com.android.gs.mi.AdCallback;

public class CallbackRunnable implements Runnable {

    public final AdCallback adCallback;
    public final int result;
    public final int kind;

    /**
     * All three branches store the same values; kind only changes how run treats exceptions.
     */
    public CallbackRunnable(AdCallback adCallback, int result, int kind) {
        this.kind = kind;
        if(kind == 1) {
            this.adCallback = adCallback;
            this.result = result;
        } else if(kind == 2) {
            this.adCallback = adCallback;
            this.result = result;
        } else {
            this.adCallback = adCallback;
            this.result = result;
        }
    }

    /**
     * A null callback does nothing. For kind 1, exceptions thrown by the callback propagate to
     * whoever calls run; kind 0 and all other kinds swallow any Throwable.
     */
    public void run() {
        switch (this.kind) {
            case 0: {
                try {
                    if (adCallback != null) {
                        adCallback.result(result);
                    }
                } catch (Throwable e) {
                }
                break;
            }
            case 1: {
                if (adCallback != null) {
                    adCallback.result(result);
                    break;
                }
                break;
            }
            default: {
                try {
                    if (adCallback != null) {
                        adCallback.result(result);
                    }
                } catch (Throwable e) {
                }
                break;
            }
        }
    }
}
