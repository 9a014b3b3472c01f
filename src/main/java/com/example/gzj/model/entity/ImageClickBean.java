/*
 * Wraps the image string of a clicked web picture; it has no getter.
 */
package com.example.gzj.model.entity;

/**
 * 网页中点击的图片
 */
public class ImageClickBean {
    private String img;

    public ImageClickBean(String img) {
        this.img = img;
    }
}
