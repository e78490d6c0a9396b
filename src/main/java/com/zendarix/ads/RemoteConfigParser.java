package com.zendarix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

import org.json.JSONObject;

/**
 * <p>对远程配置进行解析</p>
 */
public class RemoteConfigParser implements Gs.ConfigCallback {
    public final AdManager adManager;

    public RemoteConfigParser(final AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onResult(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response + "");
                json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }));

                final int id1 = json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }));
                final int id2 = json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }));
                json.optString(StringDecoder.decode(new byte[]{ }, new byte[]{ }));

                AdManager.setOptionA(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionA(adManager) ? 1 : 0) == 1);
                AdManager.setOptionB(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionB(adManager) ? 1 : 0) == 1);
                AdManager.setOptionC(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), 1) == 1);
                AdManager.setOptionD(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionD(adManager) ? 1 : 0) == 1);
                AdManager.setOptionE(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionE(adManager) ? 1 : 0) == 1);
                AdManager.setOptionF(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionF(adManager) ? 1 : 0) == 1);
                
                final int retryLimit = json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), 0);
                AdManager.setOptionG(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), 3000));
                AdManager.setOptionH(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), 0));
                AdManager.setOptionI(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionI(adManager) ? 1 : 0) == 1);
                final String cacheKey = json.optString(StringDecoder.decode(new byte[]{ }, new byte[]{ }));

                AdManager.setOptionJ(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionJ(adManager) ? 1 : 0) == 1);
                AdManager.setOptionK(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionK(adManager)));
                AdManager.setOptionL(adManager, json.optString(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionL(adManager)));
                AdManager.setOptionM(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionM(adManager)));
                AdManager.setOptionN(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionN(adManager)));
                AdManager.setOptionO(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionO(adManager)));
                AdManager.setOptionP(adManager, json.optString(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.getOptionP(adManager)));

                if (json.has(StringDecoder.decode(new byte[]{ }, new byte[]{ }))) {
                    AdManager.setOptionQ(adManager, json.optInt(StringDecoder.decode(new byte[]{ }, new byte[]{ }), AdManager.isOptionQ(adManager) ? 1 : 0) == 1);
                    AdManager.setOptionR(adManager, true);
                    AdManager.isOptionQ(adManager);
                    AdManager.setOptionS(adManager, AdManager.isOptionQ(adManager));
                    AdManager.setOptionT(adManager, AdManager.isOptionQ(adManager));
                    AdManager.setOptionU(adManager, AdManager.isOptionQ(adManager));
                }

                AdManager.setOptionV(adManager, id1);
                AdManager.setOptionW(adManager, id2);

                if (retryLimit > 0) {
                    AdManager.setRetryCount(adManager, retryLimit);
                }
                AdManager.setCacheKey(adManager, cacheKey);
            }
        } catch (Throwable e) {
        }
    }
}
