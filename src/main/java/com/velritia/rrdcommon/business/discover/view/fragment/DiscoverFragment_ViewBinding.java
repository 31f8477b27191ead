/*
 * Connects DiscoverFragment's annotated view fields and its create-button click handler to an
 * inflated layout, and undoes both in unbind.
 */
package com.velritia.rrdcommon.business.discover.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.widget.refresh.SmartRefreshLayoutWrapper;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * Holds the create-button view so unbind can remove the listener attached to it.
   */
  private View view7f0b012a;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.listRecycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'listRecycler'", RecyclerView.class);
    // A single lookup of img_create serves both the imgCreate field and the createMaterial click.
    view = Utils.findRequiredView(source, R.id.img_create, "field 'imgCreate' and method 'createMaterial'");
    target.imgCreate = Utils.castView(view, R.id.img_create, "field 'imgCreate'", ImageView.class);
    view7f0b012a = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap cannot
    // open two create screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createMaterial();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayoutWrapper.class);
  }

  /**
   * May run once; a second call throws because target is already null. It clears the fragment's
   * view fields and the click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRecycler = null;
    target.imgCreate = null;
    target.refreshLayout = null;

    view7f0b012a.setOnClickListener(null);
    view7f0b012a = null;
  }
}
