package com.zendarix.ads;

import com.android.gs.mi.AdCallback;
import com.wc.ads.AdManager;

public class AdResultCallback extends AdCallback {
    public final AdCallback callback;

    public final AdManager adController;
    public boolean finished = false;

    public boolean handled = false;

    public final int type;

    public void result(int i) {
        switch (this.type) {
            case 0:
                try {
                    if (this.callback != null) {
                        if (6 == i) {
                            if (!this.handled) {
                                this.handled = true;
                                this.finished = true;
                                AdManager.notifyCallback(this.adController, this.callback, i);
                            }
                        } else {
                            AdManager.notifyCallback(this.adController, this.callback, i);
                        }
                        if (!(4 == i && !this.handled)) {
                            if ((3 == i || 2 == i) || 7 == i) {
                                if (!this.finished) {
                                    this.finished = true;
                                    AdManager.notifyCallback(this.adController, this.callback, 8);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        this.handled = true;
                        this.finished = true;
                        AdManager.notifyCallback(this.adController, this.callback, 6);
                        return;
                    }
                    return;
                } catch (Throwable unused) {
                    return;
                }
            default:
                try {
                    if (this.callback != null) {
                        if (6 == i) {
                            if (!this.handled) {
                                this.handled = true;
                                this.finished = true;
                                AdManager.notifyCallback(this.adController, this.callback, i);
                            }
                        } else {
                            AdManager.notifyCallback(this.adController, this.callback, i);
                        }
                        if (1 == i) {
                            if (!this.handled) {
                                this.handled = true;
                                AdManager.notifyCallback(this.adController, this.callback, 6);
                            }
                        } else if (4 == i) {
                        } else {
                            if ((3 == i || 7 == i) && !this.finished) {
                                this.finished = true;
                                AdManager.notifyCallback(this.adController, this.callback, 8);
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

    public AdResultCallback(AdManager adManager, AdCallback adCallback, int i) {
        this.type = i;
        switch (i) {
            case 0:
                this.adController = adManager;
                this.callback = adCallback;
                this.handled = false;
                this.finished = false;
                return;
            default:
                this.adController = adManager;
                this.callback = adCallback;
                return;
        }
    }
}
