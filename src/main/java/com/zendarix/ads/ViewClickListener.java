package com.zendarix.ads;

import android.view.View;

/**
 * 视图点击监听器
 */
public interface ViewClickListener {
    /**
     * 视图点击回调
     */
    void onViewClick(String id, View view, int x, int y);
}
