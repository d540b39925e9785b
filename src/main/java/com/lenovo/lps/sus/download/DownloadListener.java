/*
 * Callback contract for one download attempt: progress reports, then either completion with timing
 * and byte counts for that attempt, or failure, where isCancel tells a cancellation apart from an
 * error.
 */
package com.lenovo.lps.sus.download;

/**
 * Results of a DownloadThread, called on its thread.
 */
public interface DownloadListener {
    /**
     * @param path the downloaded file
     * @param failNum failed attempts before this one
     * @param timeSpent milliseconds spent
     * @param bytesReadThisTime bytes read by this attempt
     * @param downloadType FIRSTDL or CONTINUEDL
     * @param fileSize bytes already on disk when this attempt began
     */
    void onDownloadComplete(String path, int failNum, long timeSpent, long bytesReadThisTime,
            String downloadType, long fileSize);

    void onDownloadFailed(boolean isCancel);

    void onProgress(long bytesSoFar, long fileSize, String downloadType);
}
