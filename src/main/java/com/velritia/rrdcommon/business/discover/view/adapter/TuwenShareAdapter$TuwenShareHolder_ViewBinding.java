package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

/**
 * Binds the text and icon of a TuwenShareAdapter item.
 */
public class TuwenShareAdapter$TuwenShareHolder_ViewBinding implements Unbinder {
    private TuwenShareAdapter.TuwenShareHolder target;

    @UiThread
    public TuwenShareAdapter$TuwenShareHolder_ViewBinding(TuwenShareAdapter.TuwenShareHolder target, View source) {
        this.target = target;

        target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
        target.imgRes = Utils.findRequiredViewAsType(source, R.id.img_res, "field 'imgRes'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TuwenShareAdapter.TuwenShareHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt = null;
        target.imgRes = null;
    }
}
