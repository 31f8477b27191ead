/*
 * Contract for the discover list screen: it receives a page of entries tagged as refresh or not,
 * refresh-end and failure signals, and exposes its ProgressHUD.
 */
package com.velritia.rrdcommon.business.discover.view.iview;

import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.widget.ProgressHUD;

import java.util.List;

/** View of the discover list. */
public interface IDiscoverView {
    void onGetList(boolean isRefresh, List<DiscoverBean> list);

    void onRefreshFinish();

    void onReqFail(boolean isRefresh, int errorCode);

    ProgressHUD getProgressHUD();
}
