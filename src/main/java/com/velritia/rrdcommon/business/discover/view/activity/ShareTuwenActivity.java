/*
 * Shows a share image for one item and lets the user save it or share it to WeChat chats or
 * Moments. The "id" and "type" extras are read first, and the presenter is asked for the image
 * URL. When the presenter answers through onGetQrCodeSuccess, the hidden content view is shown,
 * the image is loaded and a three-column grid of share options is built. A tapped option is
 * counted through the presenter, then either shared by URL or, for saving, routed through a
 * permission screen whose OK result downloads the file on a worker thread.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.base.view.activity.RequestPermissionActivity;
import com.velritia.rrdcommon.business.discover.model.TuwenShareItem;
import com.velritia.rrdcommon.business.discover.presenter.CommonSharePresenter;
import com.velritia.rrdcommon.business.discover.view.adapter.TuwenShareAdapter;
import com.velritia.rrdcommon.business.discover.view.iview.IShareViewTuwen;
import com.velritia.rrdcommon.net.HttpClient;
import com.velritia.rrdcommon.net.OnDownloadListener;
import com.velritia.rrdcommon.utils.GlideUtil;
import com.velritia.rrdcommon.utils.UiUtil;
import com.velritia.rrdcommon.widget.CommonStatusBar;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareTuwenActivity extends BaseActivity<IShareViewTuwen, CommonSharePresenter> implements IShareViewTuwen, TuwenShareAdapter.OnItemClickListener {

    @BindView(R2.id.list_share)
    RecyclerView listShare;
    @BindView(R2.id.iv_tuwen)
    ImageView ivTuwen;
    @BindView(R2.id.ll_view)
    View llView;
    /**
     * Request code for the permission screen; onActivityResult reacts only to this code and leaves
     * every other code to the superclass.
     */
    public static final int REQUEST_PERMISSION = 110;

    //二维码
    private String imageUrl;
    //触发的id
    private String id;
    /**
     * Read from the intent together with id; both are passed unchanged to the presenter's QR code
     * request.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_tuwen_image;
    }

    @Override
    protected CommonSharePresenter createPresenter() {
        return new CommonSharePresenter();
    }

    @Override
    protected void getParameters() {
        super.getParameters();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        super.initView();
        setSwipeBackEnable(false);
        // Uses the id and type set in getParameters, so that method must have run first; an absent
        // extra reaches the presenter as null.
        mPresenter.getShareQrCode(id, type);
    }

    @Override
    protected void setStatusBar() {
        CommonStatusBar.setStatusBarByTransparent(this);
    }

    @OnClick(R2.id.iv_close)
    void close() {
        finish();
    }

    /**
     * Every tap is counted first, whatever the option, so an id that matches none of the three
     * branches is only counted. imageUrl is already set here, because the grid that delivers taps
     * is built only in onGetQrCodeSuccess, after the URL is stored.
     */
    @Override
    public void onItemClick(TuwenShareItem item) {
        //发起统计
        mPresenter.countShare(id);
        if ("share_item_save".equals(item.getId())) {
            requestStoragePermission();
        } else if ("share_item_wechat".equals(item.getId())) {
            mPresenter.shareImage(imageUrl, Wechat.NAME);
        } else if ("share_item_circle".equals(item.getId())) {
            mPresenter.shareImage(imageUrl, WechatMoments.NAME);
        }
    }

    //权限申请
    private void requestStoragePermission() {
        Intent intent = new Intent(this, RequestPermissionActivity.class);
        // The answer returns to onActivityResult under REQUEST_PERMISSION, and saving happens only
        // if that answer is RESULT_OK.
        intent.putExtra("extra_permission_action", 3);
        startActivityForResult(intent, REQUEST_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Any result other than RESULT_OK, such as the user backing out, saves nothing.
                if (RESULT_OK == resultCode) {
                    //保存图片
                    saveToGallery();
                }
                break;
        }
    }

    /**
     * Downloads imageUrl off the main thread with HttpClient. The callbacks post their toasts
     * through runOnUiThread because they may run on the worker thread. Progress updates are
     * ignored, and on success the file goes to UiUtil.scanSingleFile before the toast.
     */
    public void saveToGallery() {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> new HttpClient().downloadFile(imageUrl, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                UiUtil.scanSingleFile(file);
                runOnUiThread(() -> showToast("二维码保存成功"));
            }

            @Override
            public void onDownloading(int progress, long total) {

            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(() -> showToast("保存二维码失败"));
            }
        }));
    }

    @Override
    public void onGetQrCodeSuccess(String image) {
        // The content view becomes visible only once an image URL exists.
        llView.setVisibility(View.VISIBLE);
        // Stored before the grid gets its listener, so any share or save tap sees this URL.
        imageUrl = image;
        //初始化适配器
        TuwenShareAdapter adapter = new TuwenShareAdapter();
        // The grid has three columns; its items come from the presenter, not from this screen.
        listShare.setLayoutManager(new GridLayoutManager(this, 3));
        listShare.setAdapter(adapter);
        //设置数据
        adapter.refreshData(mPresenter.getShareItems());
        //添加监听
        adapter.setOnItemClickListener(this);
        //加载图片
        GlideUtil.loadImageWithoutScaleType(this, imageUrl, ivTuwen);
    }
}
