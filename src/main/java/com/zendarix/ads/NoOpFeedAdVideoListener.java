/*
 * Implements every MiMo feed-ad video callback as an empty method, for callers that must pass a
 * video listener but ignore playback. Subclass it and override only the events needed.
 */
package com.zendarix.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class NoOpFeedAdVideoListener implements MMFeedAd.FeedAdVideoListener {
    @Override
    public void onVideoLoaded(int duration) {
    }

    @Override
    public void onVideoError(MMAdError error) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVolumeChanged(boolean muted) {

    }
}
