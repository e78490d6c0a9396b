/*
 * Forwards ad results to a wrapped callback and, depending on mode, updates the shared retry
 * delays in AdHelper. Modes 0 and 1 act on nativeRetryDelay and mode 2 on
 * nativeInterstitialRetryDelay. In each, a result of 3 whose error code matches a decoded string
 * sets the delay to 30000 when it is not already positive, or lengthens it. Any other result
 * resets the delay to 0. Other modes only forward the result, and follow a 1 with an extra 6.
 */
package com.zendarix.ads;

import com.android.gs.mi.AdCallback;

public class RetryAdCallback extends AdCallback {
    public final AdCallback delegate;
    public final int mode;

    public RetryAdCallback(AdCallback callback, int mode) {
        this.mode = mode;
        this.delegate = callback;
    }

    @Override
    public void result(int code) {
        switch (this.mode) {
            case 0:
                if (this.delegate != null) {
                    // The error code is copied before result is called so the delegate can read it
                    // inside its own handler.
                    this.delegate.mErrorCode = this.mErrorCode;
                    this.delegate.result(code);
                }
                // Calling equals on the decoded string makes a null mErrorCode count as no match,
                // which resets the delay.
                if (3 == code && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.nativeRetryDelay > 0) {
                        AdHelper.addRetryDelay(5000L);
                        return;
                    }
                    AdHelper.nativeRetryDelay = 30000L;
                    return;
                }
                AdHelper.nativeRetryDelay = 0L;
                return;
            case 1:
                if (this.delegate != null) {
                    this.delegate.mErrorCode = this.mErrorCode;
                    this.delegate.result(code);
                }
                if (3 == code && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.nativeRetryDelay > 0) {
                        AdHelper.addRetryDelay(5000L);
                        return;
                    }
                    AdHelper.nativeRetryDelay = 30000L;
                    return;
                }
                AdHelper.nativeRetryDelay = 0L;
                return;
            case 2:
                if (this.delegate != null) {
                    this.delegate.mErrorCode = this.mErrorCode;
                    this.delegate.result(code);
                }
                if (3 == code && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.nativeInterstitialRetryDelay > 0) {
                        // Consecutive matching failures grow the delay linearly: 30000, then
                        // 35000, then 40000.
                        AdHelper.nativeInterstitialRetryDelay += 5000;
                        return;
                    }
                    AdHelper.nativeInterstitialRetryDelay = 30000L;
                    return;
                }
                AdHelper.nativeInterstitialRetryDelay = 0L;
                return;
            // The error code is not copied in this branch.
            default:
                if (this.delegate != null) {
                    this.delegate.result(code);
                    if (1 == code) {
                        this.delegate.result(6);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
