/*
 * Butter Knife binding for a DiscoverImageAdapter holder: the constructor finds img_res in the
 * item view and stores it in the holder's imgRes, failing if the view is missing or is not an
 * ImageView. unbind clears that field again and forgets the holder.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

/**
 * Binds the image view of a DiscoverImageAdapter holder.
 */
public class DiscoverImageAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
    private DiscoverImageAdapter.DiscoverViewHolder target;

    @UiThread
    public DiscoverImageAdapter$DiscoverViewHolder_ViewBinding(DiscoverImageAdapter.DiscoverViewHolder target, View source) {
        this.target = target;

        target.imgRes = Utils.findRequiredViewAsType(source, R.id.img_res, "field 'imgRes'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverImageAdapter.DiscoverViewHolder target = this.target;
        // unbind may run only once; the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgRes = null;
    }
}
