/*
 * Receives the taps from DiscoverListAdapter rows. Most callbacks get the whole tapped post, the
 * goods callback gets only its goods id, and the image callback gets the tapped image along with
 * its post's full image list.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import com.velritia.rrdcommon.business.discover.model.DiscoverBean;

import java.util.List;

public interface OnActionListener {
    //立即下载
    void onClickDownload(DiscoverBean discoverBean);

    //立即发圈
    void onClickPublish(DiscoverBean discoverBean);

    //进入商品详情
    void onClickGoods(String goodsId);

    //用户行为
    void onClickAction(DiscoverBean discoverBean);

    //分享素材
    void onClickShare(DiscoverBean discoverBean);

    //点击图片
    void onClickImage(DiscoverBean.DiscoverImgBean data, List<DiscoverBean.DiscoverImgBean> discoverImgList);

}
