package com.zendarix.ads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileStore {
    File getFile(String fileName);

    boolean saveStream(String fileName, InputStream stream, ImageStreamUtils.CancelToken token) throws IOException;
}
