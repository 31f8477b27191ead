/*
 * Base dialog fragment that inflates the subclass layout without a title, binds it with
 * ButterKnife, attaches an optional presenter and then calls initView. Everything is set up in
 * onViewCreated and torn down in onDestroyView. A new view created after the old one is destroyed
 * therefore gets a fresh binding and a fresh presenter.
 */
package com.velritia.rrdcommon.base.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velritia.rrdcommon.base.presenter.BasePresenter;
import com.velritia.rrdcommon.widget.ProgressHUD;

/**
 * Base dialog fragment: layout, ButterKnife binding, presenter attach, then initView().
 */
public abstract class BaseDialogFragment<V, P extends BasePresenter<V>> extends DialogFragment {
    protected P mPresenter;
    private Unbinder unbinder;
    private ProgressHUD progressHUD;

    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected void initView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set in onCreate, before the dialog is built. Otherwise a
        // title bar takes space above the layout.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container is passed only so layout params resolve; DialogFragment attaches the view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast: the subclass must implement V.
            mPresenter.attachView((V) this);
        }
        initView();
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
            // Set to null so a repeat onDestroyView does not unbind twice, which ButterKnife
            // rejects.
            unbinder = null;
        }
        super.onDestroyView();
    }

    public ProgressHUD getProgressHUD() {
        if (progressHUD == null) {
            // requireActivity throws if the fragment is not attached, so call this only while it
            // is.
            progressHUD = new ProgressHUD(requireActivity());
        }
        return progressHUD;
    }
}
