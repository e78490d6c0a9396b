package com.zendarix.ads;

import java.io.File;

public class FileCache extends FileCacheBase {
    public FileCache(File folder, File logFile, Marker filter) {
        super(folder, logFile, filter);
    }
}
