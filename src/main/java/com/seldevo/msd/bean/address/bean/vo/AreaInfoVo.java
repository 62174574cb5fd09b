/*
 * Holder for a district name; it has only a getter.
 */
package com.seldevo.msd.bean.address.bean.vo;

/**
 * 区县信息
 */
public class AreaInfoVo {
    private String area;//区县名称

    public String getArea() {
        return area;
    }
}
