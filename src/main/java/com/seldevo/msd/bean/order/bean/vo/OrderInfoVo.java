/*
 * Describes one order: its header, its amounts, its delivery data and its product lines. It is
 * Parcelable, so OrderListBaseFragment can put a whole order into the Intent extras for the detail
 * and refund screens. writeToParcel and the Parcel constructor handle the fourteen fields in the
 * same order. The four money amounts go through writeValue and readValue so that each can be null.
 * The line items go through writeTypedList and createTypedArrayList, which delegate each element
 * to OrderDetailVo's own Parcel code.
 */
package com.seldevo.msd.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfoVo implements Parcelable {
    private int orderId;//订单Id
    private String orderNo;//订单号
    private int status;//订单状态 -1:已过期 0:待支付 1:待发货 2:待收货 3:待评价 4:售后
    private int payType;//支付方式 0:支付宝 1:微信 2:银联 3:余额 4:货到付款
    private String pay_from;//支付来源
    private Double orderTotal;//订单总价
    private Double orderNeedPay;//实际应付金额
    private Double integralMoney;//积分抵扣金额
    private Double couponsMoney;//优惠券抵扣金额
    private String createTime;//下单时间
    private String userAvatar;//用户头像
    private String dsptAddress;//收货地址
    private String orderExpressNo;//快递单号
    private List<OrderDetailVo> orderDetailList;//订单中的商品

    public OrderInfoVo() {
    }

    /**
     * The read order must match the write order field for field; inserting a field in only one of
     * the two methods corrupts everything after it.
     */
    protected OrderInfoVo(Parcel in) {
        orderId = in.readInt();
        orderNo = in.readString();
        status = in.readInt();
        payType = in.readInt();
        pay_from = in.readString();
        // The four Double amounts use readValue to match writeValue, so a null amount comes back
        // as null rather than 0.
        orderTotal = (Double) in.readValue(Double.class.getClassLoader());
        orderNeedPay = (Double) in.readValue(Double.class.getClassLoader());
        integralMoney = (Double) in.readValue(Double.class.getClassLoader());
        couponsMoney = (Double) in.readValue(Double.class.getClassLoader());
        createTime = in.readString();
        userAvatar = in.readString();
        dsptAddress = in.readString();
        orderExpressNo = in.readString();
        // Rebuilds each line through OrderDetailVo.CREATOR; a null list written by writeTypedList
        // is read back as null, and an empty list is read back as empty.
        orderDetailList = in.createTypedArrayList(OrderDetailVo.CREATOR);
    }

    public static final Creator<OrderInfoVo> CREATOR = new Creator<OrderInfoVo>() {
        @Override
        public OrderInfoVo createFromParcel(Parcel in) {
            return new OrderInfoVo(in);
        }

        @Override
        public OrderInfoVo[] newArray(int size) {
            return new OrderInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeInt(payType);
        dest.writeString(pay_from);
        dest.writeValue(orderTotal);
        dest.writeValue(orderNeedPay);
        dest.writeValue(integralMoney);
        dest.writeValue(couponsMoney);
        dest.writeString(createTime);
        dest.writeString(userAvatar);
        dest.writeString(dsptAddress);
        dest.writeString(orderExpressNo);
        // Must stay last so it lines up with createTypedArrayList at the end of the constructor.
        dest.writeTypedList(orderDetailList);
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public int getPayType() {
        return payType;
    }

    public String getPay_from() {
        return pay_from;
    }

    public Double getOrderTotal() {
        return orderTotal;
    }

    public Double getOrderNeedPay() {
        return orderNeedPay;
    }

    public Double getIntegralMoney() {
        return integralMoney;
    }

    public Double getCouponsMoney() {
        return couponsMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    /**
     * The delivery address is the only field here that can be replaced after the order is built.
     */
    public void setDsptAddress(String dsptAddress) {
        this.dsptAddress = dsptAddress;
    }

    public String getOrderExpressNo() {
        return orderExpressNo;
    }

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }
}
