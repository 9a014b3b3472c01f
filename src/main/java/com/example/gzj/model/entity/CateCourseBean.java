/*
 * Exposes a title, an id and one PackageCourseBean through getters only; each stays null unless it
 * was given a value at creation.
 */
package com.example.gzj.model.entity;

/**
 * 课程分类：分类名与该分类下的课程
 */
public class CateCourseBean {
    private String title;
    private PackageCourseBean goods;
    private Integer id;

    public String getTitle() {
        return title;
    }

    public PackageCourseBean getGoods() {
        return goods;
    }

    public Integer getId() {
        return id;
    }
}
