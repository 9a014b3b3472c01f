/*
 * A page of study records built by StudyRecordModelImpl: a list of ClassDetailBean and last_page,
 * which stays null when the response omits it.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 学习记录
 */
public class StudyRecordBean {
    private List<ClassDetailBean> data;
    private Integer last_page;

    public List<ClassDetailBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }
}
