package com.zendarix.ads;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

public final class ViewTextAppender {
    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        sb.append(view.p());
        return sb.toString();
    }
}
