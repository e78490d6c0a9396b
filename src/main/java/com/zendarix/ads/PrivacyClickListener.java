/*
 * Click listener that, on every click, asks the PrivacyManager singleton to open its privacy
 * screen for the stored activity.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.view.View;

import com.game.privacy.PrivacyManager;

public class PrivacyClickListener implements View.OnClickListener {
    public final Activity activity;

    public PrivacyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyManager.getInstance().gotoPrivacyActivity(activity);
    }
}
