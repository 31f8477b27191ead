/*
 * Logs an exception at error level under the tag ExceptionUtil, with its message and stack trace.
 */
package com.velritia.rrdcommon.utils;

import android.util.Log;

/** Logs caught exceptions. */
public class ExceptionUtil {
    public static void showException(Exception e) {
        Log.e("ExceptionUtil", String.valueOf(e.getMessage()), e);
    }
}
