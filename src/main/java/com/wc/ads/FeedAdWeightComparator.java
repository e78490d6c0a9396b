/*
 * Sorts map entries whose values are lists of MMFeedAd by the weight of each list's first ad,
 * highest weight first. StringDecoder.toLong turns each weight into a number. A null entry, an
 * empty or null list, or a null first ad compares as equal to anything.
 */
package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FeedAdWeightComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // 基础判空
        if (lhs == null || rhs == null) {
            return 0;
        }

        // 转成Map.Entry（方便拿Key/Value）
        Map.Entry<String, List<MMFeedAd>> e1 = (Map.Entry) lhs;
        Map.Entry<String, List<MMFeedAd>> e2 = (Map.Entry) rhs;

        // 提取List<MMFeedAd>并判空（避免空指针）
        List<MMFeedAd> e1AdList = e1.getValue();
        List<MMFeedAd> e2AdList = e2.getValue();
        if (e1AdList == null || e1AdList.size() <= 0 || e2AdList == null || e2AdList.size() <= 0) {
            return 0; // 空列表视为相等，不影响排序
        }

        // 从List中取第一个广告对象（取第一个）
        MMFeedAd e1FirstAd = e1AdList.get(0); // List第一个元素
        MMFeedAd e2FirstAd = e2AdList.get(0); // 同理，第二个Entry的Value
        if (e1FirstAd == null || e2FirstAd == null) {
            return 0;
        }

        // 核心比较：按第一个广告的weight降序
        long weight1 = StringDecoder.toLong(e1FirstAd.getWeight()); // Entry1的第一个广告weight
        long weight2 = StringDecoder.toLong(e2FirstAd.getWeight());

        // 降序逻辑（weight大的排前面）
        return Long.compare(weight2, weight1);
    }
}
