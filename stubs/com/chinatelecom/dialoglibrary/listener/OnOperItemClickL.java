// Stand-in for the dialog library's OnOperItemClickL (com.chinatelecom dialoglibrary), which no registry serves.
package com.chinatelecom.dialoglibrary.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
