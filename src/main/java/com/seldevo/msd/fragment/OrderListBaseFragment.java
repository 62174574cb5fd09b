/*
 * Shared base for the order list tabs. Each subclass supplies an order status code, a string
 * resource for the status label and its own RequestAction. request adds the current user's id and
 * the status to the paging parameters and asks for OrderInfoVo results. Each row shows the order
 * number, the label, the first product with the total item count, and the paid amount. Tapping a
 * row opens the order detail screen, and the refund button appears only on the wait-delivery tab.
 * Both screens are started for a result under one request code, and RESULT_OK from either one
 * reloads the list.
 */
package com.seldevo.msd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.ApplyDetailsActivity;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.msd.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.msd.fragment.base.BasePageListFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 订单列表的五个标签页共用：按状态分页查询当前用户的订单，点击进入详情，返回 RESULT_OK 时重新加载
 */
public abstract class OrderListBaseFragment extends BasePageListFragment {

    /**
     * One request code covers both the detail screen and the refund screen, so onActivityResult
     * needs no further check to tell them apart.
     */
    private static final int CODE_TO_ORDER = 300;
    private final int status;//订单状态 0 1 2 3，5:已完成
    /**
     * A string resource id, not text; it is handed directly to setText(int).
     */
    private final int statusText;
    private final RequestAction action;

    protected OrderListBaseFragment(int status, int statusText, RequestAction action) {
        this.status = status;
        this.statusText = statusText;
        this.action = action;
    }

    @Override
    protected RequestAction getAction() {
        return action;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // MallApplication.user must be non-null by the time a tab loads; otherwise this line
        // throws.
        params.put("orderInfo.userId", MallApplication.user.getUserId());
        params.put("orderInfo.status", status);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/selectOrderList.action"
                + SignUtils.createEncryptionParam(params), OrderInfoVo.class, action);
    }

    private void startForResult(Class<?> cls, Intent intent) {
        // setClass returns the same Intent, so extras added by the caller are kept; parentActivity
        // supplies the package context.
        startActivityForResult(intent.setClass(parentActivity, cls), CODE_TO_ORDER);
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // isCompleted is true only on the tab built with status 5, so the detail screen can tell
        // finished orders apart.
        startForResult(OrderDetailActivity.class, new Intent().putExtra("orderInfo", (OrderInfoVo) data.get(position))
                .putExtra("isCompleted", status == 5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes and cancelled results are ignored, so backing out of a screen does
        // not trigger a reload.
        if (requestCode == CODE_TO_ORDER && resultCode == Activity.RESULT_OK) {
            reLoad();
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_order_list_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final OrderInfoVo order = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> details = order.getOrderDetailList();
        // Sums the quantities of all lines; for lines of 2 and 3 items the row reads "first
        // product name  共5件".
        int count = 0;
        for (OrderDetailVo detail : details) {
            count += detail.getShopNum();
        }
        vh.tvOrderNo.setText(res.getString(R.string.lab_order_no) + order.getOrderNo());
        vh.tvOrderStatus.setText(statusText);
        // With no lines, the product text and image are left untouched by this bind.
        if (!details.isEmpty()) {
            vh.tvOrderCommodity.setText(details.get(0).getShopName() + "  共" + count + "件");
            imageLoader.displayImage(details.get(0).getShopImg(), vh.ivOrderIcon, MallApplication.options);
        }
        // The boxed amount is concatenated as is, so 12.5 prints as ￥12.5 with no fixed number of
        // decimals.
        vh.tvOrderPay.setText("实付款：￥" + order.getOrderNeedPay());
        // GONE rather than INVISIBLE, so on the other tabs the button takes no space in the row.
        vh.btnOrderRefund.setVisibility(status == OrderDetailActivity.ORDER_STATUS_WAIT_DELIVERY ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind and captures the final order, so a recycled
        // holder always opens the refund screen for the row it currently shows.
        vh.btnOrderRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(ApplyDetailsActivity.class, new Intent()
                        .putExtra(ApplyDetailsActivity.GOODS_TYPES, ApplyDetailsActivity.GOODS_TYPES_REFUND)
                        .putExtra(ApplyDetailsActivity.GOODS_ORDER, order));
            }
        });
    }

    /**
     * Caches the row's views, looked up by id in initItemView, so binding a row does not repeat
     * findViewById.
     */
    class ViewHolder extends BaseViewHolder {
        TextView tvOrderNo;
        TextView tvOrderStatus;
        ImageView ivOrderIcon;
        TextView tvOrderCommodity;
        TextView tvOrderPay;
        Button btnOrderRefund;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            ivOrderIcon = itemView.findViewById(R.id.iv_order_icon);
            tvOrderCommodity = itemView.findViewById(R.id.tv_order_commodity);
            tvOrderPay = itemView.findViewById(R.id.tv_order_pay);
            btnOrderRefund = itemView.findViewById(R.id.btn_order_refund);
        }
    }
}
