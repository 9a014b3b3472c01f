/*
 * Carries a login state number that is fixed at construction; no setter exists.
 */
package com.example.gzj.model.entity;

/**
 * 登录状态：0 退出，1 登录
 */
public class LoginStateBean {
    private int state;

    public LoginStateBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
