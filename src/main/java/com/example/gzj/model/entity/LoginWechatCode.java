/*
 * Carries one code string that is set in the constructor; no setter changes it.
 */
package com.example.gzj.model.entity;

/**
 * 微信授权码
 */
public class LoginWechatCode {
    private String code;

    public LoginWechatCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
