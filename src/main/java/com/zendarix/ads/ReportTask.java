/*
 * Batches report records per id. run() adds one JSON record to that id's list in the target
 * manager's pendingReports map, then flushes the manager's reports once the list holds at least
 * threshold entries. The two constructors differ only in the manager type, which sets kind, and
 * run() casts target according to kind. Both branches do the same work, and any Throwable is
 * swallowed, so a failed report is dropped silently.
 */
package com.zendarix.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportTask implements Runnable {
    /**
     * 0 selects the branch for this package's AdManager. Any other value selects the com.wc.ads
     * branch, and only the second constructor sets kind, to 1.
     */
    public final int kind;
    public final Object target;
    public final int id;
    public final String title;
    public final String content;
    public final String extra;
    public final int threshold;
    public final Context context;

    /**
     * code, placementId and scope are kept as title, content and extra, and str is not stored.
     */
    public ReportTask(AdManager manager, int id, String code, String placementId, String scope, String str, int threshold, Context context) {
        kind = 0;
        target = manager;
        this.id = id;
        title = code;
        content = placementId;
        extra = scope;
        this.threshold = threshold;
        this.context = context;
    }


    public ReportTask(com.wc.ads.AdManager manager, int id, String code, String placementId, String scope, String str, int threshold, Context context) {
        kind = 1;
        target = manager;
        this.id = id;
        title = code;
        content = placementId;
        extra = scope;
        this.threshold = threshold;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            switch (this.kind) {
                case 0:
                    // The map itself serves as the lock, so creating, appending and flushing for
                    // any id are serialised, and flushPendingReports runs while the lock is held.
                    synchronized (((AdManager) target).pendingReports) {
                        List<JSONObject> list = ((AdManager) target).pendingReports.get(id);
                        if (list == null) {
                            list = new ArrayList<>();
                            ((AdManager) target).pendingReports.put(id, list);
                        }
                        JSONObject joItem = new JSONObject();
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // Each record has six entries: code, placement id, id, scope, an empty
                        // string and the constant 1. The keys are decoded at run time.
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        list.add(joItem);
                        int size = list.size();
                        // With threshold 5, the fifth record for one id triggers the flush. A
                        // threshold of 1 or less flushes on every record.
                        if (size >= threshold) {
                            AdManager.flushPendingReports((AdManager) target, context);
                        }
                    }
                    break;
                default:
                    synchronized (((com.wc.ads.AdManager) target).pendingReports) {
                        List<JSONObject> list = ((com.wc.ads.AdManager) target).pendingReports.get(id);
                        if (list == null) {
                            list = new ArrayList<>();
                            ((com.wc.ads.AdManager) target).pendingReports.put(id, list);
                        }
                        JSONObject joItem = new JSONObject();
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        joItem.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        list.add(joItem);
                        int size = list.size();
                        if (size >= threshold) {
                            com.wc.ads.AdManager.flushPendingReports((com.wc.ads.AdManager) target, context);
                        }
                    }

                    break;
            }
        } catch (Throwable e1) {
        }
    }
}
