package com.zendarix.ads;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelAppender {

    public static String appendLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }
}
