/*
 * Base screen for a pull-to-refresh, load-more list that subclasses fill by supplying item
 * layouts, view holders and binding. initView wires the AlmightyRecyclerView, its refresh header
 * and the optional load-more footer, and hands the shared data list to GeneralAdapter.
 * GeneralAdapter forwards creation, binding, typing and clicks back to the activity's hooks. After
 * changing data through addAll or clearAllData, call notifyDataChange, which ends the refresh and
 * picks the empty view. The isMaxPage flag is set by a subclass when the last page arrives and
 * cleared by onRefresh.
 */
package com.seldevo.msd.activity.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.adapter.base.BaseAdapter;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.view.AlmightyRecyclerView;
import com.seldevo.msd.view.CustomPtrHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面的基类，与 BaseListFragment 相同；布局中需有 R.id.generalRecyclerView
 */
public abstract class BaseListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener {
    /**
     * This same list object is passed to GeneralAdapter, so addAll here and clearData in the
     * adapter both act on one list.
     */
    protected List<Object> data = new ArrayList<>(); // 列表项数据
    protected RecyclerView.LayoutManager layoutManager;
    public GeneralAdapter mGeneralAdapter;
    protected AlmightyRecyclerView recyclerView;
    /**
     * Assigned only when isEnableLoadMore() returns true; loadMore and disableLoadMore write to
     * it.
     */
    private TextView tv_load_more_hint; // 加载更多提示信息
    private ProgressBar bottom_progress_bar;
    /**
     * 加载到最后一页的时候置为true，配合disableLoadMore禁用加载更多
     */
    protected boolean isMaxPage = false;

    @Override
    protected void initView() {
        // Asked for before the view lookup; the default is a vertical LinearLayoutManager, and
        // subclasses override getLayoutManager for grids and other layouts.
        layoutManager = getLayoutManager();
        // The adapter keeps a reference to data rather than a snapshot, which is why later
        // additions to data show up after a notify.
        mGeneralAdapter = new GeneralAdapter(data);
        recyclerView = findViewById(R.id.generalRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCustomSwipeToRefresh();
        setEmptyView(R.layout.layout_empty_view_no_data);

        // 下拉刷新
        CustomPtrHeader customPtrHeader = new CustomPtrHeader(this);
        // The header is registered both to receive pull-progress callbacks and as the view drawn
        // above the list.
        recyclerView.mPtrFrameLayout.addPtrUIHandler(customPtrHeader);
        recyclerView.mPtrFrameLayout.setHeaderView(customPtrHeader);
        recyclerView.mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Every pull gesture ends up in onRefresh, so subclasses that override it get
                // refreshes from both code and gesture.
                BaseListActivity.this.onRefresh();
            }
        });

        // 列表静止时才允许侧滑返回
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Swipe-back is on only while the list is idle; any drag or fling turns it off
                // until scrolling stops.
                setSwipeBackEnable(newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        if (isEnableLoadMore()) {
            // Inflated against the list for its layout params but not attached, since the adapter
            // places it as a footer.
            View mLoadMoreView = inflater.inflate(getLoadMoreViewResId(), recyclerView, false);
            bottom_progress_bar = mLoadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint = mLoadMoreView.findViewById(R.id.tv_load_more_hint);
            recyclerView.setOnLoadMoreListener(this);
            mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
            recyclerView.setEnableLoadMore();
        }
        // Set last, after the footer view has been given to the adapter.
        recyclerView.setAdapter(mGeneralAdapter);
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    protected void setNormalHeader(View header) {
        recyclerView.setNormalHeader(header);
    }

    /**
     * Clearing isMaxPage and re-enabling load-more lets a list that reached its last page page
     * again after a refresh; overrides must call super.
     */
    public void onRefresh() {
        isMaxPage = false;
        recyclerView.setEnableLoadMore();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Only shows the spinner and loading text; the request for the next page is left to
        // subclasses.
        if (!isMaxPage) {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(res.getString(R.string.lab_load_more_hint_loading));
        }
    }

    protected void setEmptyView(int emptyResourceId) {
        recyclerView.setEmptyView(emptyResourceId);
    }

    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * 已是最后一页(isMaxPage)时禁用加载更多，并显示提示语（为空时显示“没有更多”）
     */
    protected void disableLoadMore(String loadMoreHint) {
        // A null or empty hint falls back to the "no more" string.
        if (TextUtils.isEmpty(loadMoreHint)) {
            loadMoreHint = res.getString(R.string.lab_load_more_hint_no_more);
        }
        // Has no effect unless isMaxPage is already true, so callers must set the flag before
        // calling.
        if (isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setText(loadMoreHint);
            recyclerView.setDisableLoadMore();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    protected int getLoadMoreViewResId() {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * Receives the adapter position, and the value returned becomes the viewType passed to
     * getItemLayoutResId and getViewHolder.
     */
    protected int getItemType(int position) {
        return 0;
    }

    protected abstract int getItemLayoutResId(int viewType);

    protected abstract void initItemData(BaseViewHolder holder, int position);

    protected abstract BaseViewHolder getViewHolder(View itemView, int viewType);

    /**
     * 粘性头部的 ViewHolder，子类按需重写
     */
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Returns no holder by default, so no sticky header is created.
        return null;
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * position is the data index, not the adapter position, because it comes from
     * onBindDataForItem.
     */
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // 重写该方法以监听列表项的点击事件
    }

    protected void addAll(List<?> data) {
        // Appends without notifying the adapter; call notifyDataChange afterwards.
        this.data.addAll(data);
    }

    protected int getCount() {
        return data.size();
    }

    protected void clearAllData() {
        mGeneralAdapter.clearData();
    }

    protected void notifyDataChange() {
        // Decided from the adapter's count, then the pull-to-refresh animation is ended and the
        // list redrawn; called once each load finishes.
        if (mGeneralAdapter.getItemCount() > 0) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    public void setEnableSwipeRefresh(boolean isEnable) {
        // Enabling or disabling the pull frame switches pull-to-refresh on or off without touching
        // load-more.
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }

    /**
     * Thin bridge from the library adapter to the activity's overridable hooks.
     */
    public class GeneralAdapter extends BaseAdapter<Object> {
        public GeneralAdapter(List<Object> data) {
            super(data);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            // This path has no view type, so -1 is passed to getViewHolder.
            return BaseListActivity.this.getViewHolder(view, -1);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, final int position) {
            // A new listener is set on each bind so the click reports the position from the latest
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(recyclerView.mRecyclerView, v, position);
                }
            });
            initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type) {
            // Inflates the layout chosen for this type and lets the subclass wrap it in its
            // holder.
            return BaseListActivity.this.getViewHolder(inflater.inflate(getItemLayoutResId(type), parent, false), type);
        }

        @Override
        public int getItemCount() {
            // The count is the data size plus one for a header and one for a load-more view; for
            // example, 10 items with both give 12.
            int extraView = 0;
            if (customHeaderView != null) {
                extraView++;
            }
            if (customLoadMoreView != null) {
                extraView++;
            }
            return BaseListActivity.this.getCount() + extraView;
        }

        @Override
        public int getItemType(int position) {
            return BaseListActivity.this.getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return getHeaderViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseListActivity.this.onBindHeaderViewHolder(holder, position);
        }
    }
}
