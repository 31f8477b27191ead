/*
 * Wraps one shared OkHttpClient for the app's server. get, post and upload build a request from a
 * path relative to BASE_URL, or from a full URL, and hand it to send, which calls onStart, runs
 * the request in the background, parses a successful body as JSON, and posts onSuccess or onFail
 * followed by onStop to the main thread. Two downloadFile overloads stream a body into the app's
 * external pictures folder through save: one runs in the background and answers a FileCallback on
 * the main thread, the other blocks and answers an OnDownloadListener on the calling thread, with
 * progress.
 */
package com.velritia.rrdcommon.net;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.base.BaseApplication;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.net.callback.FileCallback;
import com.velritia.rrdcommon.utils.ExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** OkHttp requests against the app's server; JSON and file results come back on the main thread. */
public class HttpClient {

    /**
     * One client for every request, so all calls share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * params must not be null; each entry is URL-encoded into the query string by HttpUrl.
     */
    public void get(String path, Map<String, String> params, Callback callback) {
        HttpUrl.Builder b = HttpUrl.get(url(path)).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        send(new Request.Builder().url(b.build()).build(), callback);
    }

    public void post(String path, Map<String, String> form, Callback callback) {
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) b.add(e.getKey(), e.getValue());
        send(new Request.Builder().url(url(path)).post(b.build()).build(), callback);
    }

    /**
     * Sends the file as the single multipart form part partName, keeping its file name and typed
     * as octet-stream.
     */
    public void upload(String path, String partName, File file, Callback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(partName,
                file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
        send(new Request.Builder().url(url(path)).post(body).build(), callback);
    }

    /** Downloads in the background; the callback runs on the main thread. */
    public void downloadFile(String url, FileCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url(url)).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived, so the failure code is -1.
                main(() -> callback.onFail(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response r) {
                // Taken before the try so the catch's lambda can use it. It is -1 when the
                // response succeeded, so a failure while saving reports -1, while a non-2xx reply
                // reports its HTTP status.
                int code = r.isSuccessful() ? -1 : r.code();
                try (Response res = r) {
                    if (!res.isSuccessful()) throw new IOException("HTTP " + code);
                    // A null listener makes save skip progress reports.
                    File file = save(res, null);
                    main(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    main(() -> callback.onFail(code, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /** Downloads on the calling thread, reporting progress and result there. */
    public void downloadFile(String url, OnDownloadListener listener) {
        File file;
        // execute() blocks, so on Android this overload has to be called off the main thread.
        try (Response r = CLIENT.newCall(new Request.Builder().url(url(url)).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            file = save(r, listener);
        } catch (Exception e) {
            ExceptionUtil.showException(e);
            listener.onDownloadFailed();
            return;
        }
        // Runs outside the try, so an exception thrown by the listener's success handler is not
        // reported as a download failure.
        listener.onDownloadSuccess(file);
    }

    private static String url(String path) {
        return path.startsWith("http://") || path.startsWith("https://") ? path : BaseURLConstant.BASE_URL + path;
    }

    private static void main(Runnable r) {
        // Every callback to callers is posted through here, which makes them run on the main
        // thread whatever OkHttp thread finished the call.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void send(Request request, Callback callback) {
        // onStart runs on the calling thread, before the request is queued.
        callback.onStart();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response r) {
                JSONObject json = null;
                int code = r.code();
                // Falls back to "HTTP <code>" when the server sends no reason phrase, so onFail
                // always gets some text.
                String msg = r.message().isEmpty() ? "HTTP " + code : r.message();
                try (Response res = r) {
                    String s = res.body().string();
                    // A non-2xx reply leaves json null, so finish reports the HTTP status and
                    // message; the body is still read and closed.
                    if (res.isSuccessful()) {
                        json = JSON.parseObject(s);
                        // An empty body parses to null; throwing here sends it to onFail with code
                        // -1 instead of to onSuccess.
                        if (json == null) throw new IOException("empty response");
                    }
                } catch (Exception e) {
                    // Any failure while reading or parsing, including malformed JSON, replaces the
                    // HTTP status with -1.
                    code = -1;
                    msg = String.valueOf(e.getMessage());
                }
                finish(callback, json, code, msg);
            }
        });
    }

    /**
     * Exactly one of onSuccess or onFail runs, then onStop, all in one main-thread task.
     */
    private static void finish(Callback callback, JSONObject json, int code, String msg) {
        main(() -> {
            if (json != null) callback.onSuccess(json);
            else callback.onFail(code, msg);
            callback.onStop();
        });
    }

    private static File save(Response r, OnDownloadListener listener) throws IOException {
        File dir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        List<String> segments = r.request().url().pathSegments();
        // The file is named after the URL's last path segment, so ".../img/a.jpg" saves as a.jpg,
        // and a later download with the same name overwrites it.
        File file = new File(dir, segments.get(segments.size() - 1));
        long total = r.body().contentLength();
        long done = 0;
        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Progress is the percentage of the reported length: with total=200000 and
                // done=50000 it is 25; an unknown length (-1) reports 0 on every chunk.
                if (listener != null) listener.onDownloading(total > 0 ? (int) (done * 100 / total) : 0, total);
            }
        }
        return file;
    }
}
