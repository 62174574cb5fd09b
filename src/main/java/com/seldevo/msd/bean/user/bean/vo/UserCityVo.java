/*
 * Holds the name of one delivery area the user can pick.
 */
package com.seldevo.msd.bean.user.bean.vo;

/**
 * 可选的收货区域
 */
public class UserCityVo {
    private String addressname;//区域名称

    public String getAddressname() {
        return addressname;
    }
}
