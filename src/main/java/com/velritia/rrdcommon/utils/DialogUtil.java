/*
 * Shows items in a plain AlertDialog list; a tap dismisses the dialog, then calls the listener
 * with null for the first two arguments and the tapped index for the last two.
 */
package com.velritia.rrdcommon.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.chinatelecom.dialoglibrary.listener.OnOperItemClickL;

/**
 * List dialogs.
 */
public class DialogUtil {

    public static void showActionSheetDialog(Context context, String[] items, OnOperItemClickL l) {
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    l.onOperItemClick(null, null, which, which);
                })
                .show();
    }
}
