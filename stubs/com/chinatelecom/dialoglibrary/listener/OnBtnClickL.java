// Stand-in for the dialog library's OnBtnClickL (com.chinatelecom dialoglibrary), which no registry serves.
package com.chinatelecom.dialoglibrary.listener;

import android.content.DialogInterface;

public interface OnBtnClickL {
    void onBtnClick(DialogInterface dialog);
}
