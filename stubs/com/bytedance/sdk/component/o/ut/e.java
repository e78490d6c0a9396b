// Stand-in for the TT (Pangle) SDK's named worker thread (the SDK is not available here): a plain named Thread.
package com.bytedance.sdk.component.o.ut;

public class e extends Thread {
    public e(Runnable runnable, String name) {
        super(runnable, name);
    }
}
