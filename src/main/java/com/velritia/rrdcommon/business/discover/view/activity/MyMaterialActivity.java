/*
 * Two-tab screen that shows a DiscoverFragment for either the publish mode or the collection mode
 * in the fl_container frame. initView wires both tabs to showMode and opens on the publish tab.
 * showMode marks the chosen tab selected and orange, turns the other grey, and swaps in a fresh
 * fragment for that mode. currentMode is the only state and stops a tab from being rebuilt when it
 * is already shown.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.view.fragment.DiscoverFragment;

/**
 * 我的素材: my published posts and my collection, one tab each.
 */
public class MyMaterialActivity extends BaseActivity {

    private TextView tvTabPublish, tvTabCollection;
    /**
     * -1 stands for no tab shown yet, so the first showMode call from initView passes the equality
     * check as long as neither mode constant equals -1.
     */
    private int currentMode = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_material;
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActionBar().customNavigationBarWithBackBtn("我的素材");
        tvTabPublish = findViewById(R.id.tv_tab_publish);
        tvTabCollection = findViewById(R.id.tv_tab_collection);
        tvTabPublish.setOnClickListener(v -> showMode(DiscoverBiz.DISCOVER_MODE_PUBLISH));
        tvTabCollection.setOnClickListener(v -> showMode(DiscoverBiz.DISCOVER_MODE_COLLECTION));
        showMode(DiscoverBiz.DISCOVER_MODE_PUBLISH);
    }

    // Replacing (not hiding) keeps one DiscoverFragment, so one EventBus subscriber, at a time.
    private void showMode(int mode) {
        // Tapping the tab that is already selected returns here, so its fragment is kept rather
        // than replaced by a new one.
        if (mode == currentMode) return;
        currentMode = mode;
        boolean publish = mode == DiscoverBiz.DISCOVER_MODE_PUBLISH;
        tvTabPublish.setSelected(publish);
        tvTabPublish.setTextColor(publish ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        tvTabCollection.setSelected(!publish);
        tvTabCollection.setTextColor(publish ? Color.parseColor("#333333") : Color.parseColor("#FF5000"));
        // Each switch creates a new fragment for the mode, so the list of the tab being opened is
        // built again from scratch.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DiscoverFragment.newInstance(mode)).commit();
    }
}
