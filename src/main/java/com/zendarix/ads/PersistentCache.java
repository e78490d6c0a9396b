package com.zendarix.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PersistentCache {
    public class Editor {
        public void putString(String key, String value) {
            synchronized (lock) {
                getMap().put(key, value);
            }
        }
        public void commit() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        OutputStream fos = null;
                        ObjectOutputStream oos = null;
                        try {
                            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                            oos = new ObjectOutputStream(fos);
                            oos.writeObject(getMap());
                        } catch (Throwable e) {
                        } finally {
                            if (oos != null) {
                                try {
                                    oos.close();
                                } catch (Throwable e) {
                                }
                            } else if (fos != null) {
                                try {
                                    fos.close();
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
        public String getString(String key, String defaultValue) {
            synchronized (lock) {
                ConcurrentHashMap<String,String> map = getMap();
                String value = map.get(key);
                if (value == null) {
                    value = defaultValue;
                }
                return value;
            }
        }
    }
    public final static String FILE_NAME = StringDecoder.decode(new byte[] { }, new byte[] { });
    public final Object lock = new Object();
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    public ConcurrentHashMap<String, String> map;
    public Editor editor;
    public Reader reader;
    public PersistentCache(Context context) {
        this.context = context;
        map = new ConcurrentHashMap<String, String>();
        synchronized (lock) {
            File f = context.getFileStreamPath(FILE_NAME);
            try {
                if (f != null && f.exists()) {
                    map = readMap(f);
                }
            } catch (Exception e) {
            }
            if (map == null) {
                map = new ConcurrentHashMap<String, String>();
            }
        }
    }
    public static ConcurrentHashMap<String,String> readMap(File file) {
        InputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            Object map = ois.readObject();
            if (map != null && (map instanceof ConcurrentHashMap)) {
               return (ConcurrentHashMap<String,String>) map;
            }
        } catch (Throwable t) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
    public final ConcurrentHashMap<String, String> getMap() {
        synchronized (lock) {
            if (map == null) {
                map = new ConcurrentHashMap<String, String>();
            }
            return map;
        }
    }
}
