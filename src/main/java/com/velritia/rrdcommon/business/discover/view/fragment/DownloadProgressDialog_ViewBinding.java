/*
 * Connects DownloadProgressDialog's progress image, progress text and cancel-button click to the
 * inflated dialog layout, and releases them in unbind.
 */
package com.velritia.rrdcommon.business.discover.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  /**
   * Only the cancel view is kept, because it is the only one with a listener that unbind must
   * remove.
   */
  private View view7f0b0061;

  @UiThread
  public DownloadProgressDialog_ViewBinding(final DownloadProgressDialog target, View source) {
    this.target = target;

    View view;
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    // btn_cancel has no field; it is looked up only to attach the cancel click.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view7f0b0061 = view;
    // The debouncing listener ignores a second click that follows too quickly, so rapid taps call
    // cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * May run once; a second call throws. It nulls both view fields and detaches the cancel
   * listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownloadProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProgress = null;
    target.txtProgress = null;

    view7f0b0061.setOnClickListener(null);
    view7f0b0061 = null;
  }
}
