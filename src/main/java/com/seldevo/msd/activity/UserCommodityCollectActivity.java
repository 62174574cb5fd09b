/*
 * Lists the logged-in user's saved items, reusing the item list's rows, clicks and ShopInfoVo
 * parsing. Only the title, the request tag and the request change.
 */
package com.seldevo.msd.activity;

import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;

import java.util.Map;

/**
 * 登录用户收藏的商品
 */
public class UserCommodityCollectActivity extends CommodityListActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的收藏");
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_COMMODITY_COLLECT;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // The user id is read from MallApplication.user, so this page depends on a logged-in user.
        params.put("collect.userId", MallApplication.user.getUserId());
        // sendRequest keeps the ShopInfoVo result type, so CommodityListActivity's row binding
        // applies unchanged.
        sendRequest("http://203.0.113.10/shop/site/shop/collect/selectCollectList.action", params);
    }
}
