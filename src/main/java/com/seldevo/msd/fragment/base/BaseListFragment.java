/*
 * A base fragment that shows a list of Object items in a pull-to-refresh recycler view, with an
 * empty-view layout and an optional load-more footer. Subclasses supply item layouts, view holders
 * and item binding, and GeneralAdapter calls back into them. The fragment and the adapter share
 * one data list. initView wires everything in order, and the adapter is attached last. For paging,
 * onRefresh clears isMaxPage, a subclass sets isMaxPage and calls disableLoadMore on the last
 * page, and notifyDataChange toggles the empty view and ends the refresh animation after the data
 * changes.
 */
package com.seldevo.msd.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.adapter.base.BaseAdapter;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.fragment.MallIndexFragment;
import com.seldevo.msd.fragment.ProductFirstClassifyFragment;
import com.seldevo.msd.fragment.ProductSecondClassifyFragment;
import com.seldevo.msd.fragment.ShoppingCartFragment;
import com.seldevo.msd.view.AlmightyRecyclerView;
import com.seldevo.msd.view.CustomPtrHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own load-more listener, so the recycler view calls loadMore when the user
 * scrolls near the end.
 */
public abstract class BaseListFragment extends BaseFragment implements UltimateRecyclerView.OnLoadMoreListener {
    /**
     * GeneralAdapter holds this same list, so addOne and addAll change what the adapter shows.
     * Neither of them notifies the adapter, so call notifyDataChange afterwards.
     */
    protected List<Object> data = new ArrayList<>(); // 定义列表项数据的集合

    protected RecyclerView.LayoutManager layoutManager;
    public GeneralAdapter mGeneralAdapter;  // 定义通用适配器
    protected AlmightyRecyclerView recyclerView; // 定义通用的列表
    /**
     * This and bottom_progress_bar are assigned only when isEnableLoadMore returns true. loadMore
     * and disableLoadMore use them directly, so those methods expect load more to be enabled.
     */
    private TextView tv_load_more_hint; // 加载更多提示信息

    private ProgressBar bottom_progress_bar; // 进度条

    /**
     * 加载到最后一页的时候置为true，配合disableLoadMore禁用加载更多
     */
    protected boolean isMaxPage = false; // 是否是最后一页；

    protected TextView tvEmptyViewHint; // 空视图的提示语
    protected Button btnEmptyViewToShopping; // 空视图点击按钮
    protected ImageView ivEmptyViewIcon; // 空视图的图标
    protected int recyclerViewScrollState = RecyclerView.SCROLL_STATE_IDLE; // RecyclerView的滚动状态

    /**
     * 初始化空视图中的控键
     *
     * @param parentView 父布局
     */
    protected void initEmptyView(View parentView) {
        ivEmptyViewIcon = parentView.findViewById(R.id.iv_empty_view_icon);
        tvEmptyViewHint = parentView.findViewById(R.id.tv_empty_view_hint);
        btnEmptyViewToShopping = parentView.findViewById(R.id.btn_empty_view_to_shopping);
    }

    @Override
    protected void initView(View parentView) {
        // The layout manager is fetched first so that a subclass overriding getLayoutManager, for
        // example with a grid, takes effect before the view is configured.
        layoutManager = getLayoutManager();
        mGeneralAdapter = new GeneralAdapter(data);

        recyclerView = parentView.findViewById(R.id.generalRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCustomSwipeToRefresh();

        // The empty layout must be set before getEmptyView is called on the next line, or there
        // would be no view to search for controls.
        setEmptyView(R.layout.layout_empty_view_no_data); // 设置空视图的布局
        initEmptyView(getEmptyView()); // 初始化空视图中的控键

        /**
         * 以下代码实现下拉刷新
         */
        CustomPtrHeader customPtrHeader = new CustomPtrHeader(parentActivity);
        // The same header object is registered as both the UI handler and the header view, so it
        // receives the pull-progress callbacks while it is displayed.
        recyclerView.mPtrFrameLayout.addPtrUIHandler(customPtrHeader);
        recyclerView.mPtrFrameLayout.setHeaderView(customPtrHeader);
        recyclerView.mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pulling down calls onRefresh, so subclasses that load data should override it
                // and call super to reset paging.
                BaseListFragment.this.onRefresh();
            }
        });

        // 给RecyclerView添加滚动的监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            // Swipe-back is allowed only when the list is idle and this fragment is not one of the
            // four excluded types. During a drag or fling, newState is not SCROLL_STATE_IDLE, so
            // swipe-back is turned off.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 列表静止时才允许侧滑返回，首页、分类和购物车页面不允许
                recyclerViewScrollState = newState;
                ((BaseActivity) parentActivity).setSwipeBackEnable(newState == RecyclerView.SCROLL_STATE_IDLE && !(
                    BaseListFragment.this instanceof MallIndexFragment ||
                    BaseListFragment.this instanceof ProductFirstClassifyFragment ||
                    BaseListFragment.this instanceof ProductSecondClassifyFragment ||
                    BaseListFragment.this instanceof ShoppingCartFragment
                ));
            }
        });

        /**
         * 如果启用加载更多功能，那么在该方法内进行加载更多相关组建的初始化
         */
        if (isEnableLoadMore()) {
            // 设置加载更多的东西
            View mLoadMoreView = inflater.inflate(getLoadMoreViewResId(), recyclerView, false);
            // The footer is inflated against the recycler view without attaching it, which gives
            // it layout params while leaving the adapter to place it.
            bottom_progress_bar = mLoadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint = mLoadMoreView.findViewById(R.id.tv_load_more_hint);

            recyclerView.setOnLoadMoreListener(this);
            mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
            recyclerView.setEnableLoadMore();
        }
        // The adapter is set after the load-more view has been attached to it.
        recyclerView.setAdapter(mGeneralAdapter); // 设置适配器
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    protected void setAdapter(UltimateViewAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    protected void setNormalHeader(View header) {
        recyclerView.setNormalHeader(header);
    }

    /**
     * Clearing isMaxPage and re-enabling load more lets a fresh first page be followed by further
     * pages.
     */
    public void onRefresh() {
        isMaxPage = false;
        recyclerView.setEnableLoadMore();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Only the footer is switched to its loading state here. The actual fetch belongs to a
        // subclass override, and itemsCount and maxLastVisiblePosition are not used.
        if (!isMaxPage) {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(res.getString(R.string.lab_load_more_hint_loading));
        }
    }

    /**
     * 该方法设置空视图的布局
     *
     * @param emptyResourceId
     */
    protected void setEmptyView(int emptyResourceId) {
        recyclerView.setEmptyView(emptyResourceId);
    }

    /**
     * 该方法获取空视图的布局
     *
     * @return 返回布局
     */
    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * 该方法就是在当列表加载更多的时候，已经加载到列表的末尾的时候，禁用加载更多的功能 。
     *
     * @param loadMoreHint
     */
    protected void disableLoadMore(String loadMoreHint) {
        // A null or empty hint falls back to the "no more" string.
        if (TextUtils.isEmpty(loadMoreHint)) {
            loadMoreHint = res.getString(R.string.lab_load_more_hint_no_more);
        }

        // This has no effect unless the caller has already set isMaxPage to true.
        if (isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setText(loadMoreHint);
            recyclerView.setDisableLoadMore();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(parentActivity);
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    protected int getLoadMoreViewResId() {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * By default every row has type 0, and that type is passed to getItemLayoutResId and
     * getViewHolder.
     */
    protected int getItemType(int position) {
        return 0;
    }

    /**
     * 若要使用BaseListFragment这个类，则需要重写该方法。
     * 在该方法中指定列表项的布局
     *
     * @return 列表项的布局资源id
     */
    protected abstract int getItemLayoutResId(int viewType);

    /**
     * 为列表项初始化数据
     *
     * @param holder
     * @param position
     */
    protected abstract void initItemData(BaseViewHolder holder, int position);

    /**
     * 若要使用BaseListFragment这个类，则需要重写该方法。
     * 为列表项创建ViewHolder
     *
     * @param itemView
     * @return ViewHolder
     */
    protected abstract BaseViewHolder getViewHolder(View itemView, int viewType);

    /**
     * The position is captured when the row is bound, so the listener reports the position from
     * its most recent binding.
     */
    class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The inner RecyclerView of the AlmightyRecyclerView is passed as the parent.
            onItemClick(recyclerView.mRecyclerView, v, position);
        }
    }

    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // 重写该方法以监听列表项的点击事件
    }

    protected void addOne(Object o) {
        data.add(o);
    }

    protected void addAll(List<?> data) {
        this.data.addAll(data);
    }

    protected int getCount() {
        return data.size();
    }

    protected void clearAllData() {
        mGeneralAdapter.clearData();
    }

    /**
     * The check uses the adapter count, which also includes any header and load-more views, not
     * only the data items.
     */
    protected void notifyDataChange() {
        if (mGeneralAdapter.getItemCount() > 0) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }

        // This ends the pull-to-refresh animation, so call it after every load, whether it was a
        // refresh or a load-more.
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    protected void insertOne(Object object, int position) {
        // The shared data list is passed so that the adapter can change it and the rows together.
        mGeneralAdapter.insert(data, object, position);
    }

    protected void removeOne(int position) {
        mGeneralAdapter.remove(data, position);
    }

    protected void resetAdapter() {
        // 重新设置适配器
        recyclerView.setAdapter(mGeneralAdapter);
    }

    /**
     * Disabling the PtrFrameLayout turns off the pull-down gesture.
     */
    public void setEnableSwipeRefresh(boolean isEnable) {
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }

    /**
     * An adapter over the fragment's shared list that forwards view creation, binding and item
     * type back to the fragment's abstract and overridable methods.
     */
    public class GeneralAdapter extends BaseAdapter<Object> {
        public GeneralAdapter(List<Object> data) {
            super(data);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            // When created through this path, the view holder gets -1 as its view type.
            return BaseListFragment.this.getViewHolder(view, -1);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, final int position) {
            // A new listener is set on every bind, so a recycled row reports its current position
            // rather than an old one.
            holder.itemView.setOnClickListener(new ItemClickListener(position));
            initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type) {
            // Each row is inflated from the layout that getItemLayoutResId returns for its view
            // type.
            return BaseListFragment.this.getViewHolder(inflater.inflate(getItemLayoutResId(type), parent, false), type);
        }

        @Override
        public int getItemCount() {
            // The count is the data size plus one for each custom header or load-more view. For
            // example, 10 items with a load-more view and no header gives 11.
            int extraView = 0;
            if (customHeaderView != null) {
                extraView++;
            }

            if (customLoadMoreView != null) {
                extraView++;
            }

            return BaseListFragment.this.getCount() + extraView;
        }

        @Override
        public int getItemType(int position) {
            return BaseListFragment.this.getItemType(position);
        }
    }
}
