/*
 * Hands an ad failure to an AdCallback later, as a Runnable: it sets the callback's error code,
 * then calls result with the stored result code.
 */
package com.zendarix.ads;

import android.text.TextUtils;

import com.android.gs.mi.AdCallback;

public class ErrorCallbackRunnable implements Runnable {
    public final AdCallback callback;
    public final String errorCode;
    public final int resultCode;

    public ErrorCallbackRunnable(AdCallback callback, String errorCode, int resultCode) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                // A null or empty errorCode leaves the callback's earlier mErrorCode in place, and
                // anything the callback throws is swallowed.
                if (!TextUtils.isEmpty(errorCode)) {
                    callback.mErrorCode = errorCode;
                }
                callback.result(resultCode);
            }
        } catch (Throwable e1) {
        }
    }
}
