/*
 * ButterKnife-style binder for DiscoverShareActivity. The constructor looks up the share
 * RecyclerView and wires two views to the activity's cancel method: the cancel text and the outer
 * container. Views are searched for in the given root, or in the decor view when only the activity
 * is given. unbind clears the field and listeners and may run once only.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

/**
 * Binds DiscoverShareActivity's share list and sends taps on cancel or the dim area to cancel.
 */
public class DiscoverShareActivity_ViewBinding implements Unbinder {
    private DiscoverShareActivity target;

    private View viewTvCancel;
    private View viewLayoutContainer;

    @UiThread
    public DiscoverShareActivity_ViewBinding(DiscoverShareActivity target) {
        // The window's decor view is the root, so it covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscoverShareActivity_ViewBinding(final DiscoverShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout lacks list_share or it is not a
        // RecyclerView, so the activity never keeps a null list.
        target.listShare = Utils.findRequiredViewAsType(source, R.id.list_share, "field 'listShare'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        viewTvCancel = view;
        // The debouncing listener drops a second click arriving before the first has been handled,
        // so cancel runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_container, "method 'cancel'");
        viewLayoutContainer = view;
        // Taps on the container, the area around the sheet, also cancel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverShareActivity target = this.target;
        // A second unbind throws, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listShare = null;

        // Listeners are removed so the views no longer hold the activity after unbind.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewLayoutContainer.setOnClickListener(null);
        viewLayoutContainer = null;
    }
}
