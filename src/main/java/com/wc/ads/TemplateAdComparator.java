/*
 * Sorts template ad holders by the weight of each holder's first ad, highest first, parsing the
 * weight with StringDecoder.toLong. A null argument compares as equal to anything.
 */
package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdHolder;

import java.util.Comparator;

public class TemplateAdComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // 基础非空校验
        if (lhs == null || rhs == null) {
            return 0; // null对象视为相等，不影响排序
        }
        // 强转为TemplateAdHolder
        TemplateAdHolder leftAd = (TemplateAdHolder) lhs;
        TemplateAdHolder rightAd = (TemplateAdHolder) rhs;
        // 提取第一个广告的weight
        long rightWeight = StringDecoder.toLong(rightAd.getFirstWeight()); // 右边对象weight
        long leftWeight = StringDecoder.toLong(leftAd.getFirstWeight());

        // 降序：weight大的排前面
        return Long.compare(rightWeight, leftWeight);
    }
}
