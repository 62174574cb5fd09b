/*
 * Describes one product line inside an order and implements Parcelable so it can travel in an
 * Intent or inside the typed list of OrderInfoVo. Serialization is positional: writeToParcel
 * writes the nine fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR exposes that constructor to the platform and to OrderInfoVo.createTypedArrayList.
 * Adding, removing or reordering a field means changing both methods together.
 */
package com.seldevo.msd.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的商品
 */
public class OrderDetailVo implements Parcelable {
    private int detailId;//订单详情Id
    private int shopId;//商品Id
    private String shopName;//商品名称
    private String shopImg;//商品图片
    private Double shopPrice;//商品单价
    private int shopNum;//购买数量
    private String shopSpecName;//商品规格
    private int isComment;//是否已评价 1:已评价
    private String createTime;//下单时间

    public OrderDetailVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch silently
     * shifts every later value into the wrong field.
     */
    protected OrderDetailVo(Parcel in) {
        detailId = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        shopImg = in.readString();
        // readValue pairs with writeValue, so a null price survives the round trip; a plain
        // readDouble would need a non-null value.
        shopPrice = (Double) in.readValue(Double.class.getClassLoader());
        shopNum = in.readInt();
        shopSpecName = in.readString();
        isComment = in.readInt();
        createTime = in.readString();
    }

    /**
     * Platform hook that rebuilds instances from a Parcel; OrderInfoVo also uses it to restore its
     * list of lines.
     */
    public static final Creator<OrderDetailVo> CREATOR = new Creator<OrderDetailVo>() {
        @Override
        public OrderDetailVo createFromParcel(Parcel in) {
            return new OrderDetailVo(in);
        }

        @Override
        public OrderDetailVo[] newArray(int size) {
            return new OrderDetailVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(detailId);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(shopImg);
        dest.writeValue(shopPrice);
        dest.writeInt(shopNum);
        dest.writeString(shopSpecName);
        dest.writeInt(isComment);
        dest.writeString(createTime);
    }

    public int getDetailId() {
        return detailId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public Double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(Double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public String getShopSpecName() {
        return shopSpecName;
    }

    public int getIsComment() {
        return isComment;
    }

    public String getCreateTime() {
        return createTime;
    }
}
