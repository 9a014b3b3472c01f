/*
 * Read-only pair of phone and qq strings, each null unless given at creation.
 */
package com.example.gzj.model.entity;

/**
 * 客服联系方式
 */
public class CustomerEntity {
    private String phone;
    private String qq;

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }
}
