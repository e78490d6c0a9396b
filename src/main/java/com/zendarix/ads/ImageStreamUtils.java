package com.zendarix.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageStreamUtils {
    public interface CancelToken {}

    public static boolean shouldAbort(CancelToken tracker, int current, int total){
        if (tracker != null) {
            LoadAndDisplayImageTask task = (LoadAndDisplayImageTask) tracker;
            boolean proceed;
            if (!task.ƀ) {
                if (!task.ɰ() && !task.oO0o0oOo()) {
                    if (task.oooOooOO != null) {
                        LoadAndDisplayImageTask.oOOoo0Oo(new ImageTaskRunner(task, current, total), false, task.oOo00o0o, task.དྷ);
                    }
                    proceed = true;
                } else {
                    proceed = false;
                }
            } else {
                proceed = true;
            }
            // Stop only when the task declined and less than 75% has been copied
            if (!proceed && current * 100 / total < 75) {
                return true;
            }
        }
        return false;
    }

    public static boolean copyStream(InputStream inputStream, OutputStream out, CancelToken tracker, int blockSize) throws IOException {
            int length = inputStream.available();
            if (length <= 0) {
                length = 512000;
            }
            byte[] buffer = new byte[blockSize];
            if (shouldAbort(tracker, 0, length)){
                return false;
            }
            int done = 0;
            while (true) {
                int read = inputStream.read(buffer, 0, blockSize);
                if ( read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                if (shouldAbort(tracker, done, length)){
                    return false;
                }
            }
            out.flush();
            return true;
    }
}
