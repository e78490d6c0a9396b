// Stand-in for the MiMo SDK's reward-video Activity (the SDK is not available here): a plain Activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNewPE extends Activity {
}
