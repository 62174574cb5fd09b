/*
 * The wait-receive tab borrows its status code from OrderDetailActivity and pairs it with the
 * not-received label and its own request action.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待收货订单
 */
public class OrderListWaitReceiveFragment extends OrderListBaseFragment {

    public OrderListWaitReceiveFragment() {
        super(OrderDetailActivity.ORDER_STATUS_WAIT_RECEIVE, R.string.tab_order_not_receiving, RequestAction.GET_ORDER_LIST_WAIT_RECEIVE);
    }
}
