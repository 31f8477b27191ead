/*
 * Shows a share sheet as a three-column grid of ShareItems. DiscoverSharePresenter builds them
 * from the ShareBean in the "share_info" extra and the "hasQrCode" flag. Tapping an item passes it
 * to the presenter and closes the screen. Tapping tv_cancel or layout_container also closes it,
 * and the status bar is made transparent.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.business.discover.model.ShareItem;
import com.velritia.rrdcommon.business.discover.presenter.DiscoverSharePresenter;
import com.velritia.rrdcommon.business.discover.view.adapter.DiscoverShareAdapter;
import com.velritia.rrdcommon.business.discover.view.iview.IShareView;
import com.velritia.rrdcommon.widget.CommonStatusBar;

/**
 * 发现--分享
 */

public class DiscoverShareActivity extends BaseActivity<IShareView,DiscoverSharePresenter>
        implements IShareView,
        DiscoverShareAdapter.OnItemClickListener {

    @BindView(R2.id.list_share)
    RecyclerView listShare;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discover_share;
    }

    @Override
    protected DiscoverSharePresenter createPresenter() {
        return new DiscoverSharePresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        // Without extras, no share bean is given to the presenter.
        if (getIntent().getExtras() != null) {
            mPresenter.setShareBean((ShareBean) getIntent().getExtras().getSerializable("share_info"));
        }
        // A missing flag defaults to false and is passed to getShareItems.
        boolean hasQrCode = getIntent().getBooleanExtra("hasQrCode", false);
        setSwipeBackEnable(false);

        DiscoverShareAdapter shareAdapter = new DiscoverShareAdapter();
        listShare.setLayoutManager(new GridLayoutManager(this, 3));
        listShare.setAdapter(shareAdapter);
        shareAdapter.refreshData(mPresenter.getShareItems(hasQrCode));
        shareAdapter.setOnItemClickListener(this);
    }

    @OnClick({R2.id.tv_cancel, R2.id.layout_container})
    void cancel() {
        finish();
    }

    @Override
    protected void setStatusBar() {
        CommonStatusBar.setStatusBarByTransparent(this);
    }

    @Override
    public void onItemClick(ShareItem shareItem) {
        mPresenter.onActionClick(shareItem);
        // The screen closes right after the presenter handles the chosen item.
        finish();
    }
}
