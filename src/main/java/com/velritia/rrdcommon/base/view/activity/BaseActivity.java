/*
 * Gives every screen the same frame: a BaseActionBar stacked above the subclass layout,
 * ButterKnife binding, an optional presenter and a left-edge swipe that finishes the activity.
 * onCreate runs a fixed order: build the views, bind, attach the presenter, then call the hooks
 * getParameters, initView and setStatusBar. onDestroy undoes this in reverse: it dismisses the
 * HUD, detaches the presenter and unbinds before the superclass runs.
 */
package com.velritia.rrdcommon.base.view.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.widget.BaseActionBar;
import com.velritia.rrdcommon.widget.ProgressHUD;

/**
 * Base activity: action bar above the layout, ButterKnife binding, presenter attach and swipe-back.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends FragmentActivity {
    /**
     * Null unless the subclass overrides createPresenter. Subclasses must check it before use.
     */
    protected P mPresenter;
    private BaseActionBar baseActionBar;
    private ProgressHUD progressHUD;
    private Unbinder unbinder;
    private GestureDetector gestureDetector;
    /**
     * Swipe-back stays on until setSwipeBackEnable(false) is called.
     */
    private boolean swipeBackEnable = true;

    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected void getParameters() {
    }

    protected void initView() {
    }

    protected void setStatusBar() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        baseActionBar = new BaseActionBar(this);
        root.addView(baseActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with root as parent so its own layout params resolve, but attached separately
        // below.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        // Height 0 with weight 1 gives the content all the height the action bar leaves free.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Binding runs only after setContentView, because ButterKnife looks up views in the
        // window.
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast: the subclass must implement V, or the presenter fails later on its
            // first call to the view.
            mPresenter.attachView((V) this);
        }
        // Edge width is 30dp in pixels. At density 2 the fling must start within 60px of the left
        // and travel more than 120px to the right.
        final float edge = 30 * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A rightward, mostly horizontal fling that starts at the left edge closes the screen.
                if (e1 != null && e1.getX() <= edge && e2.getX() - e1.getX() > 2 * edge
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        // The hooks run after the presenter is attached, so initView can use mPresenter.
        getParameters();
        initView();
        setStatusBar();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && gestureDetector != null) {
            // The detector only watches the touch stream. Its result is ignored, and every event
            // still goes to the normal dispatch, so child views receive it too.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public BaseActionBar getBaseActionBar() {
        return baseActionBar;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public ProgressHUD getProgressHUD() {
        // The HUD is created lazily on first request and dismissed in onDestroy.
        if (progressHUD == null) {
            progressHUD = new ProgressHUD(this);
        }
        return progressHUD;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
