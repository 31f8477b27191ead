/*
 * Loads a paged list of materials and handles the actions a user takes on one item.
 * getDiscoverList asks DiscoverBiz for LIMIT items of `type` starting at `offset`. handleData
 * parses the nested array, advances `offset` and hands the items to the view, while every failure
 * path ends in showErr and onReqFail. onActionClick picks by list mode and action index between
 * collecting, counting plus opening the share screen, opening the editor, or asking for delete
 * confirmation. `offset` is the one piece of state shared across calls: a refresh resets it and
 * each non-empty page moves it forward, so load-more calls depend on earlier pages having
 * succeeded.
 */
package com.velritia.rrdcommon.business.discover.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinatelecom.dialoglibrary.listener.OnBtnClickL;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.view.activity.CreateMaterialActivity;
import com.velritia.rrdcommon.business.discover.view.activity.DiscoverShareActivity;
import com.velritia.rrdcommon.business.discover.view.iview.IDiscoverView;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.BaseToast;
import com.velritia.rrdcommon.widget.CommonDialogsInBase;
import com.velritia.rrdcommon.widget.uk.co.senab.photoview.activity.PicViewerActivity;

import java.util.List;

public class DiscoverPresenter extends BasePresenter<IDiscoverView> {

    /**
     * Set by the caller and read at every request, so it should be in place before the first
     * getDiscoverList call; changing it without a refresh keeps the old offset.
     */
    public int type;
    /**
     * Page size, sent to DiscoverBiz as a string together with the offset.
     */
    private static int LIMIT = 10;
    /**
     * Number of items received since the last refresh; it is also the start index for the next
     * page.
     */
    private int offset = 0;
    private DiscoverBiz discoverBiz = new DiscoverBiz();

    /**
     * isRefresh true restarts from offset 0 and is passed through to the view so it can replace
     * its list, while false continues after the items already loaded.
     */
    public void getDiscoverList(final boolean isRefresh) {
        // The reset has to happen before the request is built, because the offset is read into the
        // request string immediately.
        if (isRefresh) offset = 0;
        discoverBiz.getDiscoverList(type, String.valueOf(LIMIT), String
                .valueOf(offset), new Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (getView()==null) return;
                String errcode = jsonObject.getString("errcode");
                // errcode is compared as a string, so an absent errcode also takes the error
                // branch.
                if ("0".equals(errcode)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    handleData(isRefresh, data);
                } else {
                    // A non-zero errcode reaches the view as an error with that code.
                    showErr(isRefresh, jsonObject.getIntValue("errcode"));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(int errorCode, String e) {
                if (getView()==null) return;
                showErr(isRefresh, errorCode);
            }

            // Only a refresh is ended here; a load-more is ended through onGetList or onReqFail
            // instead.
            @Override
            public void onStop() {
                if (getView()==null) return;
                if (isRefresh) getView().onRefreshFinish();
            }
        });
    }

    private void handleData(boolean isRefresh, JSONObject data) {
        if (data == null) {
            // A missing data object is reported as code 100002.
            showErr(isRefresh, 100002);
            return;
        }
        // The list is nested as a JSON string under a second "data" key inside the outer data
        // object, and is parsed on its own.
        String jsonArr = data.getString("data");
        if (StringUtil.isEmpty(jsonArr)) {
            // An empty array string and a parsed list with no items both report the same code, and
            // neither moves offset, so the next load-more asks for the same offset again.
            showErr(isRefresh, -14002110);
            return;
        }
        List<DiscoverBean> tempList = JSON.parseArray(jsonArr, DiscoverBean.class);
        if (tempList == null || tempList.isEmpty()) {
            showErr(isRefresh, -14002110);
            return;
        }
        // Offset advances by every page received, so after a refresh of 10 items the next
        // load-more asks for offset 10.
        offset += tempList.size();
        // getView() was already checked for null in onSuccess before handleData is called.
        getView().onGetList(isRefresh, tempList);
    }

    /**
     * Errors reach the view on refresh and on load-more, so a failed or empty load-more stops the
     * footer.
     */
    private void showErr(boolean isRefresh, int errorCode) {
        // Both callers reach this only after onSuccess or onFail has checked that the view is
        // attached.
        getView().onReqFail(isRefresh, errorCode);
    }

    // 收藏素材
    public void collectMaterial(String id) {
        // The progress HUD is shown in onStart and dismissed in onStop, so it closes whether the
        // request succeeds or fails; the outcome is shown only as a toast, either fixed text or
        // the server's errmsg.
        discoverBiz.collectMaterial(id, new Callback() {

            @Override
            public void onStart() {
                if (getView() == null) return;
                getView().getProgressHUD().showLoadingProgressHUD();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String errcode = jsonObject.getString("errcode");
                if ("0".equals(errcode)) {
                    BaseToast.showShort("\u6536\u85cf\u6210\u529f");
                } else {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
                BaseToast.showShort(e);
            }

            @Override
            public void onStop() {
                if (getView() == null) return;
                getView().getProgressHUD().dismiss();
            }
        });
    }

    // 下载统计
    public void countDownload(String id) {
        // Fire-and-forget counter: every callback is empty, so neither success nor failure reaches
        // the user.
        discoverBiz.countDownload(id, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFail(int errorCode, String e) {
            }

            @Override
            public void onStop() {
            }
        });
    }

    // 删除素材
    public void deleteMaterial(String id) {
        // Reached only from the confirmation dialog; on success it shows a toast and does not
        // reload the list.
        discoverBiz.deleteMaterial(id, new Callback() {
            @Override
            public void onStart() {
                if (getView() == null) return;
                getView().getProgressHUD().showLoadingProgressHUD();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String errcode = jsonObject.getString("errcode");
                if ("0".equals(errcode)) {
                    BaseToast.showShort("\u5df2\u5220\u9664\u7d20\u6750");
                } else {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
                BaseToast.showShort(e);
            }

            @Override
            public void onStop() {
                if (getView() == null) return;
                getView().getProgressHUD().dismiss();
            }
        });
    }

    // 分享统计
    public void countShare(String id) {
        // Same pattern as countDownload, and it is called just before toShareMaterial opens the
        // share screen.
        discoverBiz.countShare(id, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFail(int errorCode, String e) {
            }

            @Override
            public void onStop() {
            }
        });
    }

    /**
     * mode is compared with DiscoverBiz mode constants; actionType 0 is the first action and any
     * other value is the second. In collection mode only action 0 does anything.
     */
    public void onActionClick(int mode, int actionType, DiscoverBean item) {
        if (mode == DiscoverBiz.DISCOVER_MODE_DISCOVER) {
            if (actionType == 0) { // 收藏
                collectMaterial(item.getId());
            } else { // 分享
                countShare(item.getId());
                toShareMaterial(item);
            }
        } else if (mode == DiscoverBiz.DISCOVER_MODE_PUBLISH) { // 我的发布
            if (actionType == 0) {
                // Status "10" or "20" blocks editing and shows a message dialog instead. Any other
                // status, including null, opens CreateMaterialActivity with the whole bean as
                // "editBean".
                if (!"10".equals(item.getStatus()) && !"20".equals(item.getStatus())) {
                    // 编辑
                    Intent toEdit = new Intent(getActivity(), CreateMaterialActivity.class);
                    toEdit.putExtra("editBean", item);
                    getActivity().startActivity(toEdit);
                } else {
                    displayEditDialog();
                }
            } else {
                displayDeleteDialog(item.getId());
            }
        } else if (mode == DiscoverBiz.DISCOVER_MODE_COLLECTION) { // 我的收藏
            if (actionType == 0) {
                countShare(item.getId());
                toShareMaterial(item);
            }
        }
    }

    private void  displayDeleteDialog(String id) {
        // Only the confirm button gets a listener; the other button is passed null.
        new CommonDialogsInBase().displayTwoBtnDialog(getActivity(),
                "\u63d0\u793a",
                "\u53d6\u6d88",
                "\u786e\u5b9a",
                "\u662f\u5426\u5220\u9664\u8be5\u7d20\u6750",
                null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the delete request starts, so the HUD
                        // from deleteMaterial is not shown behind it.
                        deleteMaterial(id);
                    }
                });
    }

    private void displayEditDialog() {
        new CommonDialogsInBase().displayMsgWithOneBtnDialog(getActivity(),
                "\u63d0\u793a",
                "\u7d20\u6750\u6b63\u5728\u5ba1\u6838\u4e2d,\u65e0\u6cd5\u8fdb\u884c\u7f16\u8f91",
                null, null);
    }

    /**
     * Copies the item into a ShareBean: avatar becomes the image, discover_url becomes the url,
     * and "hasQrCode" is always true from this path.
     */
    private void toShareMaterial(DiscoverBean item) {
        Intent toShare = new Intent(getActivity(), DiscoverShareActivity.class);
        ShareBean shareBean = new ShareBean();
        shareBean.setId(item.getId());
        shareBean.setImg(item.getAvatar());
        shareBean.setTitle(item.getTitle());
        shareBean.setDescription(item.getDescription());
        shareBean.setUrl(item.getDiscover_url());
        toShare.putExtra("hasQrCode", true);
        toShare.putExtra("share_info", shareBean);
        getActivity().startActivity(toShare);
    }

    /**
     * Builds the full URL array for the viewer and the index to open at. The position is the last
     * index whose raw img equals previewItem's img, or 0 if none match; for images a, b, a with
     * preview a, the position is 2.
     */
    public void toPreviewImage(DiscoverBean.DiscoverImgBean previewItem,
                               List<DiscoverBean.DiscoverImgBean> list) {
        // A null or empty list opens nothing.
        if (list==null|| list.isEmpty()) return;
        String[] picArray = new String[list.size()];
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            String pic = list.get(i).getImg();
            // URLs go through parseImageUrl for display, but the match below compares the raw img
            // values.
            picArray[i] = BaseURLConstant.parseImageUrl(pic);
            if (previewItem.getImg().equals(list.get(i).getImg())) position = i;
        }
        Intent toViewer = new Intent(getActivity(), PicViewerActivity.class);
        toViewer.putExtra("IMAGE_ARRAY", picArray);
        toViewer.putExtra("POSITION", position);
        getActivity().startActivity(toViewer);
    }
}
