/*
 * Holds one comment with its like state and like count. Only is_like and likes have setters, so
 * those two can change in place after loading while the rest stay read-only.
 */
package com.example.gzj.model.entity;

/**
 * 课程评论
 */
public class CommentsBean {
    private Integer id;
    private Integer is_like;
    private Integer likes;
    private String nickname;
    private String avatar;
    private String content;
    private String create_time;

    public Integer getId() {
        return id;
    }

    public Integer getIs_like() {
        return is_like;
    }

    /**
     * The two setters are independent: changing is_like leaves likes as it was, so code that flips
     * one updates the other itself if both should change.
     */
    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
