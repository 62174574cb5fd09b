/*
 * Stores the logged-in user's profile locally through LitePal. The profile covers the id, the
 * phone-number login name, the password value, the nickname, the avatar, the balance and the
 * points. The id, login, password, balance and points can be set, so the local copy can be
 * refreshed after login or after the amounts change.
 */
package com.seldevo.msd.bean.user.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 用户信息(本地保存登录用户)
 */
public class UserInfoVo extends DataSupport {
    private int userId;//用户Id
    private String userName;//用户名(手机号)
    private String userPwd;//登录密码(MD5)
    private String nickName;//昵称
    private String userAvatar;//头像
    /**
     * The balance and the points are boxed Doubles, so either can be null until a value is set;
     * unboxing them without a check would throw.
     */
    private Double userBalance;//余额
    private Double userIntegral;//积分

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(Double userBalance) {
        this.userBalance = userBalance;
    }

    public Double getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(Double userIntegral) {
        this.userIntegral = userIntegral;
    }
}
