/*
 * One page of store messages, as ShopMessageModelImpl builds it from the response's data object;
 * last_page and unread_num are Integers and stay null when the keys are missing.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 店铺消息列表
 */
public class ShopMessageDataBean {
    private List<MessageBean> data;
    private Integer last_page;
    private Integer unread_num;

    public List<MessageBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }

    public Integer getUnread_num() {
        return unread_num;
    }
}
