package com.velritia.rrdcommon.net.callback;

import java.io.File;

/** Result of a file download, delivered on the main thread. */
public interface FileCallback {
    void onSuccess(File file);

    /**
     * errorCode is the HTTP status for non-2xx responses, and -1 otherwise.
     */
    void onFail(int errorCode, String msg);
}
