/*
 * Loads the whole category tree in a single unpaged request and lists the top-level names. The
 * selected name is highlighted, and its childList is posted on the event bus for
 * ProductSecondClassifyFragment. The fragment registers on the bus in initView and unregisters in
 * onDestroy. Its three main-thread handlers react only to GET_COMMODITY_CLASSIFY. After each
 * successful load the first row is selected automatically, so the right-hand panel fills without a
 * tap.
 */
package com.seldevo.msd.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.msd.fragment.base.BaseListFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;

/**
 * 分类页左边的一级分类；选中的分类把它的二级分类发给 ProductSecondClassifyFragment
 */
public class ProductFirstClassifyFragment extends BaseListFragment {

    /**
     * Index of the highlighted row; it starts at 0, which matches the automatic selection after
     * each load.
     */
    private int checkedPosition = 0;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Registration must come before reLoad in initData; otherwise the response events could
        // arrive with no subscriber.
        eventBus.register(this);
        bindEmptyView(recyclerView);
        // Pull-to-refresh is off and load-more returns false, so the list refreshes only through
        // reLoad.
        setEnableSwipeRefresh(false);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public void reLoad() {
        emptyLoading();
        // Only the common signed parameters are sent, with no paging, so the full tree arrives in
        // one response.
        requester.sendDefaultRequest("http://203.0.113.10/demoShop/site/shop/shoptype/selectShopTypeList.action"
                + SignUtils.createEncryptionParam(SignUtils.getParameters()), ShopTypeVo.class, RequestAction.GET_COMMODITY_CLASSIFY);
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                emptyLoadSuccess();
                // Clearing before addAll makes a reload replace the rows rather than append to
                // them.
                data.clear();
                addAll((List<?>) success.getResultContent());
                if (!data.isEmpty()) {
                    // Selecting row 0 in code resets the highlight and posts the first category's
                    // children; itemView is null because onItemClick does not use it.
                    onItemClick(recyclerView.mRecyclerView, null, 0);
                }
                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                // The second argument is the label of the empty view's retry action.
                emptyLoadFailure(failure.getMessage(), "重新加载");
                break;
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        checkedPosition = position;
        // The posted event is the child list itself, so subscribers receive it by its List type.
        eventBus.post(((ShopTypeVo) data.get(position)).getChildList());
        // A full redraw, so that both the previously selected row and the newly selected row
        // change colour.
        notifyDataChange();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_product_first_classify_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // The row layout's root must be a TextView, since the holder's itemView is cast to one
        // directly.
        TextView tvName = (TextView) holder.itemView;
        tvName.setText(((ShopTypeVo) data.get(position)).getTypeName());
        tvName.setTextColor(res.getColor(position == checkedPosition ? R.color.theme_color : R.color.text_dark));
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        // The row has no child views to cache, so the holder's init does nothing.
        return new BaseViewHolder(itemView) {
            @Override
            public void initItemView(View itemView) {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so a destroyed fragment no longer receives
        // response events.
        eventBus.unregister(this);
    }
}
