/*
 * Describes a user's withdrawal account: its id, the holder name, the bank and the card number. It
 * is Parcelable so it can be passed between screens in an Intent. writeToParcel writes the four
 * fields in a fixed order and the Parcel constructor reads them back in that order; CREATOR
 * connects the constructor to the platform. The holder, bank and card can be changed after
 * construction, for example when the user edits the account before it is passed on.
 */
package com.seldevo.msd.bean.user.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户提现账户
 */
public class UserPayAccountVo implements Parcelable {
    private int accountId;//账户Id
    private String accountUser;//账户所属用户名
    private String accountOrg;//开户银行
    private String accountCard;//卡号

    public UserPayAccountVo() {
    }

    /**
     * The field order here must mirror writeToParcel exactly; swapping two of the strings would
     * swap their values without any error.
     */
    protected UserPayAccountVo(Parcel in) {
        accountId = in.readInt();
        accountUser = in.readString();
        accountOrg = in.readString();
        accountCard = in.readString();
    }

    public static final Creator<UserPayAccountVo> CREATOR = new Creator<UserPayAccountVo>() {
        @Override
        public UserPayAccountVo createFromParcel(Parcel in) {
            return new UserPayAccountVo(in);
        }

        @Override
        public UserPayAccountVo[] newArray(int size) {
            return new UserPayAccountVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeString(accountUser);
        dest.writeString(accountOrg);
        dest.writeString(accountCard);
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountUser() {
        return accountUser;
    }

    public void setAccountUser(String accountUser) {
        this.accountUser = accountUser;
    }

    public String getAccountOrg() {
        return accountOrg;
    }

    public void setAccountOrg(String accountOrg) {
        this.accountOrg = accountOrg;
    }

    public String getAccountCard() {
        return accountCard;
    }

    public void setAccountCard(String accountCard) {
        this.accountCard = accountCard;
    }
}
