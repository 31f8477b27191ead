/*
 * Static helpers used across screens: strip one query parameter from a URL, put plain text on the
 * clipboard, detect a second tap within 500 ms, and hide the soft keyboard. isFastDoubleClick
 * keeps one static timestamp, so every caller in the app shares the same time window.
 */
package com.velritia.rrdcommon.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** App-wide small helpers. */
public class AppTools {

    private static long lastClickTime;

    /** The URL without the query parameter {@code name}; the other parameters keep their order. */
    public static String removeUrlParams(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) return url;
        StringBuilder sb = new StringBuilder();
        for (String p : url.substring(q + 1).split("&")) {
            // Drops every occurrence of the parameter, with or without a value, plus empty pieces:
            // "a?x=1&y=2&x" with name "x" gives "a?y=2".
            if (p.isEmpty() || p.equals(name) || p.startsWith(name + "=")) continue;
            sb.append(sb.length() == 0 ? "?" : "&").append(p);
        }
        // When every parameter is dropped the '?' goes too, so "a?x=1" gives "a".
        return url.substring(0, q) + sb;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** True when called within 500 ms of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call returns false because lastClickTime is still 0; every call, fast or not,
        // moves the window's start to now.
        boolean fast = lastClickTime > 0 && now >= lastClickTime && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void hideSoftInput(Activity activity) {
        View v = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        if (v == null) v = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
