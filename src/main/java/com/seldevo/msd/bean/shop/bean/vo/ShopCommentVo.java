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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentGrade() {
        return commentGrade;
    }

    public void setCommentGrade(int commentGrade) {
        this.commentGrade = commentGrade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
