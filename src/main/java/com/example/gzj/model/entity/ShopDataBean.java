/*
 * Holds store configuration: whether the web side is closed, its navigation tabs, and the latest
 * Android release details, all exposed through read-only getters.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 店铺配置
 */
public class ShopDataBean {
    /**
     * web_is_closed is a boxed Integer and reads null when unset, while android_version_code is a
     * primitive int and reads 0 instead.
     */
    private Integer web_is_closed;
    private List<MainTabBean> web_navs;
    private int android_version_code;
    private String android_version_name;
    private String android_version_desc;
    private String android_download_path;

    public Integer getWeb_is_closed() {
        return web_is_closed;
    }

    public List<MainTabBean> getWeb_navs() {
        return web_navs;
    }

    public int getAndroid_version_code() {
        return android_version_code;
    }

    public String getAndroid_version_name() {
        return android_version_name;
    }

    public String getAndroid_version_desc() {
        return android_version_desc;
    }

    public String getAndroid_download_path() {
        return android_download_path;
    }
}
