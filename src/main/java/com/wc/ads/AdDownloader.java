package com.wc.ads;

// Download callbacks
public class AdDownloader {
    public interface DownloadCallback {
        void onResult(boolean success);
    }
}
