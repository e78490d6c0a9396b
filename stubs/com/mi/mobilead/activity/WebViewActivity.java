// Stand-in for the ad SDK's web-page Activity (the SDK is not available here): a plain Activity.
package com.mi.mobilead.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
