/*
 * Shows one order's details: a header with status, order number, pay method, avatar and address,
 * then one row per commodity, then a footer with dates and amounts. The caller passes the order as
 * a parcelable; only its id is used to request the full record. Each response arrives through the
 * onEventMainThread overloads, matched by RequestAction, and either refills the list and header or
 * finishes with RESULT_OK. The two bottom buttons change meaning with the loaded status: pay or
 * cancel while awaiting payment, confirm receipt or view logistics while awaiting receipt. The
 * event bus is registered in initView and must be unregistered in onDestroy.
 */
package com.seldevo.msd.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.msd.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.service.PayService;
import com.seldevo.msd.utils.DensityUtil;
import com.seldevo.msd.utils.DialogUtil;
import com.seldevo.msd.utils.ProgressDialogUtils;
import com.seldevo.msd.utils.SignUtils;
import com.pkmmte.view.CircularImageView;
import com.seldevo.msd.view.ShowPayPwdDialog;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseListActivity {

    /**
     * Status codes compared with orderInfo.getStatus(); initHeaderData has no case for WAIT_PAY,
     * so 0 and any unlisted value fall to its default branch and show as awaiting payment.
     */
    public static final int ORDER_STATUS_OVERDUE = -1;
    public static final int ORDER_STATUS_WAIT_PAY = 0;
    public static final int ORDER_STATUS_WAIT_DELIVERY = 1;
    public static final int ORDER_STATUS_WAIT_RECEIVE = 2;
    public static final int ORDER_STATUS_WAIT_COMMENT = 3;
    public static final int ORDER_STATUS_CUSTOMER_SERVICE = 4;

    private Button btnOrderDetailCancel;
    private Button btnOrderDetailGeneral;
    private CircularImageView civOrderDetailUserHead;
    private LinearLayout llOrderDetailBottom;
    private OrderInfoVo orderInfo;//订单实体类
    private TextView tvOrderNumber;//订单号
    private TextView tvOrderStatus;//订单状态
    private TextView tvOrderPayMethod;//订单付款方式
    private TextView tvOrderDetailAddress;//地址
    private TextView tvOrderDetailIntegralDeduction;//积分抵扣
    private TextView tvOrderDetailCoupons;//优惠券
    private TextView tvOrderDetailTotal;//总价
    private TextView tvOrderDetailActualAmount;//实际金额
    private TextView tv_order_detail_create_time;//下单时间
    private RelativeLayout rlOrderDetailPayMethod;

    /**
     * View types from getItemType; TYPE_FOOTER selects the footer layout and FooterViewHolder, and
     * every other value selects the commodity row.
     */
    public static final int TYPE_COMMODITY_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    private View footerView;
    private View headerView;
    /**
     * Request code for the comment screen; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    private final int CODE_TO_COMMENT = 200;

    /**
     * Current pay method code, seeded from the passed order. The pay-method dialog changes it, a
     * failed update restores it from orderInfo, and both the pay button and the update-complete
     * label read it.
     */
    private int payType = 0;
    /**
     * Taken once from the passed order and reused for every detail request and for comment
     * navigation, so reloads always target the same order.
     */
    private int orderId;
    /**
     * Supplied by the caller. For status 3 it chooses between the completed and awaiting-comment
     * labels, and when true it keeps the per-item comment buttons hidden.
     */
    private boolean isCompleted;

    /**
     * Both buttons get instances of the same listener class, which branches on the clicked view id
     * and the current order status.
     */
    private void assignViews() {
        llOrderDetailBottom = findViewById(R.id.ll_order_detail_bottom);
        btnOrderDetailCancel = findViewById(R.id.btn_order_detail_cancel);
        btnOrderDetailGeneral = findViewById(R.id.btn_order_detail_general);
        btnOrderDetailCancel.setOnClickListener(new OrderButtonClickListener());
        btnOrderDetailGeneral.setOnClickListener(new OrderButtonClickListener());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initView() {
        // The header must be inflated before setNormalHeader. The "orderInfo" extra must be
        // present, because its pay type and id are read at once without a null check.
        super.initView();
        setTitleText("订单详情");
        eventBus.register(this);
        assignViews();
        initHeaderView();
        setNormalHeader(headerView);
        setEnableSwipeRefresh(false);
        isCompleted = getBoolean("isCompleted", false);
        orderInfo = (OrderInfoVo) getParcelable("orderInfo");
        payType = orderInfo.getPayType();
        orderId = orderInfo.getOrderId();

        bindEmptyView(recyclerView);

        //默认隐藏底部的按钮
        llOrderDetailBottom.setVisibility(View.GONE);
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected void initData() {
        // Puts a 10dp grey gap between rows.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        addItemDecoration(builder
                .size(DensityUtil.dip2px(this, 10))
                .color(Color.parseColor("#E7E7E7"))
                .build());
        // Starts the first load. The empty view's reload button is given this activity and the
        // name "reLoad", the public method below that repeats the detail request.
        requestOrderDetails();
        clickReloadButton(this, "reLoad");
        //初始化微信，支付宝支付结果
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(info);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {

            }

            @Override
            public void onPayError(String errInfo) {
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(errInfo);
            }
        });
    }

    @Override
    public void reLoad() {
        requestOrderDetails();
    }

    /**
     * Switches the empty view to its loading state, signs a parameter map holding the order id and
     * asks for an OrderInfoVo; the result comes back under GET_ORDER_DETAIL.
     */
    private void requestOrderDetails() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.orderId", orderId);
        String encryptionParam = SignUtils.createEncryptionParam(params);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/selectOrderInfo.action" + encryptionParam,
                OrderInfoVo.class, RequestAction.GET_ORDER_DETAIL);
    }

    /**
     * Inflated against recyclerView for layout params but not attached (false), so the base class
     * can add it as the list header.
     */
    private void initHeaderView() {
        headerView = inflater.inflate(R.layout.layout_order_detail_header, recyclerView,
                false);
        tvOrderStatus = headerView.findViewById(R.id.tv_order_status);
        tvOrderNumber = headerView.findViewById(R.id.tv_order_number);
        rlOrderDetailPayMethod = headerView.findViewById(R.id.rl_order_detail_pay_method);
        tvOrderPayMethod = headerView.findViewById(R.id.tv_order_pay_method);
        civOrderDetailUserHead = headerView.findViewById(R.id.civ_order_detail_user_head);
        tvOrderDetailAddress = headerView.findViewById(R.id.tv_order_detail_address);
    }

    /**
     * Maps the status to a label and bottom-bar visibility. Status 2 relabels the buttons for
     * confirming receipt and viewing logistics; the default branch shows the pay-method row and
     * makes it clickable. Example: status 3 with isCompleted false gives the awaiting-comment
     * label and a hidden bar.
     */
    private void initHeaderData() {
        if (orderInfo == null) return;
        String orderStatusStr;
        switch (orderInfo.getStatus()) {
            case ORDER_STATUS_OVERDUE:
                orderStatusStr = "已过期";
                llOrderDetailBottom.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAIT_DELIVERY:
                orderStatusStr = "待发货";
                llOrderDetailBottom.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAIT_RECEIVE:
                orderStatusStr = "待收货";
                btnOrderDetailGeneral.setText(res.getString(R.string.lab_confirm_goods_receipt));
                btnOrderDetailCancel.setText(res.getString(R.string.lab_see_logistics));
                break;
            case ORDER_STATUS_WAIT_COMMENT:
                llOrderDetailBottom.setVisibility(View.GONE);
                if (isCompleted) {
                    orderStatusStr = "已完成";
                } else {
                    orderStatusStr = "待评价";
                }
                break;
            case ORDER_STATUS_CUSTOMER_SERVICE:
                orderStatusStr = "售后";
                llOrderDetailBottom.setVisibility(View.GONE);
                break;
            default:
                orderStatusStr = "待支付";
                rlOrderDetailPayMethod.setVisibility(View.VISIBLE);
                rlOrderDetailPayMethod.setOnClickListener(new OrderButtonClickListener());
                break;
        }

        tvOrderStatus.setText(orderStatusStr);
        tvOrderNumber.setText(res.getString(R.string.lab_order_no) + orderInfo.getOrderNo());
        // Both buttons are reset to visible on every call, so a pay type 4 order that hid them
        // earlier shows them again if the server reports another pay type on reload.
        btnOrderDetailGeneral.setVisibility(View.VISIBLE);
        btnOrderDetailCancel.setVisibility(View.VISIBLE);

        String payMethod;
        // Pay type codes 0 to 4; any other value gets the same label as 0. Code 4 also hides both
        // buttons, so a status 0 order with pay type 4 shows a visible bar with no buttons.
        switch (orderInfo.getPayType()) {
            case 0:
                payMethod = "支付宝";
                break;
            case 1:
                payMethod = "微信支付";
                break;
            case 2:
                payMethod = "银联支付";
                break;
            case 3:
                payMethod = "余额支付";
                break;
            case 4:
                payMethod = "货到付款";
                btnOrderDetailGeneral.setVisibility(View.GONE);
                btnOrderDetailCancel.setVisibility(View.GONE);
                break;
            default:
                payMethod = "支付宝";
                break;
        }
        tvOrderPayMethod.setText(payMethod);
        imageLoader.displayImage(orderInfo.getUserAvatar(), civOrderDetailUserHead,
                MallApplication.options);
        tvOrderDetailAddress.setText(orderInfo.getDsptAddress());
    }

    /**
     * Sends the user id, the entered password and the order number. The reply arrives under
     * GET_BALANCE_ACCOUNT, and both the success and failure handlers enable the buy button again.
     */
    private void balancePay(String password) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", MallApplication.user.getUserId());
        params.put("orderPayInfo.payPwd", password);
        params.put("orderPayInfo.orderNo", orderInfo.getOrderNo());
        String encryptionParam = SignUtils.createEncryptionParam(params);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/insertOrderPayInfoForMoney.action" +
                encryptionParam, String.class, RequestAction.GET_BALANCE_ACCOUNT);
    }

    /**
     * Tells the server the new pay type. Success reloads the order, failure restores payType from
     * orderInfo, and the complete handler then labels the row from payType.
     */
    private void updatePayType(int payType) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.payType", payType);
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        String encryptionParam = SignUtils.createEncryptionParam(params);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/updateOrderInfoPayType.action" +
                encryptionParam, String.class, RequestAction.GET_UPDATE_PAY_TYPE);
    }

    /**
     * Only the comment screen's result is handled. The reload refreshes each item's comment state,
     * and RESULT_OK is passed on to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_TO_COMMENT:
                    reLoad();
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // Confirm shows a progress dialog and sends the receipt request. ResponseComplete closes
        // the dialog; success toasts, sets RESULT_OK and finishes.
        DialogUtil.showDialog(this, "提示", "您确定要确认收货吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = SignUtils.getParameters();
                ProgressDialogUtils.showProgressDialog(OrderDetailActivity.this, "正在确认收货...");
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/takeOrderInfo.action" +
                                SignUtils.createEncryptionParam(params),
                        String.class, RequestAction.REQUEST_CONFIRM_RECEIVE);
            }
        }, "取消", null);
    }

    /**
     * Passes the order's express number under the key "postId".
     */
    private void seeLogistics() {
        Bundle bundle = new Bundle();
        bundle.putString("postId", orderInfo.getOrderExpressNo());
        startActivity(OrderLogisticsInfoActivity.class, bundle);
    }

    /**
     * 初始化底部的View
     *
     * @param itemView
     */
    private void initFooterView(View itemView) {
        footerView = itemView;
        tv_order_detail_create_time = itemView.findViewById(R.id.tv_order_detail_create_time);
        tvOrderDetailIntegralDeduction = itemView.findViewById(R.id.tv_order_detail_integral_deduction);
        tvOrderDetailCoupons = itemView.findViewById(R.id.tv_order_detail_coupons);
        tvOrderDetailTotal = itemView.findViewById(R.id.tv_order_detail_total);
        tvOrderDetailActualAmount = itemView.findViewById(R.id.tv_order_detail_actual_amount);
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // Clearing first keeps a reload from appending a second copy of the rows.
                data.clear();
                emptyLoadSuccess();
                // The bar is shown before initHeaderData runs, because that method hides it again
                // for statuses without actions.
                llOrderDetailBottom.setVisibility(View.VISIBLE);
                // Replaces the intent's order with the server copy. Later clicks read status and
                // order number from this object.
                orderInfo = (OrderInfoVo) success.getResultContent();
                initHeaderData();
                data.addAll(orderInfo.getOrderDetailList());
                // A placeholder for the footer row. initItemData never reads it, because the
                // footer branch fills its views from orderInfo.
                data.add(new Object());
                notifyDataChange();
                break;

            // Cancel and confirm receipt share one outcome: toast the server message, set
            // RESULT_OK and close.
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast(success.getMessage());
                setResult(RESULT_OK);
                finish();
                break;
            case GET_BALANCE_ACCOUNT:
                showShortToast(success.getMessage());
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(success.getMessage());
                setResult(RESULT_OK);
                finish();
                break;
            // Reloading rebuilds the header, so the pay-method label and button visibility follow
            // the new pay type.
            case GET_UPDATE_PAY_TYPE:
                showShortToast(success.getMessage());
                setResult(RESULT_OK); // 货到付款时订单转为待发货
                reLoad();
                break;
        }

    }


    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // Switches the empty view to its failure state, from which reLoad can be
                // triggered.
                emptyLoadFailure();
                break;
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast(failure.getMessage());
                break;
            case GET_BALANCE_ACCOUNT:
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(failure.getMessage());
                break;
            case GET_UPDATE_PAY_TYPE:
                showShortToast(failure.getMessage());
                // Undoes the optimistic change made in the pay-method dialog, so the complete
                // handler labels the row with the server's pay type.
                payType = orderInfo.getPayType();
                break;
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                // Closes the progress dialog opened by cancelOrder or confirmReceive.
                ProgressDialogUtils.closeProgressDialog(this);
                break;
            case GET_UPDATE_PAY_TYPE:
                // Only codes 0, 3 and 4 get a label, matching the values the pay-method dialog can
                // set.
                String payTypeStr = null;
                if (payType == 0) {
                    payTypeStr = "支付宝";
                } else if (payType == 3) {
                    payTypeStr = "余额支付";
                } else if (payType == 4) {
                    payTypeStr = "货到付款";
                }
                tvOrderPayMethod.setText(payTypeStr);
                break;
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // TYPE_FOOTER gets the footer holder; every other type gets the commodity ViewHolder.
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_detail_footer : R.layout.item_order_detail_commodity;
    }

    /**
     * Fills a commodity row from its OrderDetailVo, or the footer from orderInfo. Each row opens
     * the commodity's detail screen when tapped.
     */
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Object obj = data.get(position);
            if (obj instanceof OrderDetailVo) {
                OrderDetailVo orderDetail = (OrderDetailVo) obj;
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.itemView.setOnClickListener(new ClickToCommodityDetail(
                        orderDetail.getShopId()));
                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon,
                        MallApplication.options);
                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                viewHolder.tvCommodityPrice.setText("￥" + orderDetail.getShopPrice());
                viewHolder.tvCommodityNum.setText("x" + orderDetail.getShopNum());
                viewHolder.tvCommoditySpec.setText(orderDetail.getShopSpecName());
                // The comment button is shown only for status 3 when not completed. An item with
                // isComment 1 is disabled and marked as rated; any other item opens the comment
                // screen with order, shop and detail ids.
                if (orderInfo.getStatus() == ORDER_STATUS_WAIT_COMMENT && !isCompleted) {
                    viewHolder.btn_commodity_to_comment.setVisibility(View.VISIBLE);

                    if (orderDetail.getIsComment() == 1) {
                        viewHolder.btn_commodity_to_comment.setEnabled(false);
                        viewHolder.btn_commodity_to_comment.setText("已评价");
                    } else {
                        viewHolder.btn_commodity_to_comment.setEnabled(true);
                        viewHolder.btn_commodity_to_comment.setText("评价");
                        viewHolder.btn_commodity_to_comment.setOnClickListener(new ClickCommentListener(
                                orderId,orderDetail.getShopId(), orderDetail.getDetailId()));
                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            // Amounts are joined straight into the text, so a deduction of 5.0 shows as "￥-5.0"
            // and a total of 120.0 as "￥120.0".
            Double integralMoney = orderInfo.getIntegralMoney();
            Double couponsMoney = orderInfo.getCouponsMoney();
            tv_order_detail_create_time.setText(orderInfo.getCreateTime());
            tvOrderDetailIntegralDeduction.setText("￥-" + integralMoney);
            tvOrderDetailCoupons.setText("￥-" + couponsMoney);
            tvOrderDetailTotal.setText("￥" + orderInfo.getOrderTotal());
            tvOrderDetailActualAmount.setText("￥" + orderInfo.getOrderNeedPay());

        }

    }

    @Override
    protected int getItemType(int position) {
        return position == data.size() ? TYPE_FOOTER
                : TYPE_COMMODITY_ITEM;
    }

    /**
     * Holds one commodity row's views, looked up in initItemView.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        TextView tvCommodityNum;
        TextView tvCommoditySpec;
        Button btn_commodity_to_comment;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = itemView.findViewById(R.id.tv_commodity_price);
            tvCommodityNum = itemView.findViewById(R.id.tv_commodity_num);
            tvCommoditySpec = itemView.findViewById(R.id.tv_commodity_spec);
            btn_commodity_to_comment = itemView.findViewById(R.id.btn_commodity_to_comment);
        }
    }

    /**
     * The status is read at click time, so it reflects the most recently loaded orderInfo and not
     * the one passed in.
     */
    class OrderButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int status = orderInfo.getStatus();
            switch (v.getId()) {
                case R.id.btn_order_detail_cancel:
                    if (status == ORDER_STATUS_WAIT_PAY) {
                        cancelOrder();
                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) {
                        seeLogistics();
                    }
                    break;
                case R.id.btn_order_detail_general:
                    // Only status 0 disables the button. The pay listener, both balance-pay
                    // handlers or closing the password dialog enable it again; for status 2 it
                    // stays enabled.
                    btnOrderDetailGeneral.setEnabled(status != ORDER_STATUS_WAIT_PAY); //支付时点击一次后就不再让点击
                    if (status == ORDER_STATUS_WAIT_PAY) {
                        // The branch follows payType, which the pay-method dialog may have changed
                        // before the server confirmed it.
                        if (payType == 0) {//支付宝支付
                            payService.pay(OrderDetailActivity.this, orderInfo.getOrderNo(), orderInfo.getOrderNeedPay(),orderInfo.getPay_from());
                        } else if (payType == 1 || payType == 2) {//微信支付, 银联支付
                        } else if (payType == 3) {//余额支付
                            // The password dialog shows the amount due. OK sends the balance
                            // payment request; close only enables the button again.
                            ShowPayPwdDialog show = new ShowPayPwdDialog(OrderDetailActivity.this);
                            show.showDialog(orderInfo.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                                @Override
                                public void onClickOk(String password) {
                                    balancePay(password);
                                }

                                @Override
                                public void onClickClose() {
                                    btnOrderDetailGeneral.setEnabled(true);
                                }
                            });
                        } else {//货到付款
                            // Reached for payType 4 and any value outside 0 to 3; it sends a pay
                            // type update to 4 instead of starting a payment.
                            updatePayType(4);
                        }
                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) {
                        confirmReceive();
                    }
                    break;
                // The dialog maps index 0 to code 0, index 1 to code 3 and any other index to code
                // 4. payType is set alongside the request so the complete handler can label the
                // row.
                case R.id.rl_order_detail_pay_method:
                    Dialog payTypeDialog = DialogUtil.showItemDialog(OrderDetailActivity.this, "请选择支付方式", res
                            .getStringArray(R.array.lab_payment_methods), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {//支付宝
                                payType = 0;
                                updatePayType(0);
                            } else if (which == 1) {//余额支付
                                updatePayType(3);
                                payType = 3;
                            } else { //货到付款
                                payType = 4;
                                updatePayType(4);
                            }
                        }
                    });

                    payTypeDialog.show();
                    break;
            }
        }
    }

    /**
     * Same flow as confirmReceive, but sent under REQUEST_ORDER_CANCEL_DETAIL, which shares its
     * success, failure and complete handling.
     */
    private void cancelOrder() {
        DialogUtil.showDialog(this, "提示", "您确定要取消订单吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialogUtils.showProgressDialog(OrderDetailActivity.this, "正在取消订单...");
                Map<String, Object> params = SignUtils.getParameters();
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/turnOrderInfo.action" +
                                SignUtils.createEncryptionParam(params),
                        String.class, RequestAction.REQUEST_ORDER_CANCEL_DETAIL);
            }
        }, "取消", null);
    }


    /**
     * Opens the commodity detail screen with the shop id under the key "shopInfo.shopId".
     */
    class ClickToCommodityDetail implements View.OnClickListener {
        private int shopId;

        public ClickToCommodityDetail(int shopId) {
            this.shopId = shopId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopId);
            startActivity(CommodityDetailActivity.class, bundle);
        }
    }

    /**
     * Starts the comment screen for a result with CODE_TO_COMMENT, so a successful return reloads
     * this order.
     */
    class ClickCommentListener implements View.OnClickListener {
        private int orderId;
        private int shopId;
        private int orderDetailId;

        public ClickCommentListener(int orderId,int shopId, int orderDetailId) {
            this.orderId = orderId;
            this.shopId = shopId;
            this.orderDetailId = orderDetailId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", shopId);
            bundle.putInt("orderId", orderId);
            bundle.putInt("orderDetailId", orderDetailId);
            startActivityForResult(UserEvaluateActivity.class, bundle, CODE_TO_COMMENT);
        }
    }

    /**
     * Delegates view lookup to initFooterView, which keeps the footer's views in activity fields.
     */
    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooterView(itemView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop being delivered to this
        // activity once it is destroyed.
        eventBus.unregister(this);
    }
}
