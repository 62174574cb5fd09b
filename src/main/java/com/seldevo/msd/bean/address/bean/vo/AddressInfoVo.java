/*
 * Delivery address that can be passed between screens as a Parcelable, with an id, recipient name,
 * phone, area and detailed address.
 */
package com.seldevo.msd.bean.address.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressInfoVo implements Parcelable {
    private Integer dsptId;//地址Id
    private String dsptName;//收货人姓名
    private String dsptPhone;//收货人手机号
    private String dsptArea;//区域
    private String dsptAddress;//详细地址

    public AddressInfoVo() {
    }

    protected AddressInfoVo(Parcel in) {
        // Reads must follow the order of writeToParcel exactly, or the strings land in the wrong
        // fields.
        dsptId = (Integer) in.readValue(Integer.class.getClassLoader());
        dsptName = in.readString();
        dsptPhone = in.readString();
        dsptArea = in.readString();
        dsptAddress = in.readString();
    }

    /**
     * Required by Parcelable to rebuild addresses, and arrays of them, from a parcel.
     */
    public static final Creator<AddressInfoVo> CREATOR = new Creator<AddressInfoVo>() {
        @Override
        public AddressInfoVo createFromParcel(Parcel in) {
            return new AddressInfoVo(in);
        }

        @Override
        public AddressInfoVo[] newArray(int size) {
            return new AddressInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the id so that a null Integer survives the parcel round trip.
        dest.writeValue(dsptId);
        dest.writeString(dsptName);
        dest.writeString(dsptPhone);
        dest.writeString(dsptArea);
        dest.writeString(dsptAddress);
    }

    public Integer getDsptId() {
        return dsptId;
    }

    public void setDsptId(Integer dsptId) {
        this.dsptId = dsptId;
    }

    public String getDsptName() {
        return dsptName;
    }

    public void setDsptName(String dsptName) {
        this.dsptName = dsptName;
    }

    public String getDsptPhone() {
        return dsptPhone;
    }

    public void setDsptPhone(String dsptPhone) {
        this.dsptPhone = dsptPhone;
    }

    public String getDsptArea() {
        return dsptArea;
    }

    public void setDsptArea(String dsptArea) {
        this.dsptArea = dsptArea;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    public void setDsptAddress(String dsptAddress) {
        this.dsptAddress = dsptAddress;
    }
}
