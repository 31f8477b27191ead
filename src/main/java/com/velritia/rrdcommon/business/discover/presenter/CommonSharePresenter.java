/*
 * Drives the QR code share screen. It supplies the three share targets, fetches the QR image url
 * from the server and hands it to the view. It also counts a share and pushes an image through
 * ShareSDK to a named platform, toasting the result. Server replies count as success only when
 * errcode is "0"; otherwise errmsg is toasted.
 */
package com.velritia.rrdcommon.business.discover.presenter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.model.ShareItem;
import com.velritia.rrdcommon.business.discover.model.TuwenShareItem;
import com.velritia.rrdcommon.business.discover.view.iview.IShareViewTuwen;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.BaseToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter of the QR code share screen: fetches the code image, counts and shares it.
 */
public class CommonSharePresenter extends BasePresenter<IShareViewTuwen> {

    private DiscoverBiz discoverBiz = new DiscoverBiz();

    /**
     * A new list on each call, in a fixed order: save picture, WeChat friend, WeChat Moments. The
     * view tells targets apart by these ids.
     */
    public List<ShareItem> getShareItems() {
        List<ShareItem> list = new ArrayList<>();
        list.add(new TuwenShareItem("share_item_save", R.mipmap.ic_share_save, "保存图片"));
        list.add(new TuwenShareItem("share_item_wechat", R.mipmap.ic_share_wechat, "微信好友"));
        list.add(new TuwenShareItem("share_item_circle", R.mipmap.ic_share_circle, "朋友圈"));
        return list;
    }

    public void getShareQrCode(String id, String type) {
        discoverBiz.getShareQrCode(id, type, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The request may finish after the screen is gone. With no view the reply is
                // dropped without a toast.
                if (getView() == null) return;
                if ("0".equals(jsonObject.getString("errcode"))) {
                    String url = jsonObject.getJSONObject("data").getString("url");
                    // The raw url is passed through parseImageUrl before it reaches the view.
                    getView().onGetQrCodeSuccess(BaseURLConstant.parseImageUrl(url));
                } else {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
                // Network failures are toasted even when no view is attached.
                BaseToast.showShort(e);
            }

            @Override
            public void onStop() {
            }
        });
    }

    public void countShare(String id) {
        // Delegates to a fresh DiscoverPresenter created on each call and never attached to a
        // view. Only its request matters here.
        new DiscoverPresenter().countShare(id);
    }

    public void shareImage(String imageUrl, String platformName) {
        // The toast says the share data is not ready yet. This covers an empty url before the QR
        // code has arrived.
        if (StringUtil.isEmpty(imageUrl)) {
            BaseToast.showShort("分享数据没有准备好.");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(imageUrl);
        share(sp, platformName);
    }

    /** Shares through ShareSDK and toasts the outcome. */
    public static void share(Platform.ShareParams sp, String platformName) {
        // platformName must be a platform name ShareSDK knows, such as the name of a WeChat
        // platform class.
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set on the platform before share, so each call replaces the previous
        // listener.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                BaseToast.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                BaseToast.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                BaseToast.showShort("分享取消");
            }
        });
        platform.share(sp);
    }
}
