package com.velritia.rrdcommon.net;

import java.io.File;

/** Progress and result of a synchronous download, reported on the downloading thread. */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    /**
     * progress runs from 0 to 100, or stays 0 with total -1 when the length is unknown.
     */
    void onDownloading(int progress, long total);

    void onDownloadFailed();
}
