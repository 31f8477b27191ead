package com.velritia.rrdcommon.constant;

/** Addresses of the app's server. */
public class BaseURLConstant {
    public static final String BASE_URL = "http://localhost:8765/";
    /**
     * Ends with "id=", so callers append the id directly.
     */
    public static final String GOODS_DETAILS_URL = BASE_URL + "goods/detail?id=";

    /** A server path as a full URL; full URLs pass unchanged, null or empty gives "". */
    public static String parseImageUrl(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        // BASE_URL ends with "/", so a leading "/" is dropped: "/img/a.png" becomes BASE_URL +
        // "img/a.png".
        return BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
