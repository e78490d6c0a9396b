package com.zendarix.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.io.File;

public class ImageLoadRunnable implements Runnable {
    public final LoadAndDisplayImageTask task;
    public final ImageTaskEngine loader;

    public ImageLoadRunnable(ImageTaskEngine loader, LoadAndDisplayImageTask task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public void run() {
        File file = this.loader.cacheHolder.diskCache.get(task.ర);
        boolean isCached = file != null && file.exists();
        this.loader.waitIfPaused();
        if (isCached) {
            this.loader.taskExecutorForCachedImages.execute(task);
        } else {
            this.loader.taskExecutor.execute(task);
        }
    }
}
