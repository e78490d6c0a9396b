/*
 * Sets up the Universal Image Loader library once and exposes a call that loads an image URL into
 * an ImageView. getInstance builds the single instance lazily with double-checked locking. The
 * constructor configures and initializes the library's global ImageLoader, then stores it in the
 * static imageLoader field, which displayImage reads. Until getInstance (or the constructor) has
 * run once, displayImage does nothing.
 */
package com.zendarix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderManager {
    // 单例ImageLoaderManager
    public static volatile ImageLoaderManager instance = null;
    /**
     * Null until the constructor finishes; displayImage relies on that null to skip loading.
     */
    public static ImageLoader imageLoader;


    // 使用ImageLoader或DisplayImageOptions.Builder做出各种配置
    public ImageLoaderManager(Context applicationContext) {
        ImageLoaderConfiguration.Builder imageLoaderConfig = new ImageLoaderConfiguration.Builder(applicationContext);
        imageLoaderConfig.threadPoolSize(4);
        imageLoaderConfig.threadPriority(3);
        // Keeps at most one decoded size per image URI in memory instead of one per target view
        // size.
        imageLoaderConfig.denyCacheImageMultipleSizesInMemory();
        // Weak references let the garbage collector reclaim cached bitmaps under memory pressure.
        imageLoaderConfig.memoryCache(new WeakMemoryCache());
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MB disk cache.
        imageLoaderConfig.diskCacheSize(52428800);
        imageLoaderConfig.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO makes the most recently requested images load first.
        imageLoaderConfig.tasksProcessingOrder(QueueProcessingType.LIFO);
        DisplayImageOptions.Builder defaultOptionsBuilder = new DisplayImageOptions.Builder();
        defaultOptionsBuilder.cacheInMemory(true);
        defaultOptionsBuilder.cacheOnDisk(true);
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        defaultOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageLoaderConfig.defaultDisplayImageOptions(defaultOptionsBuilder.build());
        // 5000 ms connect timeout and 30000 ms read timeout for each download.
        imageLoaderConfig.imageDownloader(new BaseImageDownloader(applicationContext, 5000, 30000));
        imageLoaderConfig.writeDebugLogs();
        ImageLoaderConfiguration configuration = imageLoaderConfig.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        ImageLoaderManager.imageLoader = ImageLoader.getInstance();
    }

    // 返回ImageLoaderManager实例
    public static ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance; only the first caller's context is ever used.
                if (instance == null) {
                    instance = new ImageLoaderManager(context);
                }
            }
        }
        return instance;
    }

    // 使用ImageLoader载入并将图片显示在指定的ImageView上
    public void displayImage(ImageView imageView, String imageUrl) {
        // Skips the load instead of failing when no instance has been created yet.
        if (imageLoader != null) {
            imageLoader.displayImage(imageUrl, imageView);
        }
    }
}
