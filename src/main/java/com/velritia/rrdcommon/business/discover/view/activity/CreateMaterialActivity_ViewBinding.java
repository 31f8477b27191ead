/*
 * Binds CreateMaterialActivity's annotated fields to views found under a root view. It also wires
 * clicks on the submit button to submit() and clicks on the goods selector to selectGoods().
 * unbind reverses all of this on the same instance.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;

public class CreateMaterialActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CreateMaterialActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View view7f0b006f;
    private View view7f0b01a8;

    @UiThread
    public CreateMaterialActivity_ViewBinding(CreateMaterialActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateMaterialActivity_ViewBinding(final CreateMaterialActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name appears in the error message.
        target.rvPic = Utils.findRequiredViewAsType(source, R.id.list_pics, "field 'rvPic'", RecyclerView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tvContentNum'", TextView.class);
        target.ivImageSelected = Utils.findRequiredViewAsType(source, R.id.iv_image_selected, "field 'ivImageSelected'", ImageView.class);
        target.tvTextSelect = Utils.findRequiredViewAsType(source, R.id.tv_text_select, "field 'tvTextSelect'", TextView.class);
        // The submit view is looked up once and serves as both the field and the click target.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view7f0b006f = view;
        // The debouncing listener ignores rapid repeat clicks. submit() also has its own
        // isFastDoubleClick guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.ll_select_goods, "method 'selectGoods'");
        view7f0b01a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGoods();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateMaterialActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPic = null;
        target.etContent = null;
        target.tvContentNum = null;
        target.ivImageSelected = null;
        target.tvTextSelect = null;
        target.btnSubmit = null;
        target.scrollView = null;

        view7f0b006f.setOnClickListener(null);
        view7f0b006f = null;
        view7f0b01a8.setOnClickListener(null);
        view7f0b01a8 = null;
    }
}
