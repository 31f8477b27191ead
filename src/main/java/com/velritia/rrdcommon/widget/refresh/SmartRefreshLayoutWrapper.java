/*
 * Installs a ClassicsHeader and a ClassicsFooter in the constructors, which both end in the
 * two-argument one. It then forwards each "loadmore" method to the matching SmartRefreshLayout
 * "LoadMore" method. setLoadmoreFinished maps to setNoMoreData, so passing true makes later
 * autoLoadMore calls return false until it is reset.
 */
package com.velritia.rrdcommon.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * SmartRefreshLayout with a classic header and footer, keeping the 1.x "loadmore" method names.
 */
public class SmartRefreshLayoutWrapper extends SmartRefreshLayout {

    public SmartRefreshLayoutWrapper(Context context) {
        this(context, null);
    }

    public SmartRefreshLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    public void setOnLoadmoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void setLoadmoreFinished(boolean finished) {
        setNoMoreData(finished);
    }

    public void finishLoadmore() {
        finishLoadMore();
    }

    public void finishLoadmore(boolean success) {
        finishLoadMore(success);
    }

    public void finishLoadmoreWithNoMoreData() {
        finishLoadMoreWithNoMoreData();
    }
}
