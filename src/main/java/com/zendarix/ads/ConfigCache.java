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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigCache {
    public static ConfigCache instance;
    public static final String CACHE_FILE_NAME = StringDecoder.decode(new byte[]{ }, new byte[]{ });
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public Editor editor;
    public Reader reader;
    public final Map<String, String> data = new HashMap<>();
    public final Object lock = new Object();

    public Context context;
    public boolean loaded = false;

    public ConfigCache(Context context, boolean async) {
        this.context = context.getApplicationContext();
        // 缓存文件读写通过线程池实现异步
        if (async) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
        } else {
            load();
        }
    }

    public final void load() {
        synchronized (lock) {
            try {
                if (!loaded) {
                    loaded = true;
                    InputStream fis = null;
                    ObjectInputStream ois = null;
                    Map<String, String> map = null;
                    File file = context.getFileStreamPath(CACHE_FILE_NAME);
                    if (file.exists()) {
                        try {
                            fis = new FileInputStream(file);
                            ois = new ObjectInputStream(fis);
                            Object o = ois.readObject();
                            if (o != null && o instanceof Map) {
                                map = (Map<String, String>) o;
                            }
                        } catch (Throwable e) {
                        } finally {
                            try {
                                if (ois != null) {
                                    ois.close();
                                } else if (fis != null) {
                                    fis.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                        if (map != null && map.size() > 0) {
                            data.putAll(map);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public static String hashHex(String input) {
        if (TextUtils.isEmpty(input)) return "";
        try {
            byte[] digest = MessageDigest.getInstance(
                    StringDecoder.decode(new byte[] { }, new byte[] { }))
                    .digest(input.getBytes()
            );
            String hex = "";
            for (byte value : digest) {
                String part = Integer.toHexString(value & 255);
                if (part.length() == 1) {
                    part = StringDecoder.decode(new byte[] { }, new byte[] { }) + part;
                }
                hex += part;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static ConfigCache getInstance(Context context, boolean async) {
        synchronized (KeyTimestampCache.class) {
            if (instance == null) {
                instance = new ConfigCache(context, async);
            }
            return instance;
        }
    }

    public class Editor {
        public void put(String key, String value) {
            // 调用put时缓存可能还没有加载好，所以先做个防守式加载
            load();
            synchronized (lock) {
                data.put(key, value);
            }
        }

        public void save() {
            // 通过线程池实现异步落盘
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (data != null && data.size() > 0) {
                            OutputStream fos = null;
                            ObjectOutputStream oos = null;
                            try {
                                fos = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
                                oos = new ObjectOutputStream(fos);
                                oos.writeObject(data);
                            } catch (Throwable e) {
                            } finally {
                                try {
                                    if (oos != null) {
                                        oos.close();
                                    } else if (fos != null) {
                                        fos.close();
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public class Reader {
        public String get(String key) {
            // 读取时缓存可能还没有加载好，所以先做个防守式加载
            load();
            synchronized (lock) {
                if (data.containsKey(key)) {
                    return data.get(key);
                } else {
                    return "";
                }
            }
        }
    }
}
