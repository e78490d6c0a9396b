package com.zendarix.ads;

import com.xiaomi.ad.mediation.template.MMAdTemplate;

// Base of the MiMo template load listeners; the preload cache sets the slot id in values
public abstract class AbstractTemplateAdListener extends IntCycle implements MMAdTemplate.TemplateAdListener {
    public AbstractTemplateAdListener() {
        super(1);
    }

    public abstract void onTemplateAdEvent(TemplateAdHolder holder);
}
