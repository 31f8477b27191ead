/*
 * Builds request parameters for the discover, upload and goods-search endpoints and hands them to
 * a per-instance HttpClient. Results come back through the caller's Callback. Each public method
 * maps to one endpoint path and a GET, POST or upload. params drops null values, so optional
 * arguments simply disappear from the request.
 */
package com.velritia.rrdcommon.business.discover.model;

import com.alibaba.fastjson.JSON;
import com.velritia.rrdcommon.net.HttpClient;
import com.velritia.rrdcommon.net.callback.Callback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Server calls of the discover screens; callbacks arrive on the main thread. */
public class DiscoverBiz {
    public static final int DISCOVER_MODE_DISCOVER = 0;
    public static final int DISCOVER_MODE_PUBLISH = 1;
    public static final int DISCOVER_MODE_COLLECTION = 2;

    /**
     * Each DiscoverBiz, and so each presenter that creates one, has its own HttpClient.
     */
    private final HttpClient httpClient = new HttpClient();

    public void getDiscoverList(int type, String limit, String offset, Callback callback) {
        // The int type is turned into a string. limit and offset are passed as given; if null they
        // are dropped.
        httpClient.get("discover/list", params("type", String.valueOf(type), "limit", limit, "offset", offset), callback);
    }

    public void collectMaterial(String id, Callback callback) {
        httpClient.post("discover/collect", params("id", id), callback);
    }

    public void deleteMaterial(String id, Callback callback) {
        httpClient.post("discover/delete", params("id", id), callback);
    }

    public void countDownload(String id, Callback callback) {
        httpClient.post("discover/count_download", params("id", id), callback);
    }

    public void countShare(String id, Callback callback) {
        httpClient.post("discover/count_share", params("id", id), callback);
    }

    /** type is "goods" or "article". */
    public void getShareQrCode(String id, String type, Callback callback) {
        httpClient.get("discover/qrcode", params("id", id, "type", type), callback);
    }

    public void uploadImage(File file, Callback callback) {
        // Multipart upload with the file under the form field name "file".
        httpClient.upload("upload/image", "file", file, callback);
    }

    /** A null id creates a post, otherwise it updates that one. */
    public void submitMaterial(String id, String description, String goodsId, List<String> imgs, Callback callback) {
        // imgs is sent as one JSON array string, for example ["a.jpg","b.jpg"]. A null id is
        // dropped by params, so the server receives no id key at all.
        httpClient.post("discover/submit", params("id", id, "description", description, "goods_id", goodsId,
                "imgs", JSON.toJSONString(imgs)), callback);
    }

    public void searchGoods(String keyword, String limit, String offset, Callback callback) {
        httpClient.get("goods/search", params("keyword", keyword, "limit", limit, "offset", offset), callback);
    }

    /** Key/value pairs; pairs with a null value are left out. */
    private static Map<String, String> params(String... kv) {
        // LinkedHashMap keeps the pairs in argument order.
        Map<String, String> map = new LinkedHashMap<>();
        // kv must have an even length. params("id", null, "type", "goods") yields {type=goods}.
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put(kv[i], kv[i + 1]);
        return map;
    }
}
