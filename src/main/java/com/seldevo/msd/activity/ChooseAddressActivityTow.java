/*
 * Shows the user's saved address names fetched from the server in a single list, and returns the
 * tapped name to the caller. initView registers on the event bus and binds the empty view, and
 * initData shows the loading state and sends the request. The success handler replaces the data,
 * the complete handler refreshes the list, and the failure handler shows the failure state. A tap
 * finishes with code 1000 and the name under "userDspt.dsptArea".
 */
package com.seldevo.msd.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.bean.user.bean.vo.UserCityVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description:选择地址
 */
public class ChooseAddressActivityTow extends BaseListActivity {

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ChooseViewHolder(itemView);
    }
    class ChooseViewHolder extends BaseViewHolder{

        private TextView user_city_view;

        public ChooseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            user_city_view=itemView.findViewById(R.id.user_city_view);
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_user_city;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ChooseViewHolder viewHolder=(ChooseViewHolder)holder;
        // data holds the UserCityVo objects added in the success handler, so the cast holds for
        // every position.
        UserCityVo cityVo=(UserCityVo)data.get(position);
        viewHolder.user_city_view.setText(cityVo.getAddressname());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_address_tow);
    }
    @Override
    protected void initData() {
        emptyLoading();
        loadUserAreaListFromServer();
    }
    private void loadUserAreaListFromServer() {
        //默认的请求参数
        Map<String, Object> params = SignUtils.getParameters();
        requester.sendDefaultRequest("http://203.0.113.1/shop/system/selectaddressList.action" +
                SignUtils.createEncryptionParam(params), UserCityVo.class, RequestAction.SELECT_USER_AREA_LIST);
    }

    @Override
    protected void initView() {
        super.initView();
        setEnableSwipeRefresh(false);
        setTitleText(res.getString(R.string.title_choose_address));
        eventBus.register(this);

        // Attaches the loading, empty and failure states driven by the emptyLoading and emptyLoad
        // calls.
        bindEmptyView(recyclerView);
    }


    public void onEventMainThread(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case SELECT_USER_AREA_LIST://选择地址
                // Clearing first makes a reload replace the rows instead of appending to them.
                data.clear();
                data.addAll((ArrayList<UserCityVo>) response.getResultContent());
                emptyLoadSuccess();
                break;
            default:{
                break;
            }
        }
    }


    public void onEventMainThread(ResponseFailure response) {
        showShortToast(response.getMessage());
        emptyLoadFailure();
    }

    /**
     * For the list action, the adapter is refreshed and the empty view hidden here rather than in
     * the success handler.
     */
    public void onEventMainThread(ResponseComplete response) {
        switch(response.getRequestAction()){
            case SELECT_USER_AREA_LIST:
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }

    }
    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        try {
            UserCityVo cityVo=(UserCityVo)data.get(position);
            Intent returnData=new Intent();
            returnData.putExtra("userDspt.dsptArea", cityVo.getAddressname());
            // Uses the same code and key as ChooseAddressActivity, so a caller can read the result
            // of either picker the same way.
            setResult(1000, returnData);
            finish();
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        emptyLoading();
        loadUserAreaListFromServer();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * 是否开启加载更多
     */
    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }
}
