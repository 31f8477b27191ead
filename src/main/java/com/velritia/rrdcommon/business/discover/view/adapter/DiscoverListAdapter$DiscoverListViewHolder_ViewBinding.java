/*
 * Connects the fourteen annotated fields of a DiscoverListAdapter row holder to the views in its
 * item layout, and clears them again. The constructor looks up each id under the given source view
 * and stores the view on the holder. unbind releases the holder and sets every field back to null.
 * Unlike the activity binding, it registers no click listeners, since the adapter sets those
 * itself on each bind.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.widget.ExpandableTextView;

public class DiscoverListAdapter$DiscoverListViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it is set to null on unbind and used to detect a repeated unbind.
     */
    private DiscoverListAdapter.DiscoverListViewHolder target;

    /**
     * source is the inflated row view, and every id looked up below must exist under it.
     */
    @UiThread
    public DiscoverListAdapter$DiscoverListViewHolder_ViewBinding(DiscoverListAdapter.DiscoverListViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is absent or not of the
        // stated class, so a layout change that drops or retypes a view fails here when the row is
        // created.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.txtNickName = Utils.findRequiredViewAsType(source, R.id.txt_nick_name, "field 'txtNickName'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
        target.imgAction = Utils.findRequiredViewAsType(source, R.id.img_action, "field 'imgAction'", ImageView.class);
        // The content view must be an ExpandableTextView, not a plain TextView.
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", ExpandableTextView.class);
        // The nested image grid; the adapter gives it a layout manager and an adapter on each
        // bind.
        target.listImg = Utils.findRequiredViewAsType(source, R.id.list_img, "field 'listImg'", RecyclerView.class);
        // Typed as ConstraintLayout to match the holder field; the adapter toggles its visibility
        // and sets its click listener.
        target.llGoodsInfo = Utils.findRequiredViewAsType(source, R.id.ll_goods_info, "field 'llGoodsInfo'", ConstraintLayout.class);
        target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
        target.txtGoodsDesc = Utils.findRequiredViewAsType(source, R.id.txt_goods_desc, "field 'txtGoodsDesc'", TextView.class);
        target.txtGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txt_goods_price, "field 'txtGoodsPrice'", TextView.class);
        target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
        target.txtPublishNum = Utils.findRequiredViewAsType(source, R.id.txt_publish_num, "field 'txtPublishNum'", TextView.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverListAdapter.DiscoverListViewHolder target = this.target;
        // target is cleared below, so a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the holder from keeping references to the row's views.
        target.imgHead = null;
        target.txtNickName = null;
        target.txtTime = null;
        target.imgAction = null;
        target.txtContent = null;
        target.listImg = null;
        target.llGoodsInfo = null;
        target.imgGoods = null;
        target.txtGoodsDesc = null;
        target.txtGoodsPrice = null;
        target.imgShare = null;
        target.txtPublishNum = null;
        target.btnDownload = null;
        target.btnPublish = null;
    }
}
