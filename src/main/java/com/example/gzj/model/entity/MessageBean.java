/*
 * One shop message with a title, content, a creation time and an is_read flag. openType is a
 * primitive int with a setter, so it is 0 until set, while the boxed fields stay null when
 * missing.
 */
package com.example.gzj.model.entity;

/**
 * 店铺消息
 */
public class MessageBean {
    private String title;
    private String content;
    private String create_time;
    private Integer is_read;
    private int openType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
