package com.zendarix.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

public class ImageTaskRunner implements Runnable {
    public final LoadAndDisplayImageTask task;
    public final int width;
    public final int height;

    public ImageTaskRunner(LoadAndDisplayImageTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        task.oooOooOO.དྷ(task.ర, ((ImageTarget) task.ʷ).getView(), width, height);
    }
}
