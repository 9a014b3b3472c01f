/*
 * One page of store notices, built by ShopNoticeModelImpl from the response's data object;
 * last_page and unread_num are Integers that stay null when absent.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 店铺公告列表
 */
public class ShopNoticeDataBean {
    private List<NoticeBean> data;
    private Integer last_page;
    private Integer unread_num;

    public List<NoticeBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }

    public Integer getUnread_num() {
        return unread_num;
    }
}
