/*
 * Holds the id of an uploaded file, read through getId.
 */
package com.example.gzj.model.entity;

/**
 * 上传的文件
 */
public class ImageBean {
    private String id;

    public String getId() {
        return id;
    }
}
