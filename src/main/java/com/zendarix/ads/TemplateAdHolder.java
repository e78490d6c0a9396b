/*
 * Holds a list of template ads and their container, and gives the first ad's weight, or an empty
 * string when the list is null or empty.
 */
package com.zendarix.ads;

import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class TemplateAdHolder {
    public List<MMTemplateAd> ads;
    public FrameLayout container;

    public String getFirstWeight() {
        if (ads != null && ads.size() > 0) {
            return ads.get(0).getWeight();
        }
        return "";
    }
}
