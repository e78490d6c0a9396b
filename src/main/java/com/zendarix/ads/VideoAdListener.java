/*
 * Receives full-screen video ad events from the ad SDK and forwards them to the VideoAdLoader it
 * was built with. Each event is reported through the loader's adManager and passed to the loader's
 * callback as a code: 1 shown, 4 bar click, 5 completed, 2 closed. Flags kept on the loader make
 * click handling happen only once per ad.
 */
package com.zendarix.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wc.ads.AdController;

public class VideoAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final VideoAdLoader loader;

    public VideoAdListener(VideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        loader.adManager.reportEvent(loader.activity, (String) loader.adKey, loader.adId, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, loader.adPayload);
        if (loader.callback != null) {
            loader.callback.result(1);
        }
        // After display, both the ad id and the payload are marked in the shared tracker.
        loader.adManager.tracker.markTracked(loader.adId);
        loader.adManager.tracker.markTracked(loader.adPayload);
    }

    @Override
    public void onAdVideoBarClick() {
        // Only the first bar click is reported; later clicks return without effect.
        if (!loader.barClicked) {
            loader.barClicked = true;
            loader.adManager.reportEvent(loader.activity, (String) loader.adKey, loader.adId, StringDecoder.decode(new byte[]{}, new byte[]{}), 4, loader.adInfo);
            if (loader.callback != null) {
                loader.callback.result(4);
            }
            // Click reporting and download start run only after the config is loaded, each guarded
            // by its own loader flag; download also needs a non-empty payload.
            if (AdHelper.isConfigLoaded()) {
                if (!loader.clickReported) {
                    loader.clickReported = true;
                    AdController.Holder.INSTANCE.reportClick(loader.activity);
                }
                if (!loader.downloadStarted && !TextUtils.isEmpty(loader.adPayload)) {
                    loader.downloadStarted = true;
                    AdController.Holder.INSTANCE.startDownload(loader.activity, (String) loader.adKey, StringDecoder.decode(new byte[]{}, new byte[]{}), loader.adPayload, loader.adId, StringDecoder.decode(new byte[]{}, new byte[]{}), 10000);
                }
            }
        }
    }

    @Override
    public void onVideoComplete() {
        loader.adManager.reportEvent(loader.activity, (String) loader.adKey, loader.adId, StringDecoder.decode(new byte[]{}, new byte[]{}), 5, "");
        if (loader.callback != null) {
            loader.callback.result(5);
        }
    }

    @Override
    public void onAdClose() {
        if (loader.callback != null) {
            loader.callback.result(2);
        }
        // Dropping the adManager's videoAd reference after the callback has seen the close.
        loader.adManager.videoAd = null;
    }

    @Override
    public void onSkippedVideo() {
    }
}
