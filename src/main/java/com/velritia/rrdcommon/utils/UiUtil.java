package com.velritia.rrdcommon.utils;

import android.content.Intent;
import android.net.Uri;

import com.velritia.rrdcommon.base.BaseApplication;

import java.io.File;

/** UI-related helpers. */
public class UiUtil {
    /** Asks the media scanner to index the file. */
    public static void scanSingleFile(File file) {
        // This is sent through the application instance, so callers need no Activity context.
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
