package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待收货订单
 */
public class OrderListWaitReceiveFragment extends OrderListBaseFragment {

    public OrderListWaitReceiveFragment() {
        super(2, R.string.tab_order_not_receiving, RequestAction.GET_ORDER_LIST_WAIT_RECEIVE);
    }
}
