// Stand-in for an internal click handler of the Xiaomi game-center SDK (the SDK is not available here): does nothing visible.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.view.View;

public class b {
    public static void དྷ(Context context, View view) {
    }
}
