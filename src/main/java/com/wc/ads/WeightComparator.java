/*
 * Sorts MMFeedAd objects by parsed weight, highest first, treating a pair with any null as equal.
 */
package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Comparator;

public class WeightComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MMFeedAd a = (MMFeedAd) o1;
        MMFeedAd b = (MMFeedAd) o2;
        if (a != null && b != null) {
            long wa = StringDecoder.toLong(a.getWeight());
            long wb = StringDecoder.toLong(b.getWeight());
            // The arguments are swapped for descending order: weights 5 and 9 give a positive
            // result, so 9 sorts first.
            return Long.compare(wb, wa);
        }
        return 0;
    }
}
