package com.zendarix.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.util.Objects;

public class TaskRunnable implements Runnable {
    public final LoadAndDisplayImageTask task;

    public TaskRunnable(LoadAndDisplayImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoadAndDisplayImageTask loadTask = task;
        CacheKeyGenerator cacheKeyGenerator = loadTask.listener;
        String uri = loadTask.uri;
        ((ImageViewHolder) loadTask.imageAware).getImageView();
        Objects.requireNonNull(cacheKeyGenerator);
    }
}
