/*
 * Sorts full-screen interstitial ads by weight, highest first, turning each getWeight value into a
 * long through StringDecoder.toLong before comparing.
 */
package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Comparator;

public class FullScreenAdComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MMFullScreenInterstitialAd first = (MMFullScreenInterstitialAd) o1;
        MMFullScreenInterstitialAd second = (MMFullScreenInterstitialAd) o2;
        // A null on either side compares as equal instead of throwing.
        if (first == null || second == null) {
            return 0;
        }
        // Higher weight first
        return Long.compare(StringDecoder.toLong(second.getWeight()), StringDecoder.toLong(first.getWeight()));
    }
}
