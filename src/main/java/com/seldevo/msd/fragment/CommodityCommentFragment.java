package com.seldevo.msd.fragment;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.adapter.base.TextItemViewHolder;
import com.seldevo.msd.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.msd.fragment.base.BaseListFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 某一等级的商品评价，分页；商品 id 取自所在页面的 "shopInfo.shopId"
 */
public abstract class CommodityCommentFragment extends BaseListFragment {

    private final int grade;
    private final RequestAction action;
    private int currentPageNum = 1;

    /**
     * @param grade 评价等级 0好评 1中评 2差评
     */
    protected CommodityCommentFragment(int grade, RequestAction action) {
        this.grade = grade;
        this.action = action;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        eventBus.register(this);
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        requestComments();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        if (!isMaxPage) {
            currentPageNum++;
            requestComments();
        }
    }

    private void requestComments() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("comment.shopId", getActivity().getIntent().getIntExtra("shopInfo.shopId", 0));
        params.put("comment.commentGrade", grade);
        params.put("pageNum", currentPageNum);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/shop/comment/selectCommentList.action"
                + SignUtils.createEncryptionParam(params), ShopCommentVo.class, action);
    }

    public void onEventMainThread(ResponseSuccess success) {
        if (success.getRequestAction() == action) {
            if (currentPageNum == 1) {
                clearAllData();
            }
            addAll((List<?>) success.getResultContent());
            emptyLoadSuccess();
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        if (failure.getRequestAction() != action) {
            return;
        }
        if (failure.getStatusCode() == 201) { // 没有(更多)评价
            isMaxPage = true;
            emptyLoadSuccess();
            disableLoadMore("没有更多评价了");
        } else {
            showShortToast(failure.getMessage());
            if (currentPageNum == 1) {
                emptyLoadFailure();
            } else {
                currentPageNum--;
            }
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        if (complete.getRequestAction() == action) {
            notifyDataChange();
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_text_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new TextItemViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ShopCommentVo comment = (ShopCommentVo) data.get(position);
        ((TextItemViewHolder) holder).show(comment.getUserName(), comment.getCreateTime(), comment.getCommentContent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
