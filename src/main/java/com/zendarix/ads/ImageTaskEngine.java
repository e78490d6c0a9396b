package com.zendarix.ads;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ImageTaskEngine {
    public final Map<Integer, String> resourceNames = MapFactory.newMap();
    public final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();
    public final AtomicBoolean pausedFlag = new AtomicBoolean(false);
    public final AtomicBoolean denyNetworkFlag = new AtomicBoolean(false);
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public final Object pauseLock = new Object();
    public final ImageLoaderConfiguration configuration;
    public Executor taskExecutor;
    public Executor taskExecutorForCachedImages;
    public Executor internalTaskExecutor;

    public ImageTaskEngine(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        this.taskExecutor = configuration.taskExecutor;
        this.taskExecutorForCachedImages = configuration.taskExecutorForCachedImages;
        this.internalTaskExecutor = Executors.newCachedThreadPool(new ThreadPools.NamedThreadFactory(Thread.NORM_PRIORITY, ""));
    }

    public final void refreshExecutors() {
        if (!configuration.customExecutor && ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = ThreadPools.newExecutor(configuration.threadPoolSize, configuration.threadPriority, configuration.tasksProcessingType);
        }
        if (!configuration.customExecutorForCachedImages && ((ExecutorService) taskExecutorForCachedImages).isShutdown()) {
            taskExecutorForCachedImages = ThreadPools.newExecutor(configuration.threadPoolSize, configuration.threadPriority, configuration.tasksProcessingType);
        }
    }
}
