/*
 * Shows a paged list of one product's reviews at a single grade. Each subclass fixes the grade and
 * a distinct RequestAction through the constructor. request adds the shop id, taken from the host
 * activity's intent, and the grade to the paging parameters supplied by the base class. It then
 * sends them signed, with the results parsed as ShopCommentVo. Each result row is bound to a
 * generic text item holder.
 */
package com.seldevo.msd.fragment;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.adapter.base.TextItemViewHolder;
import com.seldevo.msd.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.msd.fragment.base.BasePageListFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 某一等级的商品评价，分页；商品 id 取自所在页面的 "shopInfo.shopId"
 */
public abstract class CommodityCommentFragment extends BasePageListFragment {

    private final int grade;
    private final RequestAction action;

    /**
     * @param grade 评价等级 0好评 1中评 2差评
     */
    protected CommodityCommentFragment(int grade, RequestAction action) {
        this.grade = grade;
        this.action = action;
    }

    @Override
    protected RequestAction getAction() {
        return action;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // If the host intent has no "shopInfo.shopId" extra, the shop id defaults to 0.
        params.put("comment.shopId", getActivity().getIntent().getIntExtra("shopInfo.shopId", 0));
        params.put("comment.commentGrade", grade);
        // The action passed here tags the response, so each grade tab picks out only its own
        // results.
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/shop/comment/selectCommentList.action"
                + SignUtils.createEncryptionParam(params), ShopCommentVo.class, action);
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
        // The base list holds untyped items, so each one is cast back to the review type requested
        // above.
        ShopCommentVo comment = (ShopCommentVo) data.get(position);
        ((TextItemViewHolder) holder).show(comment.getUserName(), comment.getCreateTime(), comment.getCommentContent());
    }
}
