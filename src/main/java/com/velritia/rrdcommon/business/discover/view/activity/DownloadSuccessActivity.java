/*
 * Confirmation screen with a back-button title bar whose single button closes it; it only shows
 * the activity_download_success layout and keeps no state.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;

/**
 * Shown after a material was downloaded: pictures saved, text copied.
 */
public class DownloadSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_success;
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActionBar().customNavigationBarWithBackBtn("下载成功");
        findViewById(R.id.btn_know).setOnClickListener(v -> finish());
    }
}
