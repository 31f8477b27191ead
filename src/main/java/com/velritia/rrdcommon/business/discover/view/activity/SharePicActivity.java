/*
 * Shows a post's description and its pictures in a three-column grid. On the share button it
 * copies the description, reports the share through CommonSharePresenter.countShare, then hands
 * every picture URL to the WeChat Moments share. The post arrives as the Serializable extra
 * discoverBean; imgs holds its pictures and stays empty when the extra or its picture list is
 * missing.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.presenter.CommonSharePresenter;
import com.velritia.rrdcommon.business.discover.view.adapter.DiscoverImageAdapter;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.AppTools;
import com.velritia.rrdcommon.widget.BaseToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即发圈: copies a post's text and shares its pictures to WeChat Moments.
 */
public class SharePicActivity extends BaseActivity {

    private DiscoverBean discoverBean;
    /**
     * Starts as an empty list so the adapter and share() work even without a usable extra.
     */
    private List<DiscoverBean.DiscoverImgBean> imgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_pic;
    }

    @Override
    protected void getParameters() {
        super.getParameters();
        discoverBean = (DiscoverBean) getIntent().getSerializableExtra("discoverBean");
        if (discoverBean != null && discoverBean.getDiscover_img() != null) imgs = discoverBean.getDiscover_img();
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActionBar().customNavigationBarWithBackBtn("立即发圈");
        ((TextView) findViewById(R.id.txt_desc)).setText(discoverBean == null ? "" : discoverBean.getDescription());
        RecyclerView listImg = findViewById(R.id.list_img);
        DiscoverImageAdapter adapter = new DiscoverImageAdapter();
        listImg.setLayoutManager(new GridLayoutManager(this, 3));
        listImg.setAdapter(adapter);
        adapter.refreshData(imgs);
        findViewById(R.id.btn_share).setOnClickListener(v -> share());
    }

    private void share() {
        // This check also covers a missing post: imgs is only replaced when discoverBean is
        // non-null, so discoverBean is set whenever the check passes.
        if (imgs.isEmpty()) {
            BaseToast.showShort("没有可分享的图片");
            return;
        }
        String desc = discoverBean.getDescription();
        // The clipboard copy happens before the share call, so the text is already in place when
        // the share screen opens.
        AppTools.copyToClipboard(this, desc);
        new CommonSharePresenter().countShare(discoverBean.getId());
        String[] urls = new String[imgs.size()];
        // parseImageUrl turns server paths into full URLs, for example "/a.jpg" becomes BASE_URL +
        // "a.jpg", while http and https URLs pass through unchanged.
        for (int i = 0; i < urls.length; i++) urls[i] = BaseURLConstant.parseImageUrl(imgs.get(i).getImg());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText(desc);
        sp.setImageArray(urls);
        CommonSharePresenter.share(sp, WechatMoments.NAME);
    }
}
