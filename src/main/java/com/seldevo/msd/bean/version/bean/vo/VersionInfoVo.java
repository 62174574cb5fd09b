/*
 * Describes an available app release: an integer version number, a display name, the download
 * address and the update notes.
 */
package com.seldevo.msd.bean.version.bean.vo;

/**
 * 版本信息
 */
public class VersionInfoVo {
    private int versionNo;//版本号
    private String versionName;//版本名称
    private String downloadUrl;//下载地址
    private String updateDesc;//更新说明

    public int getVersionNo() {
        return versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }
}
