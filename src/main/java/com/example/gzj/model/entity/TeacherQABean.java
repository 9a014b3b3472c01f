/*
 * One lecturer Q&A entry: the asker's nickname and avatar, the question content, the reply, a
 * creation time and a like count, all read-only.
 */
package com.example.gzj.model.entity;

/**
 * 讲师答疑
 */
public class TeacherQABean {
    private String nickname;
    private String content;
    private String reply;
    /**
     * createTime stays a raw string and is not parsed here; likes is a boxed Integer, so it reads
     * null when unset.
     */
    private String createTime;
    private String avatar;
    private Integer likes;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getLikes() {
        return likes;
    }
}
