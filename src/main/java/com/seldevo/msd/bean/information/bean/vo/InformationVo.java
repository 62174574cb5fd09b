/*
 * Carries one announcement: its id, its title and its publish time, with the time kept as a plain
 * string; only the title can be replaced.
 */
package com.seldevo.msd.bean.information.bean.vo;

/**
 * 公告
 */
public class InformationVo {
    private int informationId;//公告Id
    private String title;//标题
    private String createTime;//发布时间

    public int getInformationId() {
        return informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
