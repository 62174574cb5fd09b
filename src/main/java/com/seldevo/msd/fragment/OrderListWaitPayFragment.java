/*
 * The unpaid tab borrows its status code from OrderDetailActivity and pairs it with the unpaid
 * label and its own request action.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待付款订单
 */
public class OrderListWaitPayFragment extends OrderListBaseFragment {

    public OrderListWaitPayFragment() {
        super(OrderDetailActivity.ORDER_STATUS_WAIT_PAY, R.string.tab_order_unpaid, RequestAction.GET_ORDER_LIST_WAIT_PAY);
    }
}
