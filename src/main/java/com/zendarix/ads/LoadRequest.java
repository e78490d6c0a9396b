package com.zendarix.ads;

import java.util.concurrent.locks.ReentrantLock;

public final class LoadRequest {
    public final String uri;
    public final ImageAware owner;
    public final ImageSize source;
    public final com.nostra13.universalimageloader.core.uf52 options;
    public final CacheKeyGenerator listener;
    public final ViewClickListener cache;
    public final ReentrantLock lock;
    public final String key;

    public LoadRequest(String uri, ImageAware imageAware, ImageSize source, String key, com.nostra13.universalimageloader.core.uf52 options, CacheKeyGenerator listener, ViewClickListener cache, ReentrantLock lock) {
        this.uri = uri;
        this.owner = imageAware;
        this.source = source;
        this.options = options;
        this.listener = listener;
        this.cache = cache;
        this.lock = lock;
        this.key = key;
    }
}
