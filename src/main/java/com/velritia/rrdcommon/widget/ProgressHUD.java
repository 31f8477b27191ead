/*
 * Configures a title-less, non-cancelable dialog whose only content is a ProgressBar on a
 * transparent window background. Showing and dismissing are both guarded by isShowing, so repeated
 * calls neither stack nor dismiss twice.
 */
package com.velritia.rrdcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal loading dialog: a spinning progress bar that the user cannot cancel.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showLoadingProgressHUD() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
