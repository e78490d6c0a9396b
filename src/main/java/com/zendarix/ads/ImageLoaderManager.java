package com.zendarix.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoaderManager {
    // 单例ImageLoaderManager
    public static ImageLoaderManager instance = null;
    public static ImageLoader imageLoader;


    // 使用ImageLoader或DisplayImageOptions.Builder做出各种配置
    public ImageLoaderManager(Context applicationContext) {
        ImageLoaderConfiguration.Builder imageLoaderConfig = new ImageLoaderConfiguration.Builder(applicationContext);
        if (imageLoaderConfig.taskExecutor != null || imageLoaderConfig.taskExecutorForCachedImages != null) {
            Logger.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        imageLoaderConfig.threadPoolSize = 4;
        if (imageLoaderConfig.taskExecutor != null || imageLoaderConfig.taskExecutorForCachedImages != null) {
            Logger.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        imageLoaderConfig.threadPriority = 3;
        imageLoaderConfig.denyCacheImageMultipleSizesInMemory = true;
        imageLoaderConfig.memoryCache = new WeakBitmapCache();
        if (imageLoaderConfig.diskCache != null) {
            Logger.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        imageLoaderConfig.diskCacheSize = 52428800;
        CacheKeyGenerator cacheKeyGenerator = new CacheKeyGenerator(1);
        if (imageLoaderConfig.diskCache != null) {
            Logger.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        imageLoaderConfig.diskCacheFileNameGenerator = cacheKeyGenerator;
        QueueProcessingType queueProcessingType = QueueProcessingType.LIFO;
        if (imageLoaderConfig.taskExecutor != null || imageLoaderConfig.taskExecutorForCachedImages != null) {
            Logger.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        imageLoaderConfig.tasksProcessingType = queueProcessingType;
        DisplayImageOptions.Builder defaultOptionsBuilder = new DisplayImageOptions.Builder();
        defaultOptionsBuilder.cacheInMemory = true;
        defaultOptionsBuilder.cacheOnDisk = true;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        defaultOptionsBuilder.decodingOptions.inPreferredConfig = config;
        defaultOptionsBuilder.decodingOptions = new BitmapFactory.Options();
        imageLoaderConfig.defaultDisplayImageOptions = defaultOptionsBuilder.build();
        imageLoaderConfig.downloader = new BaseImageDownloader(applicationContext, 5000, 30000);
        imageLoaderConfig.writeLogs = true;
        if (imageLoaderConfig.taskExecutor == null) {
            imageLoaderConfig.taskExecutor = ThreadPools.createExecutor(imageLoaderConfig.threadPoolSize, imageLoaderConfig.threadPriority, imageLoaderConfig.tasksProcessingType);
        } else {
            imageLoaderConfig.customExecutor = true;
        }
        if (imageLoaderConfig.taskExecutorForCachedImages == null) {
            imageLoaderConfig.taskExecutorForCachedImages = ThreadPools.createExecutor(imageLoaderConfig.threadPoolSize, imageLoaderConfig.threadPriority, imageLoaderConfig.tasksProcessingType);
        } else {
            imageLoaderConfig.customExecutorForCachedImages = true;
        }
        if (imageLoaderConfig.diskCache == null) {
            if (imageLoaderConfig.diskCacheFileNameGenerator == null) {
                imageLoaderConfig.diskCacheFileNameGenerator = new CacheKeyGenerator(0);
            }
            Context context = imageLoaderConfig.context;
            Marker cacheKeyGenerator1 = imageLoaderConfig.diskCacheFileNameGenerator;
            long defaultCacheSize = imageLoaderConfig.diskCacheSize;
            File imageCacheDir = StringDecoder.getCacheDirectory(context, false);
            File individualDir = new File(imageCacheDir, "uil-images");
            if (individualDir.exists() || individualDir.mkdir()) {
                imageCacheDir = individualDir;
            }
            ImageDiskCache limitedAgeDiskCache = null;
            if (defaultCacheSize > 0) {
                File individualDir1 = StringDecoder.getCacheDirectory(context, true);
                File individualDir2 = new File(individualDir1, "uil-images");
                if (!individualDir2.exists()) {
                    individualDir2 = individualDir2.mkdir() ? individualDir2 : individualDir1;
                }
                try {
                    limitedAgeDiskCache = new LimitedAgeDiskCache(individualDir2, imageCacheDir, cacheKeyGenerator1, defaultCacheSize, 0);
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
            if (limitedAgeDiskCache == null) {
                limitedAgeDiskCache = new FileCache(StringDecoder.getCacheDirectory(context, true), imageCacheDir, cacheKeyGenerator1);
            }
            imageLoaderConfig.diskCache = limitedAgeDiskCache;
        }
        if (imageLoaderConfig.memoryCache == null) {
            Context context = imageLoaderConfig.context;
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            int memoryClass = activityManager.getMemoryClass();
            boolean largeHeap = (context.getApplicationInfo().flags & 1048576) != 0;
            int memoryCacheSize;
            int largeMemoryClass = memoryClass;
            if (largeHeap) {
                largeMemoryClass = activityManager.getLargeMemoryClass();
            }
            memoryCacheSize = 1048576 * largeMemoryClass / 8;
            imageLoaderConfig.memoryCache = new LruBitmapCache(memoryCacheSize);
        }
        if (imageLoaderConfig.denyCacheImageMultipleSizesInMemory) {
            imageLoaderConfig.memoryCache = new ComparatorBitmapCache(imageLoaderConfig.memoryCache, new FileNameGenerator());
        }
        if (imageLoaderConfig.downloader == null) {
            Context context = imageLoaderConfig.context;
            imageLoaderConfig.downloader = new BaseImageDownloader(context);
        }
        if (imageLoaderConfig.decoder == null) {
            boolean shouldReserveAlphaChannel = imageLoaderConfig.writeLogs;
            imageLoaderConfig.decoder = new DefaultImageDecoder(shouldReserveAlphaChannel);
        }
        if (imageLoaderConfig.defaultDisplayImageOptions == null) {
            imageLoaderConfig.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration(imageLoaderConfig, null);
        ImageLoader imageLoader = ImageLoader.getInstance();
        synchronized (imageLoader) {
            if (imageLoader.configuration == null) {
                Logger.debug("Initialize ImageLoader with configuration");
                imageLoader.engine = new ImageTaskEngine(configuration);
                imageLoader.configuration = configuration;
            } else {
                Logger.log(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
        ImageLoaderManager.imageLoader = ImageLoader.getInstance();
    }

    // 返回ImageLoaderManager实例
    public static ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager(context);
                }
            }
        }
        return instance;
    }

    // 使用ImageLoader载入并将图片显示在指定的ImageView上
    public void displayImage(ImageView imageView, String imageUrl) {
        if (imageLoader != null) {
            ImageLoader imageLoader = ImageLoaderManager.imageLoader;
            ImageViewHolder imageAware = new ImageViewHolder(imageView);
            ImageLoaderConfiguration configuration = imageLoader.configuration;
            if (configuration == null) {
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            CacheKeyGenerator cacheKeyGenerator = imageLoader.defaultListener;
            DisplayImageOptions options = configuration.defaultDisplayImageOptions;
            if (TextUtils.isEmpty(imageUrl)) {
                imageLoader.engine.resourceNames.remove(imageAware.getId());
                imageAware.getImageView();
                Objects.requireNonNull(cacheKeyGenerator);

                boolean showImageOnLoading = true;
                if (options.imageForEmptyUri == null && options.imageResForEmptyUri == 0) {
                    showImageOnLoading = false;
                }
                if (showImageOnLoading) {
                    Resources res = imageLoader.configuration.resources;
                    Drawable imageDrawable = options.imageResForEmptyUri != 0 ? res.getDrawable(options.imageResForEmptyUri) : options.imageForEmptyUri;
                    imageAware.setDrawable(imageDrawable);
                } else {
                    imageAware.setDrawable(null);
                }
                imageAware.getImageView();
                return;
            }

            DisplayMetrics displayMetrics = imageLoader.configuration.resources.getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            ImageSize defaultImageSize = TextureCacheHolder.defaultSize;
            int width2 = 0;
            View view = imageAware.viewRef.get();
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                boolean flag = imageAware.enabled && params != null && params.width != -2;
                width2 = flag ? view.getWidth() : 0; // Get actual image width
                if (width2 <= 0 && params != null)
                    width2 = params.width; // Get layout width parameter
            }
            if (width2 <= 0) {
                ImageView imageView2 = (ImageView) imageAware.viewRef.get();
                if (imageView2 != null) {
                    width2 = ImageViewHolder.readIntField(imageView2, "mMaxWidth");
                }
            }
            if (width2 > 0) {
                width = width2;
            }

            int height2 = 0;
            View view2 = imageAware.viewRef.get();
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                boolean flag = imageAware.enabled && layoutParams != null && layoutParams.height != -2;
                height2 = flag ? view2.getHeight() : 0; // Get actual image height
                if (height2 <= 0 && layoutParams != null)
                    height2 = layoutParams.height; // Get layout height parameter
            }
            if (height2 <= 0) {
                ImageView imageView2 = (ImageView) imageAware.viewRef.get();
                if (imageView2 != null) {
                    height2 = ImageViewHolder.readIntField(imageView2, "mMaxHeight");
                }
            }
            if (height2 > 0) {
                height = height2;
            }

            ImageSize targetSize = new ImageSize(width, height);
            String memoryCacheKey = new StringBuilder(imageUrl).append("_").append(width).append("").append(height).toString();
            imageLoader.engine.resourceNames.put(imageAware.getId(), memoryCacheKey);
            imageAware.getImageView();

            Objects.requireNonNull(cacheKeyGenerator);
            Bitmap bmp = imageLoader.configuration.memoryCache.get(memoryCacheKey);
            if (bmp != null && !bmp.isRecycled()) {
                Logger.debug("Load image from memory cache [%s]", memoryCacheKey);
                if (options.postProcessor == null ? false : true) {
                    ImageTaskEngine engine = imageLoader.engine;
                    ReentrantLock loadFromUriLock = engine.uriLocks.get(imageUrl);
                    if (loadFromUriLock == null)
                        engine.uriLocks.put(imageUrl, loadFromUriLock = new ReentrantLock());
                    LoadRequest displayTask = new LoadRequest(imageUrl, imageAware, targetSize, memoryCacheKey, options, cacheKeyGenerator, null, loadFromUriLock);
                    ImageTaskEngine engine2 = imageLoader.engine;
                    Handler handler = ImageLoader.defineHandler(options);
                    ProcessAndDisplayTask task = new ProcessAndDisplayTask(engine2, bmp, displayTask, handler);
                    if (options.isSyncLoading) {
                        task.run();
                    } else {
                        ImageTaskEngine engine3 = imageLoader.engine;
                        engine3.initExecutorsIfNeeded();
                        engine3.taskExecutorForCachedImages.execute(task);
                    }
                } else {
                    CacheKeyGenerator marker = options.displayer;
                    LoadedFrom loadedFrom = LoadedFrom.MEMORY_CACHE;
                    marker.display(bmp, imageAware);
                    imageAware.getImageView();
                }
            } else {
                Drawable imageDrawable;
                boolean showImageForEmptyUri = true;
                if (options.imageOnLoading == null && options.imageResOnLoading == 0) {
                    showImageForEmptyUri = false;
                }
                if (showImageForEmptyUri) {
                    Resources res = imageLoader.configuration.resources;
                    if (options.imageResOnLoading != 0) {
                        imageDrawable = res.getDrawable(options.imageResOnLoading);
                    } else {
                        imageDrawable = options.imageOnLoading;

                    }
                    imageAware.setDrawable(imageDrawable);
                } else if (options.resetViewBeforeLoading) {
                    imageAware.setDrawable(null);
                }

                ImageTaskEngine engine = imageLoader.engine;
                ReentrantLock loadFromUriLock = engine.uriLocks.get(imageUrl);
                if (loadFromUriLock == null)
                    engine.uriLocks.put(imageUrl, loadFromUriLock = new ReentrantLock());
                LoadRequest displayTask = new LoadRequest(imageUrl, imageAware, targetSize, memoryCacheKey, options, cacheKeyGenerator, null, loadFromUriLock);
                ImageTaskEngine engine2 = imageLoader.engine;
                Handler handler = ImageLoader.defineHandler(options);
                LoadAndDisplayImageTask loadTask = new LoadAndDisplayImageTask(engine2, displayTask, handler);
                if (options.isSyncLoading) {
                    loadTask.run();
                } else {
                    ImageTaskEngine engine3 = imageLoader.engine;
                    engine3.internalTaskExecutor.execute(new ImageLoadRunnable(engine3, loadTask));
                }
            }
        }
    }
}
