/*
 * Shows the discover layout with a titled bar. Its right-hand text button opens
 * MyMaterialActivity. There is no presenter and no other logic on this screen.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.content.Intent;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;

/**
 * 发现页面
 */

public class DiscoverActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover;
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActionBar().customNavigationBarWithRightStrBtn("发现", "我的素材");
        getBaseActionBar().getTvRightText().setOnClickListener(view -> {
            startActivity(new Intent(DiscoverActivity.this, MyMaterialActivity.class));
        });
    }
}
