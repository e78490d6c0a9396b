/*
 * Receives the config string for a cross-promotion ad and turns it into either a display or a
 * failure report. Empty data, a JSON parse error, a zero state value, an empty ad info string, or
 * any throwable posts code 3 to the callback through CrossPromoAdManager.postResult. Otherwise the
 * activity, ad info, callback and tag are passed to the owner's showInterstitial.
 */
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

    public ConfigResultHandler(CrossPromoAdManager owner, AdCallback callback, Activity activity) {
        this.owner = owner;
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
            JSONObject json = new JSONObject(configData);

            int state = json.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            json.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            json.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));


            String tag = json.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));

            String adInfo = json.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));

            // When the callback is null, nothing is posted and the config is dropped.
            if (state == 0 || TextUtils.isEmpty(adInfo)) {

                if (this.callback != null) {
                    CrossPromoAdManager.postResult(this.owner, this.callback, 3);
                    return;
                }
                return;
            }


            if (TextUtils.isEmpty(adInfo)) {
                return;
            }
            this.owner.showInterstitial(this.activity, adInfo, this.callback, tag);
        } catch (Throwable th) {
            CrossPromoAdManager.postResult(this.owner, this.callback, 3);
        }
    }
}
