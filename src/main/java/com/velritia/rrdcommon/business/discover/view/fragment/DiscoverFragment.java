/*
 * Shows a paged, pull-to-refresh list of discover posts whose actions depend on the mode given at
 * creation. initView reads the mode and gives it to the presenter's type field. It then wires
 * refresh to getDiscoverList(true) and load-more to getDiscoverList(false), and requests the first
 * page. The presenter answers through onGetList, onReqFail or onRefreshFinish, and the adapter
 * reports item taps through the OnActionListener methods. Those taps start activities, post a
 * JumpEvent on EventBus, open DownloadProgressDialog or defer to the presenter. When onEvent
 * receives the DownloadSuccessEvent that the dialog posts on success, it opens
 * DownloadSuccessActivity.
 */
package com.velritia.rrdcommon.business.discover.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.base.view.fragment.BaseFragment;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.presenter.DiscoverPresenter;
import com.velritia.rrdcommon.business.discover.view.activity.CreateMaterialActivity;
import com.velritia.rrdcommon.business.discover.view.activity.DiscoverShareActivity;
import com.velritia.rrdcommon.business.discover.view.activity.DownloadSuccessActivity;
import com.velritia.rrdcommon.business.discover.view.activity.SharePicActivity;
import com.velritia.rrdcommon.business.discover.view.adapter.DiscoverListAdapter;
import com.velritia.rrdcommon.business.discover.view.adapter.OnActionListener;
import com.velritia.rrdcommon.business.discover.view.iview.IDiscoverView;
import com.velritia.rrdcommon.business.jump.JumpEvent;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.event.BaseEvent;
import com.velritia.rrdcommon.event.DownloadSuccessEvent;
import com.velritia.rrdcommon.utils.AppTools;
import com.velritia.rrdcommon.utils.DialogUtil;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.refresh.SmartRefreshLayoutWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFragment extends BaseFragment<IDiscoverView, DiscoverPresenter> implements IDiscoverView,OnActionListener {
    @BindView(R.id.list_recycler)
    RecyclerView listRecycler;
    @BindView(R.id.img_create)
    ImageView imgCreate;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayoutWrapper refreshLayout;
    private DiscoverListAdapter discoverListAdapter;
    /**
     * Stays in discover mode when the fragment has no arguments; it decides whether the create
     * button shows and which action-sheet array onClickAction uses.
     */
    private int currentMode = DiscoverBiz.DISCOVER_MODE_DISCOVER;

    /**
     * The mode is stored in the arguments under "mode", the same key initView reads back, so it
     * survives the fragment being recreated by the system.
     */
    public static DiscoverFragment newInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        DiscoverFragment discoverFragment = new DiscoverFragment();
        discoverFragment.setArguments(bundle);
        return discoverFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dicover;
    }

    @Override
    protected DiscoverPresenter createPresenter() {
        return new DiscoverPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            currentMode = getArguments().getInt("mode");
            // The presenter gets the mode through its type field before the first getDiscoverList
            // call further down.
            mPresenter.type = currentMode;
        }
        // Only discover mode offers the create button; every other mode hides it with GONE, so it
        // takes no space.
        if (currentMode == DiscoverBiz.DISCOVER_MODE_DISCOVER) {
            imgCreate.setVisibility(View.VISIBLE);
        } else {
            imgCreate.setVisibility(View.GONE);
        }

        // The boolean passed to getDiscoverList tells the two cases apart: true reloads from the
        // start, false appends the next page.
        refreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getDiscoverList(true));
        refreshLayout.setOnLoadmoreListener(refreshLayout -> mPresenter.getDiscoverList(false));
        discoverListAdapter = new DiscoverListAdapter();
        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        listRecycler.setAdapter(discoverListAdapter);
        mPresenter.getDiscoverList(true);
        discoverListAdapter.setOnActionListener(this);
    }

    /**
     * Pages are treated as 10 items. For example, a refresh returning 7 items replaces the list,
     * ends the refresh and disables load-more until the next refresh. A load-more returning 10 is
     * appended and leaves load-more enabled, while one returning 3 is appended and marks the end.
     */
    @Override
    public void onGetList(boolean isRefresh, List<DiscoverBean> list) {
        if (isRefresh) {
            discoverListAdapter.refreshData(list);
            // Clears an earlier no-more-data state, so a fresh list can page again after a
            // previous list reached its end.
            refreshLayout.resetNoMoreData();
        } else {
            discoverListAdapter.addData(list);
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
            // A null or short first page means nothing further to load.
            if (list == null || list.size() < 10) {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            if (list.size() < 10) {
                refreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Only stops the refresh indicator and leaves the adapter's data as it is.
     */
    @Override
    public void onRefreshFinish() {
        refreshLayout.finishRefresh();
    }

    /**
     * A failed refresh clears the list and shows the error hint for errorCode. A failed load-more
     * only ends the load-more and keeps the items already shown.
     */
    @Override
    public void onReqFail(boolean isRefresh, int errorCode) {
        if (isRefresh) {
            discoverListAdapter.refreshData(null);
            showErrorHintView(errorCode);
            refreshLayout.resetNoMoreData();
        } else {
            refreshLayout.finishLoadmore(true);
        }
    }

    @OnClick(R.id.img_create)
    void createMaterial() {
        startActivity(new Intent(getContext(), CreateMaterialActivity.class));
    }

    /**
     * The detail URL is the constant prefix with goodsId appended directly. Navigation goes
     * through a JumpEvent on the default EventBus rather than a direct startActivity.
     */
    @Override
    public void onClickGoods(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", BaseURLConstant.GOODS_DETAILS_URL + goodsId);
        bundle.putString("goodsId",goodsId);
        bundle.putBoolean("param_support_share",true);
        EventBus.getDefault().post(new JumpEvent(24, bundle));
    }

    /**
     * The download is counted and a non-empty description is copied to the clipboard before any
     * image check. A post with no images is still counted and copied but opens no dialog.
     */
    @Override
    public void onClickDownload(DiscoverBean bean) {
        mPresenter.countDownload(bean.getId());
        ArrayList<DiscoverBean.DiscoverImgBean> list = bean.getDiscover_img();
        String desc = bean.getDescription();
        if (StringUtil.isNotEmpty(desc)) {
            AppTools.copyToClipboard(getActivity(), desc);
        }
        if (list != null && !list.isEmpty()) {
            // Shown through the child fragment manager with an empty tag, so the dialog belongs to
            // this fragment.
            DownloadProgressDialog downloadProgressDialog = DownloadProgressDialog.newInstance(list, bean.getId());
            downloadProgressDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void onClickPublish(DiscoverBean discoverBean) {
        Intent intent = new Intent(getContext(), SharePicActivity.class);
        intent.putExtra("discoverBean", discoverBean);
        startActivity(intent);
    }

    /**
     * Posts without goods info are ignored. Otherwise the goods URL, title, image and description
     * fill a ShareBean, which is sent with hasQrCode set to false.
     */
    @Override
    public void onClickShare(DiscoverBean bean) {
        DiscoverBean.GoodsInfoBean goodsInfo = bean.getGoods_info();
        if (goodsInfo == null) {
            return;
        }

        Intent intent = new Intent(getContext(), DiscoverShareActivity.class);
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(goodsInfo.getDetail_url());
        shareBean.setTitle(goodsInfo.getTitle());
        shareBean.setImg(goodsInfo.getImg());
        shareBean.setDescription(goodsInfo.getDescription());
        intent.putExtra("hasQrCode",false);
        intent.putExtra("share_info",shareBean);
        startActivity(intent);
    }

    /**
     * Discover mode uses discover_action, publish mode uses discover_action1, and any other mode
     * uses discover_action2. The chosen position is an index into that array, so reordering an
     * array changes what the presenter receives for the same action.
     */
    @Override
    public void onClickAction(DiscoverBean bean) {
        int res;
        if (currentMode == DiscoverBiz.DISCOVER_MODE_DISCOVER) {
            res = R.array.discover_action;
        } else if (currentMode == DiscoverBiz.DISCOVER_MODE_PUBLISH) {
            res = R.array.discover_action1;
        } else {
            res = R.array.discover_action2;
        }

        String[] discoverActions = getResources().getStringArray(res);
        DialogUtil.showActionSheetDialog(getContext(), discoverActions, (parent, view, position, id) -> {
            mPresenter.onActionClick(currentMode, position, bean);
        });
    }

    /**
     * Passes both the tapped image and the whole list, so the presenter can open the preview at
     * that image within the set.
     */
    @Override
    public void onClickImage(DiscoverBean.DiscoverImgBean imgBean, List<DiscoverBean.DiscoverImgBean> list) {
        mPresenter.toPreviewImage(imgBean, list);
    }

    /**
     * The base class handles the event first; only a DownloadSuccessEvent adds behaviour here.
     */
    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        if (baseEvent instanceof DownloadSuccessEvent) {
            startActivity(new Intent(getContext(), DownloadSuccessActivity.class));
        }
    }
}
