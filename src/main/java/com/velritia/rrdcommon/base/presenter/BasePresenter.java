/*
 * Keeps one view reference, of any type V, between attachView and detachView. Async callbacks call
 * getView and skip their work when it returns null.
 */
package com.velritia.rrdcommon.base.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of every presenter: holds the view between attachView and detachView.
 */
public class BasePresenter<V> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Returns the view itself when it is an Activity, or the fragment's host when it is a Fragment
     * (null once the fragment is detached). Returns null for any other view type and after
     * detachView.
     */
    public Activity getActivity() {
        if (mView instanceof Activity) {
            return (Activity) mView;
        }
        if (mView instanceof Fragment) {
            return ((Fragment) mView).getActivity();
        }
        return null;
    }
}
