/*
 * Shows toasts through the BaseApplication instance, so callers need no context; the two methods
 * differ only in duration.
 */
package com.velritia.rrdcommon.widget;

import android.widget.Toast;

import com.velritia.rrdcommon.base.BaseApplication;

/**
 * Toasts shown with the application context.
 */
public class BaseToast {

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
