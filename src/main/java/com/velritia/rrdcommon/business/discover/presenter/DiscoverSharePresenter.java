/*
 * Turns a tapped share option into an action for the ShareBean it was given. getShareItems builds
 * the option list whose ids onActionClick dispatches on. The two chat entries go through ShareSDK
 * as webpage shares. The copy entry puts the url, with its "token" parameter removed, on the
 * clipboard, and the two code entries open ShareTuwenActivity. setShareBean must run before
 * onActionClick, otherwise every tap only shows a toast.
 */
package com.velritia.rrdcommon.business.discover.presenter;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.model.ShareItem;
import com.velritia.rrdcommon.business.discover.view.activity.ShareTuwenActivity;
import com.velritia.rrdcommon.business.discover.view.iview.IShareView;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.AppTools;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.BaseToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverSharePresenter extends BasePresenter<IShareView> {

    /**
     * Set from outside through setShareBean; it stays null until then.
     */
    private ShareBean shareBean;
    private DiscoverBiz discoverBiz = new DiscoverBiz();

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    // 没有code标志,显示3个,有code标志,的是5个
    public List<ShareItem> getShareItems(boolean isNeedQrCode) {
        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem("share_item_wechat", R.mipmap.ic_share_wechat, "\u5fae\u4fe1\u597d\u53cb"));
        list.add(new ShareItem("share_item_circle", R.mipmap.ic_share_circle, "\u670b\u53cb\u5708"));
        list.add(new ShareItem("share_item_copy", R.mipmap.ic_share_copy, "\u590d\u5236\u94fe\u63a5"));
        if (isNeedQrCode) list.add(new ShareItem("share_item_pic", R.mipmap.ic_pic_code, "\u56fe\u6587\u7801"));
        if (isNeedQrCode) list.add(new ShareItem("share_item_goods", R.mipmap.ic_goods_code, "\u5546\u54c1\u7801"));
        return list;
    }

    // 分享功能实现
    private void share(String platformName, String targetUrl, String title, String description, String
            imageUrl) {
        // Only the url is required; title, description and image can be empty and are still passed
        // on.
        if (StringUtil.isEmpty(targetUrl)) {
            BaseToast.showShort("\u5206\u4eab\u6570\u636e\u6ca1\u6709\u51c6\u5907\u597d.");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(description);
        sp.setImageUrl(BaseURLConstant.parseImageUrl(imageUrl));
        // The target url goes through parseImageUrl before "token" is removed, whereas the copy
        // branch removes "token" from the raw url, so the shared and copied links can differ.
        sp.setUrl(AppTools.removeUrlParams(BaseURLConstant.parseImageUrl(targetUrl), "token"));
        Platform platform = ShareSDK.getPlatform(platformName);
        // Each outcome only shows a toast; nothing is reported back to the view.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                BaseToast.showShort("\u5206\u4eab\u6210\u529f");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                BaseToast.showShort("\u5206\u4eab\u5931\u8d25");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                BaseToast.showShort("\u5206\u4eab\u53d6\u6d88");
            }
        });
        platform.share(sp);
    }

    public void onActionClick(ShareItem item) {
        if (shareBean == null){
            BaseToast.showShort("\u5206\u4eab\u6570\u636e\u672a\u51c6\u5907\u597d");
            return;
        }
        if ("share_item_wechat".equals(item.getId())) { // 微信好友
            share(
                    Wechat.NAME,
                    shareBean.getUrl(),
                    shareBean.getTitle(),
                    shareBean.getDescription(),
                    shareBean.getImg());
        } else if ("share_item_circle".equals(item.getId())) { // 朋友圈
            share(WechatMoments.NAME,
                    shareBean.getUrl(),
                    shareBean.getTitle(), shareBean.getDescription(),
                    shareBean.getImg());
        } else if ("share_item_copy".equals(item.getId())) { // copy to clipboard
            // Copying needs no platform and shows no confirmation from this presenter.
            AppTools.copyToClipboard(getActivity(), AppTools.removeUrlParams(shareBean.getUrl(), "token"));
        } else if ("share_item_goods".equals(item.getId())) { // 商品码
            // The goods option opens the code screen with type "goods", and the pic option below
            // opens it with "article".
            toShareTuwen(shareBean.getId(), "goods");
        } else if ("share_item_pic".equals(item.getId())) { // 图文码
            toShareTuwen(shareBean.getId(), "article");
        }
    }

    // 图文码状态跳转
    private void toShareTuwen(String id, String codeState) {
        Intent toShare = new Intent(getActivity(), ShareTuwenActivity.class);
        toShare.putExtra("id", id);
        toShare.putExtra("type", codeState);
        getActivity().startActivity(toShare);
    }
}
