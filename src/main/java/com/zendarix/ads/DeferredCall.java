/*
 * Packs one of three deferred calls into a Runnable. Each constructor stores a type code with two
 * arguments, and run switches on that code to cast the arguments back and pass them to the
 * matching static method. Only the constructors tie each code to its argument types, which is what
 * keeps the casts in run valid.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.robust.MiPatchInfoProvider;
import com.xiaomi.gamecenter.sdk.robust.OneTrackImpl;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;

public final class DeferredCall implements Runnable {

    /**
     * Selects the branch in run: 0 for the MiCommplatform and MiAppInfo pair, 1 for Context and
     * MiPatchInfoProvider, 2 for Activity and OnLoginProcessListener.
     */
    public final int type;
    public final Object object1;
    public final Object object2;
    public DeferredCall(final Context context, final MiPatchInfoProvider miPatchInfoProvider) {
         this.type = 1;
        this.object1 = context;
        this.object2 = miPatchInfoProvider;
    }

    public DeferredCall(final MiCommplatform miCommplatform, final MiAppInfo miAppInfo) {
         this.type = 0;
        this.object1 = miCommplatform;
        this.object2 = miAppInfo;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                MiCommplatform.ಗ((MiCommplatform)this.object1, (MiAppInfo)this.object2);
                break;
            }
            case 1: {
                OneTrackImpl.དྷ((Context)this.object1, (MiPatchInfoProvider)this.object2);
                break;
            }
            case 2: {
                DialogUtils.དྷ((Activity)this.object1, (OnLoginProcessListener)this.object2);
                break;
            }
        }
    }
public DeferredCall(Activity activity, OnLoginProcessListener listener) {
        this.type = 2;
        this.object1 = activity;
        this.object2 = listener;
    }
}
