package com.zendarix.ads;

import android.app.Activity;

/** Told when another activity comes to the front, or the app returns to the foreground. */
public interface ActivityCallback {
    void callback(Activity activity);
}
