package com.example.gzj.model.entity;

/**
 * 分享
 */
public class ShareBean {
}
