package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdHolder;

import java.util.Comparator;

public class TimestampDescComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // 1. 基础非空校验
        if (lhs == null || rhs == null) {
            return 0; // null对象视为相等，不影响排序
        }
        // 2. 强转为TemplateAdHolder
        TemplateAdHolder leftAd = (TemplateAdHolder) lhs;
        TemplateAdHolder rightAd = (TemplateAdHolder) rhs;
        // 3. 提取timestamp
        long leftTime = StringDecoder.toLong(rightAd.getFirstWeight()); // 右边对象时间戳
        long rightTime = StringDecoder.toLong(leftAd.getFirstWeight());

        // 4. 降序：时间戳大的排前面
        return Long.compare(leftTime, rightTime);
    }
}
