/*
 * Formats the most recent samples of the shared SensorCollector into one string, holding the
 * collector's lock so the list cannot change while the window is read.
 */
package app.nativelib;

import java.util.List;

import org.json.JSONArray;

/**
 * Joins the last 50 recorded entries into a single string.
 */
public final class JsonLogProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        SensorCollector collector = SensorCollector.getInstance(SdkRuntime.instance.context);
        synchronized (collector) {
            StringBuilder log = new StringBuilder();
            int size = collector.samples.size();
            // No samples yields null rather than an empty string.
            if (size <= 0) return null;
            try {
                int window = 50;
                // With 120 samples fromIndex is 70, so entries 70 to 119 are used; with 30 it goes
                // negative and is clamped to 0.
                int fromIndex = size - window;
                if (fromIndex <= 0) {
                    fromIndex = 0;
                }
                List<JSONArray> sub = collector.samples.subList(fromIndex, size);
                if (sub.size() > 0) {
                    for (JSONArray entry : sub) {
                        if (entry != null) {
                            // Each entry contributes its first three elements, each followed by a
                            // separator string from NativeBridge; null entries are skipped.
                            log.append(entry.get(0).toString());
                            log.append((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{62}));
                            log.append(entry.get(1).toString());
                            log.append((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{111}));
                            log.append(entry.get(2).toString());
                            log.append((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{111}));
                        }
                    }
                }
                if (log.length() > 0) {
                    // Deletes exactly one character from the end, trimming the final separator.
                    log.delete(log.length() - 1, log.length());
                }
            } catch (Throwable e) {
            }
            // If an element access throws, whatever was appended before it is still returned.
            return log.toString();
        }
    }
}
