/*
 * Base fragment that wraps the subclass layout in a FrameLayout and lays a hidden, full-size error
 * hint on top of it. Binding, presenter attach and initView happen in onViewCreated, and teardown
 * happens in onDestroyView. The fragment stays registered on the default EventBus only between
 * onStart and onStop. Subclasses show the hint with showErrorHintView, and a tap on it hides it
 * again.
 */
package com.velritia.rrdcommon.base.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.event.BaseEvent;
import com.velritia.rrdcommon.widget.ProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment: layout with an error hint over it, ButterKnife binding, presenter attach, EventBus while started.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {
    protected P mPresenter;
    private Unbinder unbinder;
    private TextView errorHintView;
    private ProgressHUD progressHUD;

    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflating with attachToRoot true puts the subclass layout in the frame first, so the
        // hint added after it draws on top.
        inflater.inflate(getLayoutId(), root, true);
        errorHintView = new TextView(inflater.getContext());
        // A fixed id lets subclasses or tests find the hint view.
        errorHintView.setId(R.id.base_error_hint);
        errorHintView.setGravity(Gravity.CENTER);
        // An opaque white background hides the content under the hint completely.
        errorHintView.setBackgroundColor(Color.WHITE);
        errorHintView.setTextColor(Color.GRAY);
        errorHintView.setVisibility(View.GONE);
        errorHintView.setOnClickListener(v -> v.setVisibility(View.GONE));
        root.addView(errorHintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because registering an object that is already registered makes
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public ProgressHUD getProgressHUD() {
        if (progressHUD == null) {
            progressHUD = new ProgressHUD(requireActivity());
        }
        return progressHUD;
    }

    /**
     * Call only after onCreateView, since errorHintView is created there. Code -14002110 shows
     * "暂无数据" (no data). Any other code, for example 500, shows "加载失败(500)" (load failed).
     */
    public void showErrorHintView(int errorCode) {
        errorHintView.setText(errorCode == -14002110 ? "暂无数据" : "加载失败(" + errorCode + ")");
        errorHintView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
    }
}
