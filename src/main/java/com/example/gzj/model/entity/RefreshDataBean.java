package com.example.gzj.model.entity;

/**
 * 刷新详情
 */
public class RefreshDataBean {
}
