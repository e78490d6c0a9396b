/*
 * Click listener that consumes a click and performs no action in either branch.
 */
package com.zendarix.ads;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // 什么都不做
        if(AdHelper.enabled){
            return;
        }
    }
}
