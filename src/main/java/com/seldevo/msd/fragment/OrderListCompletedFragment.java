/*
 * The completed-orders tab uses status code 5, which also makes the detail screen receive
 * isCompleted as true.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 已完成订单
 */
public class OrderListCompletedFragment extends OrderListBaseFragment {

    public OrderListCompletedFragment() {
        super(5, R.string.tab_order_finished, RequestAction.GET_ORDER_LIST_COMPLETED);
    }
}
