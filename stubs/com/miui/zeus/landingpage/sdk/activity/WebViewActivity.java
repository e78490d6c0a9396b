// Stand-in for the MiMo SDK's landing-page Activity (the SDK is not available here): a plain Activity.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
