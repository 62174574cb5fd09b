package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待评价订单
 */
public class OrderListWaitCommentFragment extends OrderListBaseFragment {

    public OrderListWaitCommentFragment() {
        super(3, R.string.tab_order_not_evaluated, RequestAction.GET_ORDER_LIST_WAIT_COMMENT);
    }
}
