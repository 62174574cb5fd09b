package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待发货订单
 */
public class OrderListWaitDeliverGoodsFragment extends OrderListBaseFragment {

    public OrderListWaitDeliverGoodsFragment() {
        super(1, R.string.tab_order_non_delivery, RequestAction.GET_ORDER_LIST_WAIT_DELIVERY);
    }
}
