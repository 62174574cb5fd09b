/*
 * Holds one product review. CommodityCommentFragment displays its user name, creation time and
 * content, each taken as a plain string.
 */
package com.seldevo.msd.bean.shop.bean.vo;

/**
 * 商品评价
 */
public class ShopCommentVo {
    private int commentId;//评价Id
    private String userName;//评价人
    private String commentContent;//评价内容
    private int commentGrade;//等级 0好评 1中评 2差评
    private String createTime;//评价时间

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
