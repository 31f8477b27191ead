/*
 * Handles the create/edit material screen. Each picture is uploaded one at a time, and its server
 * url is passed back to the view with its slot index. After that, the post is submitted with the
 * collected urls. Upload failures and submit results reach the view through separate callbacks,
 * and onReqComplete tells the view a request has ended so it can hide progress.
 */
package com.velritia.rrdcommon.business.discover.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.view.iview.ICreateMaterialView;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.widget.BaseToast;

import java.io.File;
import java.util.List;

/**
 * Presenter of the create/edit material screen: picture uploads and the final submit.
 */
public class CreateMaterialPresenter extends BasePresenter<ICreateMaterialView> {

    private DiscoverBiz discoverBiz = new DiscoverBiz();

    /**
     * pos is only echoed back so the view knows which picture slot the returned url belongs to.
     */
    public void uploadImg(File file, final int pos) {
        discoverBiz.uploadImage(file, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (getView() == null) return;
                if ("0".equals(jsonObject.getString("errcode"))) {
                    // On success only onUploadPicSuccess is called, not onReqComplete. The view
                    // decides when the whole batch is done.
                    getView().onUploadPicSuccess(jsonObject.getJSONObject("data").getString("url"), pos);
                } else {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                    // onReqComplete is called here on error, because the upload callback's onStop
                    // does nothing.
                    getView().onReqComplete();
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
                BaseToast.showShort(e);
                if (getView() == null) return;
                getView().onReqComplete();
            }

            @Override
            public void onStop() {
            }
        });
    }

    public void submitMaterial(String id, String content, String goodsId, List<String> imgs) {
        discoverBiz.submitMaterial(id, content, goodsId, imgs, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (getView() == null) return;
                if ("0".equals(jsonObject.getString("errcode"))) {
                    getView().onSubmitSuccess();
                } else {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                    // errcode is read again as an int. A reply "1001" reaches the view as 1001
                    // along with its message.
                    getView().onSubmitFail(jsonObject.getIntValue("errcode"), jsonObject.getString("errmsg"));
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
                BaseToast.showShort(e);
                if (getView() == null) return;
                getView().onSubmitFail(errorCode, e);
            }

            @Override
            public void onStop() {
                // onStop runs after success and after failure alike, so onReqComplete fires once
                // for every submit.
                if (getView() == null) return;
                getView().onReqComplete();
            }
        });
    }
}
