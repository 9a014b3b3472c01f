/*
 * Holds a home or micro-page as an ordered list of modules.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 首页 / 微页面
 */
public class HomeBean {
    private List<HomeListBean> list;

    public List<HomeListBean> getList() {
        return list;
    }
}
