// Stand-in for the MiMo SDK's summary text view (the SDK is not available here): a plain TextView.
package com.miui.zeus.mimo.sdk.view.component;

import android.content.Context;
import android.widget.TextView;

public class SummaryICP extends TextView {
    public SummaryICP(Context context) {
        super(context);
    }
}
