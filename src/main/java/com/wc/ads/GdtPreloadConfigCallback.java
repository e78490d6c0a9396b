package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.AdSdkState;

import java.util.ArrayList;

import org.json.JSONObject;

public class GdtPreloadConfigCallback implements Gs.ConfigCallback {

    public final AdManager handler;
    public final String adType;
    public final Activity activity;

    public GdtPreloadConfigCallback(AdManager handler, AdCallback callback, String adType, Activity activity) {
        this.handler = handler;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                AdManager.notifyCallback(handler, null, 3);
                return;
            }

            JSONObject obj = new JSONObject(json);
            int status = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adsData = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String realName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            String override = AdManager.lookupConfigValue(handler, AdSdkState.appId, realName);
            if (!TextUtils.isEmpty(override)) adsData = override;

            if (TextUtils.isEmpty(adsData)) {
                AdManager.notifyCallback(handler, null, 3);
                return;
            }

            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType) && !adsData.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                adsData += StringDecoder.decode(new byte[]{}, new byte[]{}) + "10";
            }

            AdResponse response = new AdResponse();
            response.parse(adsData, "");

            if (status == 0 || ((ArrayList) response.getItems()).size() <= 0) {
                AdManager.notifyCallback(handler, null, 3);
                return;
            }
                ArrayList list = (ArrayList) response.getAdList(0);
                if (list.size() > 0) {
                    AdManager2.getInstance().loadNative(activity,adsData,null);
                }
                ArrayList list3 = (ArrayList) response.getAdList(10);
                if (list3.size() > 0) {
                    AdManager2.getInstance().loadSplash(activity,adsData,null);
                }
                ArrayList list2 = (ArrayList) response.getAdList(4);
                if (list2.size() > 0) {
                    AdManager2.getInstance().loadRewardVideo(activity,adsData,null);
                }
            ArrayList list6 = (ArrayList) response.getAdList(5);
            if (list6.size() > 0) {
                AdManager2.getInstance().loadInterstitial(activity,adsData,null);
            }
            ArrayList list5 = (ArrayList) response.getAdList(2);
            if (list5.size() > 0) {
                AdManager2.getInstance().loadInterstitial(activity,adsData,null);
            }
            ArrayList list4 = (ArrayList) response.getAdList(8);
            if (list4.size() > 0) {
                AdManager2.getInstance().loadNativeExpress(activity,adsData,null);
            }
        } catch (Throwable t) {
        }
    }

}
