/*
 * Holds one page of directory entries plus paging and summary values; every field is a reference
 * type, so each can be null.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 课程目录（分页）
 */
public class DirectoryDataBean {
    private List<CourseDirectoryBean> data;
    private Integer last_page;
    private Integer class_count;
    private Integer is_have_lib;
    /**
     * Typed as a CourseDirectoryBean rather than a number, unlike is_have_lib.
     */
    private CourseDirectoryBean is_have_live;

    public List<CourseDirectoryBean> getData() {
        return data;
    }

    public Integer getLast_page() {
        return last_page;
    }

    public Integer getClass_count() {
        return class_count;
    }

    public Integer getIs_have_lib() {
        return is_have_lib;
    }

    public CourseDirectoryBean getIs_have_live() {
        return is_have_live;
    }
}
