/*
 * Holds search results split into courses, live classes, package items and articles. The first
 * three reuse ClassDetailBean, and articles use InformationListBean. Any list can be null when it
 * is absent.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchCourseBean {
    private List<ClassDetailBean> course;
    private List<ClassDetailBean> live;
    private List<ClassDetailBean> package_app;
    private List<InformationListBean> article;

    public List<ClassDetailBean> getCourse() {
        return course;
    }

    public List<ClassDetailBean> getLive() {
        return live;
    }

    public List<ClassDetailBean> getPackage_app() {
        return package_app;
    }

    public List<InformationListBean> getArticle() {
        return article;
    }
}
