/*
 * The wait-for-review tab borrows its status code from OrderDetailActivity, so the code and the
 * detail screen's constant stay the same.
 */
package com.seldevo.msd.fragment;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.http.entity.RequestAction;

/**
 * 待评价订单
 */
public class OrderListWaitCommentFragment extends OrderListBaseFragment {

    public OrderListWaitCommentFragment() {
        super(OrderDetailActivity.ORDER_STATUS_WAIT_COMMENT, R.string.tab_order_not_evaluated, RequestAction.GET_ORDER_LIST_WAIT_COMMENT);
    }
}
