package com.example.gzj.model.entity;

/**
 * 科目列表
 */
public class SubjectListBean {
}
