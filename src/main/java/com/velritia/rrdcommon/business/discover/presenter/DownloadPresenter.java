/*
 * Saves a material's images together with its two share QR images and reports progress to the
 * view. initParams reads the image list and id from the Bundle, and getPics starts two
 * getShareQrCode requests. Each request's onStop sets its flag, and checkQrCode calls
 * downloadImages only after both flags are set. downloadImages queues one DownloadState per URL
 * and starts every download, and each file callback updates its entry so that checkDownloadState
 * can report a percentage or success. A failed QR request leaves its URL empty and that image is
 * skipped, and a failed file counts as finished, so success is reported once every file has ended
 * either way.
 */
package com.velritia.rrdcommon.business.discover.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.view.iview.IDownloadView;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.net.HttpClient;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.net.callback.FileCallback;
import com.velritia.rrdcommon.utils.ImageUtil;
import com.velritia.rrdcommon.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter extends BasePresenter<IDownloadView> {

    /**
     * Images read from the Bundle in initParams; downloadImages iterates over them once both QR
     * requests have ended.
     */
    private List<DiscoverBean.DiscoverImgBean> imgList;
    private String articleCodeUrl, goodsCodeUrl;
    /**
     * Both flags start false, and each is set only in its request's onStop.
     */
    private boolean isReqGoodsFinish = false, isReqArticleFinish = false;

    /**
     * One entry per URL being downloaded. It is filled fully before any download starts and
     * cleared on success.
     */
    private List<DownloadState> downloadStateList = new ArrayList<>();
    private DiscoverBiz discoverBiz =new DiscoverBiz();

    /**
     * Nothing happens when savedInstanceState is null; otherwise it reads the "discover" list and
     * the "id" string from it.
     */
    public void initParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imgList = (List<DiscoverBean.DiscoverImgBean>) savedInstanceState.getSerializable
                    ("discover");
            getPics(savedInstanceState.getString("id"));
        }
    }

    private void getPics(String id) {
        discoverBiz.getShareQrCode(id, "goods", new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject obj = jsonObject.getJSONObject("data");
                if (obj != null) {
                    goodsCodeUrl = obj.getString("url");
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
            }

            @Override
            public void onStop() {
                // Setting the flag in onStop counts a failed or empty response as finished too, so
                // whichever request ends second starts the downloads.
                isReqGoodsFinish = true;
                checkQrCode();

            }
        });
        discoverBiz.getShareQrCode(id, "article", new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject obj = jsonObject.getJSONObject("data");
                if (obj != null) {
                    articleCodeUrl = obj.getString("url");
                }
            }

            @Override
            public void onFail(int errorCode, String e) {
            }

            @Override
            public void onStop() {
                isReqArticleFinish = true;
                checkQrCode();
            }
        });
    }

    private void checkQrCode() {
        if (isReqGoodsFinish && isReqArticleFinish) {
            downloadImages(imgList);
        }
    }

    private void downloadImages(List<DiscoverBean.DiscoverImgBean> imgList) {
        for (DiscoverBean.DiscoverImgBean item : imgList) {
            // All entries are added before the first download starts, so every progress count is
            // taken against the full total.
            downloadStateList.add(new DownloadState(DownloadState.STATE_DOWNLOADING,
                    BaseURLConstant.parseImageUrl(item.getImg())));
        }
        if (StringUtil.isNotEmpty(goodsCodeUrl)) {
            downloadStateList.add(new DownloadState(DownloadState.STATE_DOWNLOADING,
                    BaseURLConstant.parseImageUrl(goodsCodeUrl)));
        }
        if (StringUtil.isNotEmpty(articleCodeUrl)) {
            downloadStateList.add(new DownloadState(DownloadState.STATE_DOWNLOADING,
                    BaseURLConstant.parseImageUrl(articleCodeUrl)));
        }
        for (DownloadState item : downloadStateList) {
            downloadImg(item);
        }
        // With nothing to download, no callback would ever end the wait, so it fails at once.
        if (downloadStateList.isEmpty() && getView() != null) getView().onDownloadFail();
    }

    private void downloadImg(final DownloadState downloadState) {
        new HttpClient().downloadFile(downloadState.getUrl(), new FileCallback() {
            @Override
            public void onSuccess(File file) {
                // A detached view drops the result without updating state, so progress stops
                // advancing for that entry.
                if (getView()==null) return;
                updateState(downloadState, DownloadState.STATE_DOWNLOAD_SUCCESS);
                checkDownloadState();
                // The file is registered with the media store after the progress check, so the
                // view may hear of success before the last file is registered.
                ImageUtil.addMediaStore(getActivity(), file, file.getAbsolutePath());
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (getView()==null) return;
                updateState(downloadState, DownloadState.STATE_DOWNLOAD_FAIL);
                checkDownloadState();
            }
        });
    }

    /**
     * Matches by url, so duplicate URLs share one outcome: with two entries for the same url, the
     * first callback marks both, and the second callback only sets them again.
     */
    private void updateState(DownloadState downloadState, int state) {
        for (DownloadState item : downloadStateList) {
            if (downloadState.url.equals(item.url)) {
                item.setState(state);
            }
        }
    }

    private void checkDownloadState() {
        if (downloadStateList.isEmpty()) return;
        int count = 0;
        for (DownloadState item : downloadStateList) {
            if (item.getState() != DownloadState.STATE_DOWNLOADING) {
                count++;
            }
        }
        // The float cast avoids integer division. With 3 of 4 entries ended, 3/4 gives 0.75, so
        // the view gets 75; with 4 of 4 the value is 100 and downloadSuccess runs.
        int progress = (int) (((float) count / downloadStateList.size())*100);
        if (progress < 100) {
            refreshProgress(progress);
        } else {
            downloadSuccess();
        }
    }

    private void refreshProgress(int progress) {
        if (getView() != null) getView().onProgress(progress);
    }

    private void downloadSuccess() {
        if (getView() != null) getView().onDownloadSuccess();
        // Clearing the list makes any later checkDownloadState return at the isEmpty check.
        downloadStateList.clear();
    }

    /**
     * Pairs a download URL with its state, one of the three constants below; updateState matches
     * entries by url.
     */
    public static class DownloadState implements Serializable{
        static final int STATE_DOWNLOADING = 0;
        static final int STATE_DOWNLOAD_SUCCESS = 1;
        static final int STATE_DOWNLOAD_FAIL = 2;
        String url;
        int state;

        DownloadState(int state, String url) {
            this.state = state;
            this.url = url;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
