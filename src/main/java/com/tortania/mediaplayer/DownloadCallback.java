/*
 * JsonDownloadTask calls this after fetching, whether or not parsing succeeded.
 */
package com.tortania.mediaplayer;

/**
 * Download callback
 */
public interface DownloadCallback {
    void onComplete();
}
