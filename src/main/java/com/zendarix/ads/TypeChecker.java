package com.zendarix.ads;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.e.t;

public final class TypeChecker {
    /**
     * 判断节点类型是否相同
     * @param t 节点
     * @param type 类型值
     * @return 如果类型相同，返回true，否则返回false
     */
    public static boolean isType(t t, String type) {
        return TextUtils.equals(t.mr().getType(),type);
    }
}
