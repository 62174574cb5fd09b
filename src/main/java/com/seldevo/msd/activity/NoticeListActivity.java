/*
 * Lists notices through the paged-list base and opens the detail page for a tapped row. request
 * sends the params map it is given, tagged GET_NOTICE_LIST and read as InformationVo. Each row
 * shows a title and creation time in a shared text item, and a click passes the notice id on.
 */
package com.seldevo.msd.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BasePageListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.adapter.base.TextItemViewHolder;
import com.seldevo.msd.bean.information.bean.vo.InformationVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.utils.SignUtils;

import java.util.Map;

/**
 * 公告列表
 */
public class NoticeListActivity extends BasePageListActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText("公告");
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_NOTICE_LIST;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // No filter is added here, so only the parameters the base class supplies are sent.
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/information/selectInformationList.action"
                + SignUtils.createEncryptionParam(params), InformationVo.class, getAction());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_text_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        // TextItemViewHolder is shared with other text lists, and its layout is layout_text_item.
        return new TextItemViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        InformationVo information = (InformationVo) data.get(position);
        ((TextItemViewHolder) holder).show(information.getTitle(), information.getCreateTime(), null);
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        // The detail page reads the id under the same key, "information.informationId".
        bundle.putInt("information.informationId", ((InformationVo) data.get(position)).getInformationId());
        startActivity(NoticeDetailActivity.class, bundle);
    }
}
