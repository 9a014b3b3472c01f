/*
 * Carries a single int type that is fixed at construction.
 */
package com.example.gzj.model.entity;

/**
 * 前后台切换：1 前台，2 后台
 */
public class FrontBackBean {
    private int type;

    public FrontBackBean(int type) {
        this.type = type;
    }
}
