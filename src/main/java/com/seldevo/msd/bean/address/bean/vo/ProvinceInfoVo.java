/*
 * Holder for a province's id and name; both fields are strings and have getters only.
 */
package com.seldevo.msd.bean.address.bean.vo;

/**
 * 省份信息
 */
public class ProvinceInfoVo {
    private String provinceid;//省份编号
    private String province;//省份名称

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvince() {
        return province;
    }
}
