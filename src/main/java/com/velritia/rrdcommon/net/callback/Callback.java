package com.velritia.rrdcommon.net.callback;

import com.alibaba.fastjson.JSONObject;

/** Result of a JSON request, delivered on the main thread: onStart first, onStop last. */
public interface Callback {
    /**
     * Called synchronously on the sending thread, not posted to the main thread.
     */
    void onStart();

    void onSuccess(JSONObject jsonObject);

    void onFail(int errorCode, String msg);

    void onStop();
}
