/*
 * Ignores the result, for callers that need a DownloadCallback without any reaction.
 */
package com.wc.ads;

public class NoOpVisibilityListener implements AdDownloader.DownloadCallback {
    @Override
    public void onResult(boolean b) {
    }
}
