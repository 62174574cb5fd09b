/*
 * Holder for a city's id and name, exposed through getters only.
 */
package com.seldevo.msd.bean.address.bean.vo;

/**
 * 城市信息
 */
public class CityInfoVo {
    private String cityId;//城市编号
    private String city;//城市名称

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }
}
