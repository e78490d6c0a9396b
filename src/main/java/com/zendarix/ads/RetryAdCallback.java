package com.zendarix.ads;

import com.android.gs.mi.AdCallback;

public class RetryAdCallback extends AdCallback {
    public final AdCallback delegate;
    public final int mode;

    public RetryAdCallback(AdCallback callback, int i) {
        this.mode = i;
        this.delegate = callback;
    }

    @Override
    public void result(int i) {
        switch (this.mode) {
            case 0:
                AdCallback adCallback = this.delegate;
                if (adCallback != null) {
                    adCallback.mErrorCode = this.mErrorCode;
                    this.delegate.result(i);
                }
                if (3 == i && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.retryDelayG > 0) {
                        AdHelper.addRetryDelay(5000L);
                        return;
                    }
                    AdHelper.retryDelayG = 30000L;
                    return;
                }
                AdHelper.retryDelayG = 0L;
                return;
            case 1:
                AdCallback adCallback2 = this.delegate;
                if (adCallback2 != null) {
                    adCallback2.mErrorCode = this.mErrorCode;
                    this.delegate.result(i);
                }
                if (3 == i && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.retryDelayG > 0) {
                        AdHelper.addRetryDelay(5000L);
                        return;
                    }
                    AdHelper.retryDelayG = 30000L;
                    return;
                }
                AdHelper.retryDelayG = 0L;
                return;
            case 2:
                AdCallback adCallback3 = this.delegate;
                if (adCallback3 != null) {
                    adCallback3.mErrorCode = this.mErrorCode;
                    this.delegate.result(i);
                }
                if (3 == i && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdHelper.retryDelayB > 0) {
                        AdHelper.retryDelayB += 5000;
                        return;
                    }
                    AdHelper.retryDelayB = 30000L;
                    return;
                }
                AdHelper.retryDelayB = 0L;
                return;
            default:
                AdCallback adCallback4 = this.delegate;
                if (adCallback4 != null) {
                    adCallback4.result(i);
                    if (1 == i) {
                        this.delegate.result(6);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
