/*
 * The wait-delivery tab is the only one whose status matches the refund check, so only its rows
 * show the refund button.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待发货订单
 */
public class OrderListWaitDeliverGoodsFragment extends OrderListBaseFragment {

    public OrderListWaitDeliverGoodsFragment() {
        super(OrderDetailActivity.ORDER_STATUS_WAIT_DELIVERY, R.string.tab_order_non_delivery, RequestAction.GET_ORDER_LIST_WAIT_DELIVERY);
    }
}
