/*
 * Couples the request that was made with the cart item count reported for it, so a single object
 * can carry both back; only the action can be set.
 */
package com.seldevo.msd.bean.shop.bean.vo;

import com.seldevo.msd.http.entity.RequestAction;

/**
 * 请求类型及购物车数量
 */
public class RequestActionVo {
    private RequestAction requestAction;//请求类型
    private int shoppingNumber;//购物车商品数量

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public int getShoppingNumber() {
        return shoppingNumber;
    }
}
