package com.velritia.rrdcommon.business.discover.view.iview;

/** View of the image download progress. */
public interface IDownloadView {
    /**
     * progress is an int; no total is passed, unlike OnDownloadListener.
     */
    void onProgress(int progress);

    void onDownloadSuccess();

    void onDownloadFail();
}
