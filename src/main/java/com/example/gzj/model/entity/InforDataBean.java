/*
 * One page of an article list, together with last_page, the number of the final page, which a
 * caller can use to stop paging.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 资讯列表
 */
public class InforDataBean {
    private List<InformationListBean> data;
    private Integer last_page;

    public List<InformationListBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }
}
