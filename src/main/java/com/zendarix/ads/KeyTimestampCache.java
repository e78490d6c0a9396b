/*
 * Records, per caller-supplied key, the wall-clock millisecond time it was last put, keeping the
 * map in memory and persisting it as a serialized map in an app-private file. The static helpers
 * fetch the singleton, hash the key with digestHex, and work through a lazily created Editor or
 * Reader. Every Editor or Reader call first runs load, which reads the file at most once per
 * instance. Writes change the map and then queue save on the single-thread executor, which
 * rewrites the whole file. All map reads, writes, loading and saving synchronize on the shared
 * lock object.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeyTimestampCache {
    /**
     * Single worker thread, so background loads and saves run one at a time in the order they were
     * queued.
     */
    public static ExecutorService executor;
    /**
     * Set once by getOrCreate; the flags passed by the first caller decide how the instance
     * behaves.
     */
    public static KeyTimestampCache instance;

    public Editor editor;
    public Reader reader;
    /**
     * Keys are hex digests of the callers' keys and values are System.currentTimeMillis() at put
     * time; guard all access with lock.
     */
    public final Map<String, Long> timestamps = new HashMap<String, Long>();

    public Context appContext;
    public boolean asyncLoad = false;
    public boolean rotateDaily = false;

    public String filePrefix = StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Stays 0 unless rotateDaily is set; it then holds the day of year at construction, 1 to 366,
     * and never changes for this instance.
     */
    public int dayOfYear = 0;

    public final Object lock = new Object();

    /**
     * Set before the read is attempted, so a failed or empty read is never retried by this
     * instance.
     */
    public boolean loaded = false;

    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        executor = Executors.newSingleThreadExecutor();
    }

    public class Editor {
        public void put(String key) {
            // Loading first means a saved value for the same key cannot later overwrite the fresh
            // timestamp through putAll.
            load(dayOfYear);

            synchronized (lock) {
                timestamps.put(key, System.currentTimeMillis());
            }
        }

        public void save() {
            // The map is serialized while holding lock, so a concurrent put waits until the
            // snapshot has been written.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (timestamps != null) {
                            OutputStream os = null;
                            ObjectOutputStream oos = null;
                            try {
                                // MODE_PRIVATE replaces any existing file, so the file holds the
                                // full map as of this save; errors are swallowed, leaving the file
                                // stale while memory is already changed.
                                os = appContext.openFileOutput(buildFileName(dayOfYear), Context.MODE_PRIVATE);
                                oos = new ObjectOutputStream(os);
                                oos.writeObject(timestamps);
                            } catch (Throwable e) {
                            } finally {
                                // Closing the ObjectOutputStream also closes the stream it wraps,
                                // so the raw stream is closed only when wrapping failed.
                                if (oos != null) {
                                    try {
                                        oos.close();
                                    } catch (Throwable e) {
                                    }
                                } else if (os != null) {
                                    try {
                                        os.close();
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        public void remove(String key) {
            load(dayOfYear);

            synchronized (lock) {
                timestamps.remove(key);
            }
        }
    }

    public class Reader {
        public boolean contains(String key) {
            load(dayOfYear);

            synchronized (lock) {
                return timestamps.containsKey(key);
            }
        }

        /**
         * A missing key yields 0, the same as a failure in the static helper; use contains to tell
         * the cases apart.
         */
        public long getTime(String key) {
            load(dayOfYear);

            synchronized (lock) {
                if (timestamps.containsKey(key)) {
                    return timestamps.get(key);
                } else {
                    return 0;
                }
            }
        }
    }

    public KeyTimestampCache(Context context, boolean asyncLoad, boolean rotateDaily) {
        // The application context is kept so that the long-lived singleton does not hold on to the
        // caller's context.
        this.appContext = context.getApplicationContext();

        this.asyncLoad = asyncLoad;
        this.rotateDaily = rotateDaily;

        if (rotateDaily) {
            this.dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        }

        // The prefix is derived from the package name; if hashing yields an empty string, a fixed
        // prefix is used instead.
        String prefix = digestHex(StringDecoder.decode(new byte[] {}, new byte[] {}) + appContext.getPackageName());
        this.filePrefix = TextUtils.isEmpty(prefix) ? StringDecoder.decode(new byte[] {}, new byte[] {}) : prefix;

        // With asyncLoad, a Reader or Editor call that arrives before the queued load runs does
        // the load itself under lock, and the queued one then returns at once.
        if (asyncLoad) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    load(dayOfYear);
                }
            });
        } else {
            load(dayOfYear);
        }
    }

    // Reads the persisted map once; with daily rotation and no file for today, removes earlier days' files.
    @SuppressWarnings("unchecked")
    public final void load(int day) {
        synchronized (lock) {
            if (loaded) {
                return;
            } else {
                loaded = true;
            }

            try {
                File file = appContext.getFileStreamPath(buildFileName(day));
                if (file.exists()) {
                    InputStream is = null;
                    ObjectInputStream ois = null;
                    try {
                        Map<String, Long> saved = null;
                        is = new FileInputStream(file);
                        ois = new ObjectInputStream(is);
                        Object object = ois.readObject();
                        // instanceof is already false for null; the cast is unchecked, so entries
                        // are assumed to be String to Long.
                        if (object != null && object instanceof Map) {
                            saved = (Map<String, Long>) object;
                        }

                        // Entries read from the file are merged into any that are already in
                        // memory.
                        if (saved != null && saved.size() > 0) {
                            timestamps.putAll(saved);
                        }
                    } catch (Throwable e) {
                    } finally {
                        try {
                            if (ois != null) {
                                ois.close();
                            } else if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else if (rotateDaily) {
                    // Covers every possible day value, including 0 used without rotation. For
                    // example, on day 45 with no file for day 45, any existing files for days 0 to
                    // 44 and 46 to 366 are deleted.
                    for (int i = 0; i <= 366; i++) {
                        file = appContext.getFileStreamPath(buildFileName(i));
                        if (i != day && file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The prefix, a fixed middle part and the day number; without rotation the day is always 0, so
     * one file is reused.
     */
    public final String buildFileName(int day) {
        return filePrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + day;
    }

    public static KeyTimestampCache getInstance(Context context) {
        // Asks for no async load and no rotation, but these flags only matter if no instance
        // exists yet.
        return KeyTimestampCache.getOrCreate(context, false, false);
    }

    public static KeyTimestampCache getOrCreate(Context context, boolean asyncLoad, boolean rotateDaily) {
        // The class lock keeps concurrent first callers from building two instances.
        synchronized (KeyTimestampCache.class) {
            if (instance == null) {
                instance = new KeyTimestampCache(context, asyncLoad, rotateDaily);
            }
            return instance;
        }
    }

    /**
     * A null context or empty key is ignored; only the digest of the key is stored, and save is
     * queued in finally even if put throws.
     */
    public static void putTimestamp(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        KeyTimestampCache cache = KeyTimestampCache.getInstance(context);
        if (cache.editor == null) {
            cache.editor = cache.new Editor();
        }
        Editor editor = cache.editor;
        try {
            editor.put(KeyTimestampCache.digestHex(key));
        } catch (Exception e) {
        } finally {
            if (editor != null) {
                editor.save();
            }
        }
    }

    public static void removeTimestamp(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        KeyTimestampCache cache = KeyTimestampCache.getInstance(context);
        if (cache.editor == null) {
            cache.editor = cache.new Editor();
        }
        Editor editor = cache.editor;
        try {
            editor.remove(KeyTimestampCache.digestHex(key));
        } catch (Exception e) {
        } finally {
            if (editor != null) {
                editor.save();
            }
        }
    }

    /**
     * Returns 0 for a null context, an empty key, an absent key or any exception.
     */
    public static long getTimestamp(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        KeyTimestampCache cache = KeyTimestampCache.getInstance(context);
        if (cache.reader == null) {
            cache.reader = cache.new Reader();
        }
        Reader reader = cache.reader;
        try {
            return reader.getTime(KeyTimestampCache.digestHex(key));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns false for a null context, an empty key, an absent key or any exception.
     */
    public static boolean containsTimestamp(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        KeyTimestampCache cache = KeyTimestampCache.getInstance(context);
        if (cache.reader == null) {
            cache.reader = cache.new Reader();
        }
        Reader reader = cache.reader;
        try {
            return reader.contains(KeyTimestampCache.digestHex(key));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each digest byte becomes its hex text, for example 0xAB gives "ab". A byte such as 0x0A
     * gives the single digit "a", so a fixed piece is prepended first to keep every byte the same
     * width. An empty key, or an unavailable algorithm, returns an empty string.
     */
    public static String digestHex(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance( StringDecoder.decode(new byte[] {}, new byte[] {}));
            digest = messageDigest.digest(key.getBytes());
            String cacheKey = "";
            for (int i = 0, size = digest.length; i < size; i++) {
                String hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() == 1) {
                    cacheKey += StringDecoder.decode(new byte[] {}, new byte[] {});
                }
                cacheKey += hex;
            }
            return cacheKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
