/*
 * A subject's title with its list of ExamListBean entries, exposed read-only with no setters.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 科目详情
 */
public class SubjectDetailBean {
    private String title;
    private List<ExamListBean> data;

    public String getTitle() {
        return title;
    }

    public List<ExamListBean> getData() {
        return data;
    }
}
