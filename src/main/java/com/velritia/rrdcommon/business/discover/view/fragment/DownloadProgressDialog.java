/*
 * Shows a progress dialog while DownloadPresenter downloads a post's images. newInstance packs the
 * image list and post id into the arguments, and onViewCreated hands them to the presenter's
 * initParams. The presenter reports through onProgress, onDownloadSuccess or onDownloadFail.
 * Success dismisses the dialog and posts DownloadSuccessEvent on the default EventBus, which
 * DiscoverFragment turns into the success screen. The cancel button only dismisses the dialog.
 */
package com.velritia.rrdcommon.business.discover.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.fragment.BaseDialogFragment;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.presenter.DownloadPresenter;
import com.velritia.rrdcommon.business.discover.view.iview.IDownloadView;
import com.velritia.rrdcommon.event.DownloadSuccessEvent;
import com.velritia.rrdcommon.widget.BaseToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadProgressDialog extends BaseDialogFragment<IDownloadView, DownloadPresenter> implements IDownloadView {

    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.txt_progress)
    TextView txtProgress;


    /**
     * The image list is an ArrayList, so it can go into the Bundle as a Serializable. It is stored
     * under "discover" and the post id under "id".
     */
    public static DownloadProgressDialog newInstance(ArrayList<DiscoverBean.DiscoverImgBean> discoverImgBeans, String id) {
        DownloadProgressDialog downloadProgressDialog = new DownloadProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("discover", discoverImgBeans);
        bundle.putSerializable("id", id);
        downloadProgressDialog.setArguments(bundle);
        return downloadProgressDialog;
    }

    @Override
    protected DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_progress;
    }

    @Override
    protected void initView() {
        super.initView();
        // The progress image's drawable is cast to a frame animation and started; without a
        // drawable nothing animates.
        AnimationDrawable animationDrawable= (AnimationDrawable) imgProgress.getDrawable();
        if(animationDrawable!=null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getDialog()!=null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        mPresenter.initParams(getArguments());
    }

    @OnClick(R.id.btn_cancel)
    void cancel() {
        dismiss();
    }

    /**
     * The percentage is written with a space before the sign; 42 shows as "42 %".
     */
    @Override
    public void onProgress(int progress) {
        txtProgress.setText(progress + " %");
    }

    @Override
    public void onDownloadSuccess() {
        dismiss();
        EventBus.getDefault().post(new DownloadSuccessEvent());
    }

    /**
     * Dismisses first, then shows a short failure toast.
     */
    @Override
    public void onDownloadFail() {
        dismiss();
        BaseToast.showShort("下载失败");
    }
}
