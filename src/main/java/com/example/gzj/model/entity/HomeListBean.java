/*
 * Describes one home module by a type code and a title, with the items it shows, and exposes each
 * of these through a getter.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 首页模块
 */
public class HomeListBean {
    private Integer type;
    private String title;
    private List<HomeModelBean> list;

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeModelBean> getList() {
        return list;
    }
}
