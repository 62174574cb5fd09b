/*
 * Lists the items of one order passed in through the extras and lets the user send an after-sales
 * request with a free-text description. initView reads the order, fills the non-refreshing list
 * once and wires the submit button. applydetails posts the order id and the text, and the
 * event-bus handlers react to the REQUEST_APPLY_REFUND response. On success the handler shows a
 * toast and closes with RESULT_OK, and on failure it only shows a toast. The bus registration in
 * initView is paired with unregistering in onDestroy.
 */
package com.seldevo.msd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * Description: 申请售后
 */
public class ApplyDetailsActivity extends BaseListActivity {

    /** 申请售后类型：退款、退货、换货 */
    public static final String GOODS_TYPES = "goodsTypes";
    /** 申请售后的商品 */
    public static final String GOODS_ORDER = "orderInfos";
    /**
     * Type codes passed under GOODS_TYPES; initView treats any value of 0 or above (refund, return
     * or exchange) as an after-sales request.
     */
    public static final int GOODS_TYPES_REFUND = 0;
    public static final int GOODS_TYPES_RETURN = 1;
    public static final int GOODS_TYPES_EXCHANGE = 2;

    private Button apply_details_btn;
    /** 订单信息  */
    private OrderInfoVo orderInfo;
    /** 进度条 */
    private RelativeLayout progress_bar;
    /** 评价布局 */
    private LinearLayout ll_comment_content;
    /** 评论内容区 */
    private EditText et_comment_content;

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.lab_apply_details));
        setEnableSwipeRefresh(false);
        eventBus.register(this);
        
        //申请退款、退货、换货时都取出申请售后的订单
        if (getInt(GOODS_TYPES, -1) >= GOODS_TYPES_REFUND) {
            orderInfo = (OrderInfoVo) getParcelable(GOODS_ORDER);
        }
        // This is the only place the list is filled, since swipe refresh is off and load-more
        // returns false.
        addAll(orderInfo.getOrderDetailList());
        notifyDataChange();
        apply_details_btn = findViewById(R.id.apply_details_btn);

        progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);

        ll_comment_content = findViewById(R.id.ll_comment_content);
        // The comment box is shown here, and its text becomes the request description in
        // applydetails.
        ll_comment_content.setVisibility(View.VISIBLE);
        //获取评论输入框
        et_comment_content = ll_comment_content.findViewById(R.id.et_comment_content);

        apply_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is made for the whole order's id, not for a single item row.
                applydetails(orderInfo.getOrderId());
            }
        });
    }


    /**
     * Sends the order id and description with the signed default parameters; an empty string is
     * sent when the box has no text.
     */
    private void applydetails(int orders_id) {
        String apply_content = "";
        if(et_comment_content.getText()!=null){
            apply_content = et_comment_content.getText().toString();
        }
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("orderService.orderId",orders_id);
        parameters.put("orderService.user_shenqing_desc",apply_content);
        // The response body is parsed as a String, and the action tag routes the result back to
        // the onEventMainThread handlers below.
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/order/insertOrderService.action"
                + SignUtils.createEncryptionParam(parameters), String.class, RequestAction.REQUEST_APPLY_REFUND);
    }

    /**
     * Handles only REQUEST_APPLY_REFUND. The server's message is shown, and RESULT_OK tells the
     * calling screen the request went through before this one closes.
     */
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case REQUEST_APPLY_REFUND:
                showShortToast((String) success.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * On failure the screen stays open with the entered text, so the user can press the button
     * again.
     */
    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case REQUEST_APPLY_REFUND:
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_apply_details);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_return_goods_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Reads from orderInfo directly rather than the adapter's copy. Both come from the same
        // list added in initView, so the positions line up.
        List<OrderDetailVo> detailList = orderInfo.getOrderDetailList();

        ViewHolder vh = (ViewHolder) holder;
        imageLoader.displayImage(detailList.get(position).getShopImg(), vh.return_goods_icon
                , MallApplication.options);

        vh.return_goods_name.setText(detailList.get(position).getShopName() + "");

        vh.return_goods_money.setText(detailList.get(position).getShopPrice() + "");

        vh.return_goods_number.setText(detailList.get(position).getShopNum() + "");

        vh.return_goods_time.setText(detailList.get(position).getCreateTime() + "");

        vh.return_goods_apply_time.setText(detailList.get(position).getShopName() + "");
    }

    /**
     * 是否开启加载更多
     */
    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    class ViewHolder extends BaseViewHolder {
        private ImageView return_goods_icon;
        private TextView return_goods_name;
        private TextView return_goods_money;
        private TextView return_goods_number;
        private TextView return_goods_time;
        private TextView return_goods_apply_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            return_goods_icon = itemView.findViewById(R.id.return_goods_icon);
            return_goods_name = itemView.findViewById(R.id.return_goods_name);
            return_goods_money = itemView.findViewById(R.id.return_goods_money);
            return_goods_number = itemView.findViewById(R.id.return_goods_number);
            return_goods_time = itemView.findViewById(R.id.return_goods_time);
            return_goods_apply_time = itemView.findViewById(R.id.return_goods_apply_time);
            // The apply-time field is hidden for every row.
            return_goods_apply_time.setVisibility(View.GONE);
        }
    }
}
