package com.zendarix.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.json.JSONObject;

public class ConfigResultHandler implements Gs.ConfigCallback {
    public final AdCallback callback;
    public final Activity activity;
    public final CrossPromoAdManager owner;

    public ConfigResultHandler(CrossPromoAdManager adManager2, AdCallback callback, Activity activity) {
        this.owner = adManager2;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(String configData) {
        try {
            if (TextUtils.isEmpty(configData)) {
                CrossPromoAdManager.postResult(this.owner, this.callback, 3);
                return;
            }
            JSONObject jSONObject = new JSONObject(configData);

            int state = jSONObject.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            jSONObject.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            jSONObject.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            String adParam = jSONObject.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));

            String adId = jSONObject.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));

            boolean configEnabled = (state != 0);
            if (!configEnabled || TextUtils.isEmpty(adId)) {

                if (this.callback != null) {
                    CrossPromoAdManager.postResult(this.owner, this.callback, 3);
                    return;
                }
                return;
            }


            if (TextUtils.isEmpty(adId)) {
                return;
            }
            this.owner.showInterstitial(this.activity, adId, this.callback, adParam);
        } catch (Throwable th) {
            CrossPromoAdManager.postResult(this.owner, this.callback, 3);
        }
    }
}
