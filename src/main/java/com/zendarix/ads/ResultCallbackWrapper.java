/*
 * Wraps an AdCallback, forwarding every result code and deriving extra ones. Codes 4 and 5 also
 * produce a single 6, and codes 2, 3 and 7 also produce a single 8. Two flags ensure the wrapped
 * callback receives 6 at most once and 8 at most once, and never an 8 after a 6. With a null
 * wrapped callback, all codes are dropped.
 */
package com.zendarix.ads;

import com.android.gs.mi.AdCallback;

/**
 * 回调包装类
 */
public class ResultCallbackWrapper extends AdCallback {
    public final AdCallback wrapped;
    public boolean resultSent = false;
    public boolean closeSent = false;

    public ResultCallbackWrapper(final AdCallback wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void result(final int code) {
        if (this.wrapped != null) {
            // A direct 6 is forwarded only the first time, and it also blocks any later 8.
            if (6 == code) {
                if (!this.resultSent) {
                    this.resultSent = true;
                    this.closeSent = true;
                    this.wrapped.result(code);
                }
            } else {
                this.wrapped.result(code);
            }

            // Example: result(4) forwards 4 then 6; a later result(5) forwards only 5.
            if (4 == code || 5 == code) {
                if (!this.resultSent) {
                    this.resultSent = true;
                    this.closeSent = true;
                    this.wrapped.result(6);
                }
            }

            // Example: result(3) forwards 3 then 8; a later result(2) forwards only 2.
            if (3 == code || 2 == code ||
                    7 == code) {
                if (!this.closeSent) {
                    this.closeSent = true;
                    this.wrapped.result(8);
                }
            }
        }
    }
}
