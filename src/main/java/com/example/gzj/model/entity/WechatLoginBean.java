/*
 * Result of a WeChat login: a user token plus nickname, avatar and mobile, all read-only; the
 * token field keeps its capitalised name User_Token.
 */
package com.example.gzj.model.entity;

/**
 * 微信登录
 */
public class WechatLoginBean {
    private String User_Token;
    private String nickname;
    private String avatar;
    private String mobile;

    public String getUser_Token() {
        return User_Token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
