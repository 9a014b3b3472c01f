/*
 * One page of courses, with last_page giving the final page number and total the overall count.
 * Both are boxed and may be null.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 课程分页
 */
public class PackageCourseBean {
    private List<ClassDetailBean> data;
    private Integer last_page;
    private Integer total;

    public List<ClassDetailBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }

    public Integer getTotal() {
        return total;
    }
}
