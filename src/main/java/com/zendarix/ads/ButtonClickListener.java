package com.zendarix.ads;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AdHelper.clearAdCache();
    }
}
