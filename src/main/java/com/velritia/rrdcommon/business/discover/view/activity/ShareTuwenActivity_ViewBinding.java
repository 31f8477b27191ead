/*
 * Connects ShareTuwenActivity's annotated views and its close button to the inflated layout, and
 * disconnects them on unbind. The constructor fills the activity's fields from the view tree and
 * keeps the close view so that unbind can remove its listener.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

public class ShareTuwenActivity_ViewBinding implements Unbinder {
    private ShareTuwenActivity target;

    private View view7f0b0143;

    @UiThread
    public ShareTuwenActivity_ViewBinding(ShareTuwenActivity target) {
        // With no view given, lookups start from the window's decor view, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareTuwenActivity_ViewBinding(final ShareTuwenActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field when the id is missing or the view is
        // of another class.
        target.listShare = Utils.findRequiredViewAsType(source, R.id.list_share, "field 'listShare'", RecyclerView.class);
        target.ivTuwen = Utils.findRequiredViewAsType(source, R.id.iv_tuwen, "field 'ivTuwen'", ImageView.class);
        target.llView = Utils.findRequiredView(source, R.id.ll_view, "field 'llView'");
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        view7f0b0143 = view;
        // Debounced, so rapid repeated taps on close call target.close() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTuwenActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listShare = null;
        target.ivTuwen = null;
        target.llView = null;

        // Removing the listener drops its reference to the activity.
        view7f0b0143.setOnClickListener(null);
        view7f0b0143 = null;
    }
}
