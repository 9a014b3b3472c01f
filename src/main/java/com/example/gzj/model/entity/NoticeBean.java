/*
 * One shop notice with a title, a publish time, content, a read flag and an id. content and
 * is_read have setters, so callers can replace the body text or change the read flag after
 * loading.
 */
package com.example.gzj.model.entity;

/**
 * 店铺公告
 */
public class NoticeBean {
    private String title;
    private String publish_time;
    private String content;
    private Integer is_read;
    private Integer id;

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public Integer getId() {
        return id;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }
}
