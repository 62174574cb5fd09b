/*
 * Describes a recharge order created for the user: its number, the amount to pay and the payment
 * source, all read-only here.
 */
package com.seldevo.msd.bean.user.bean.vo;

/**
 * 用户充值单
 */
public class UserRechargeVo {
    private String moneyinNo;//充值单号
    private Double moneyIn;//充值金额
    private String pay_from;//支付来源

    public String getMoneyinNo() {
        return moneyinNo;
    }

    public Double getMoneyIn() {
        return moneyIn;
    }

    public String getPay_from() {
        return pay_from;
    }
}
