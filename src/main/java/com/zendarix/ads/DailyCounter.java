/*
 * Keeps per-key integer counts in memory and persists them as one serialized map in an app-private
 * file, optionally switching to a new file each day of the year. Keys are passed through hashKey
 * before they reach the map. increment goes through Recorder, which bumps the count and then
 * queues a file write on a shared single-thread executor; getCount goes through Reader. Both call
 * loadCounts first, which reads the file once, resets on a day change, and guards all map access
 * with lock. With async true, the constructor's first load runs on the executor instead of the
 * caller's thread.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

/**
 * 计数器，计数结果按文件持久化
 */
public class DailyCounter {

    /**
     * Application context taken in the constructor; every file open and lookup uses it, not the
     * context passed to increment or getCount.
     */
    public Context context;

    public Recorder recorder;
    public Reader reader;

    /**
     * Counts keyed by hashed key; save serializes the whole map to the file, and every access
     * holds lock.
     */
    public final Map<String,Integer> counts = new HashMap<>();

    /**
     * Decides only whether the constructor's first load runs on the executor.
     */
    public boolean async = false;

    /**
     * When true, currentDay follows DAY_OF_YEAR and the file name carries it; when false,
     * currentDay stays 0, so one file is reused indefinitely.
     */
    public boolean daily = false;

    public String fileKeyPrefix = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Day of year (1–366) for daily counters and 0 otherwise; it is appended to the file name by
     * fileNameFor.
     */
    public int currentDay = 0;

    public final Object lock = new Object();

    /**
     * Set once a load has been attempted for the current day and cleared on a day change, so the
     * next access rereads the file.
     */
    public boolean loaded = false;

    public static ExecutorService executor;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        // One thread is shared by every instance, so saves and async loads run one at a time in
        // submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A null context or an empty key is ignored; the context argument serves only as this check.
     */
    public void increment(final Context context,final String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            if (this.recorder == null) {
                this.recorder = new Recorder();
            }

            try {
                this.recorder.increment(hashKey(key));
            } catch (Exception ignore) {

            } finally {
                // The save is queued from finally, so a write is scheduled for every accepted call
                // even if the increment threw.
                this.recorder.save();
            }
        }
    }

    /**
     * Returns 0 for a null context, an empty key, a missing key or any exception during the read.
     */
    public int getCount(final Context context,final String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            if (this.reader == null) {
                this.reader = new Reader();
            }

            try {
                return this.reader.getCount(hashKey(key));
            } catch (final Exception ignore) {

            }
        }
        return 0;
    }

    public class Reader {
        public int getCount(final String key) {
            // Loading first makes the count reflect the file contents and any day rollover;
            // loadCounts ignores its argument and uses currentDay.
            loadCounts(currentDay);

            synchronized (lock) {
                if (counts.containsKey(key)) {
                    return counts.get(key);
                } else {
                    return 0;
                }
            }
        }
    }

    public class Recorder {

        public void increment(final String key) {
            loadCounts(currentDay);

            synchronized (lock) {
                final int lastCount;
                if (counts.containsKey(key)) {
                    lastCount = counts.get(key);
                } else {
                    lastCount = 0;
                }

                // A key that is absent is stored as 1, and one stored as 4 becomes 5; at
                // Integer.MAX_VALUE the count wraps to negative.
                counts.put(key, lastCount + 1);
            }
        }

        public void save() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Holding lock while serializing keeps increments from changing the map
                    // mid-write; an empty map is never written, so a day with no counts leaves no
                    // file.
                    synchronized (lock) {
                        if (counts != null && counts.size() > 0) {
                            OutputStream outputStream = null;
                            ObjectOutputStream objectOutputStream = null;

                            try {
                                // Each write replaces the file with the full map. currentDay is
                                // read when the task runs, so a day change after the increment
                                // sends the write to the new day's file.
                                outputStream = context.openFileOutput(fileNameFor(currentDay),
                                        Context.MODE_PRIVATE);
                                objectOutputStream = new ObjectOutputStream(outputStream);
                                objectOutputStream.writeObject(counts);
                            } catch (Throwable ignore) {

                            } finally {
                                try {
                                    if (objectOutputStream != null) {
                                        // Closing the object stream also closes the file stream
                                        // under it, so only one close is needed.
                                        objectOutputStream.close();
                                    } else if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (Throwable ignore) {

                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public DailyCounter(Context context, boolean async, boolean daily,final String id) {
        this.context = context.getApplicationContext();
        this.async = async;
        this.daily = daily;

        if (this.daily) {
            final Calendar calendar = Calendar.getInstance();
            // The starting day is captured at construction; later day changes are detected in
            // loadCounts.
            this.currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        }

        // The prefix is the hash of a fixed string plus the package name; if hashing yields an
        // empty string, a fixed fallback string is used instead.
        String fileKeyPrefix = hashKey(StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.context.getPackageName());
        if (TextUtils.isEmpty(fileKeyPrefix)) {
            fileKeyPrefix = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        // A non-empty id is appended after a separator, so counters with different ids in one
        // package use different files.
        if (!TextUtils.isEmpty(id)) {
            fileKeyPrefix = StringBuilderFactory.create(fileKeyPrefix)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(id).toString();
        }

        this.fileKeyPrefix = fileKeyPrefix;

        // If increment or getCount runs before this task, it loads synchronously under lock; the
        // queued load then finds loaded already true and does nothing.
        if (this.async) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    loadCounts(currentDay);
                }
            });
        } else {
            loadCounts(this.currentDay);
        }
    }

    /**
     * Returns the digest of the key's bytes (platform default charset) as hex text, or an empty
     * string for an empty key or when the algorithm is unavailable.
     */
    public static String hashKey(final String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                final byte[] byteArray = messageDigest.digest(key.getBytes());
                String md5Str = "";
                for (byte b : byteArray) {
                    final String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        md5Str += StringDecoder.decode(new byte[]{}, new byte[]{}) + hex;
                    } else {
                        md5Str += hex;
                    }
                }
                return md5Str;
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The whole body runs under lock inside a catch-all. Because loaded is set before reading, a
     * failed read is never retried for that day and counts stay as they were.
     */
    public final void loadCounts(final int day) {
        synchronized (this.lock) {
            try {
                final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // Example: with currentDay 45 and today 46, counts are cleared, loaded is reset
                // and the file for day 46 is read.
                if (this.daily && today != this.currentDay) {
                    // 跨天：换到当天的计数文件
                    this.currentDay = today;
                    this.counts.clear();
                    this.loaded = false;
                }
                if (!this.loaded) {
                    this.loaded = true;

                    final File countFile = this.context.getFileStreamPath(fileNameFor(this.currentDay));
                    if (countFile.exists()) {
                        FileInputStream fileInputStream = null;

                        ObjectInputStream objectInputStream = null;
                        Map<String, Integer> loadedCounts = null;

                        try {
                            fileInputStream = new FileInputStream(countFile);
                            objectInputStream = new ObjectInputStream(fileInputStream);
                            final Object object = objectInputStream.readObject();
                            // The instanceof check rejects content that is not a map, but the
                            // types of its keys and values are not checked before the cast.
                            if (object != null && object instanceof Map) {
                                loadedCounts = (Map<String, Integer>) object;
                            }
                        } catch (final Throwable ignore) {

                        } finally {
                            try {
                                if (objectInputStream != null) {
                                    objectInputStream.close();
                                } else if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                            } catch (final IOException e) {

                            }
                        }

                        if (loadedCounts != null && loadedCounts.size() > 0) {
                            // File entries are merged into counts with putAll; an in-memory entry
                            // with the same key is overwritten by the file's value.
                            this.counts.putAll(loadedCounts);
                        }
                    } else if (daily) {
                        // 每日：删除之前日期的计数文件
                        for (int i = 0;i <= 366; i++) {
                            // For a daily counter with no file for today, scans the names for days
                            // 0–366 and deletes each existing one except today's.
                            final File oldCountFile = this.context.getFileStreamPath(fileNameFor(i));
                            if (i != this.currentDay && oldCountFile.exists()) {
                                oldCountFile.delete();
                            }
                        }
                    }
                }
            } catch (final Throwable ignore) {

            }
        }
    }

    public final String fileNameFor(final int day) {
        // File name is the prefix, a fixed separator and the day number, so non-daily counters
        // always end in 0.
        return this.fileKeyPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + day;
    }

}
