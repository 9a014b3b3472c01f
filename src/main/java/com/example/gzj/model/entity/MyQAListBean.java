/*
 * One question the user asked, with the teacher's name and avatar, the question text, the reply
 * and a creation time. createTime is a Long, so it stays null when missing.
 */
package com.example.gzj.model.entity;

/**
 * 我的提问
 */
public class MyQAListBean {
    private String teacherName;
    private String content;
    private String reply;
    private String avatar;
    private Long createTime;

    public String getTeacherName() {
        return teacherName;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
