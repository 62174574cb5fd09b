/*
 * Extends CustomUltimateRecyclerview with a guarded load-more listener, two load-more switches,
 * access to its empty view and a choice of item animation. A page sets its listener once, then
 * calls setEnableLoadMore or setDisableLoadMore as pages arrive or run out.
 */
package com.seldevo.msd.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * 带下拉刷新(mPtrFrameLayout，由 setCustomSwipeToRefresh 创建)、加载更多和空视图的列表
 */
public class AlmightyRecyclerView extends CustomUltimateRecyclerview {

    public AlmightyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表还没有数据时（只有加载更多的底部）不加载更多，第一页由页面自己请求
     */
    @Override
    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // getAdapterItemCount counts data rows only, not the footer. A list holding just
                // its footer gives 0, and the scroll-triggered loadMore is dropped. The cast
                // requires the adapter to be an UltimateViewAdapter.
                if (((UltimateViewAdapter) mRecyclerView.getAdapter()).getAdapterItemCount() > 0) {
                    listener.loadMore(itemsCount, maxLastVisiblePosition);
                }
            }
        });
    }

    /**
     * 再次加载更多，加载更多的底部一直留在列表里
     */
    public void setEnableLoadMore() {
        enableLoadmore();
    }

    /**
     * 不再加载更多，底部和其中的提示（如“没有更多”）留着
     */
    public void setDisableLoadMore() {
        // Load-more is turned off by putting the default scroll listener back in place of the
        // load-more one.
        setDefaultScrollListener();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * 列表项的过渡动画，0 为无动画，其他值为默认动画
     */
    public void setTransitionEffect(int effect) {
        // A null animator turns item animations off altogether.
        mRecyclerView.setItemAnimator(effect == 0 ? null : new DefaultItemAnimator());
    }
}
