/*
 * Builds and shows standard AlertDialogs whose buttons all route through onClick. onClick passes
 * the dialog to the caller's OnBtnClickL or, when none is given, dismisses it. In the two-button
 * form the left text becomes the negative button and the right text the positive one.
 */
package com.velritia.rrdcommon.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chinatelecom.dialoglibrary.listener.OnBtnClickL;

/**
 * Plain alert dialogs with one or two buttons; a null listener just dismisses.
 */
public class CommonDialogsInBase {

    public void displayTwoBtnDialog(Context context, String title, String leftText, String rightText, String msg,
                                    OnBtnClickL left, OnBtnClickL right) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftText, (dialog, which) -> onClick(dialog, left))
                .setPositiveButton(rightText, (dialog, which) -> onClick(dialog, right))
                .show();
    }

    public void displayMsgWithOneBtnDialog(Context context, String title, String msg, String btnText, OnBtnClickL l) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnText == null ? "确定" : btnText, (dialog, which) -> onClick(dialog, l))
                .show();
    }

    private static void onClick(DialogInterface dialog, OnBtnClickL l) {
        if (l == null) {
            dialog.dismiss();
        } else {
            l.onBtnClick(dialog);
        }
    }
}
